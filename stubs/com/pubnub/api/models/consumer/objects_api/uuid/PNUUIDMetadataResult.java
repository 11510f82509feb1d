// Stands in for PubNub's PNUUIDMetadataResult: a change to a user's metadata. The app's listener only
// receives it; the in-process relay (see PubNub) never sends one.
package com.pubnub.api.models.consumer.objects_api.uuid;

public class PNUUIDMetadataResult {
}
