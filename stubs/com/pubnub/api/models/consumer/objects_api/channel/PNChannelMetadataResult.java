// Stands in for PubNub's PNChannelMetadataResult: a change to a channel's metadata. The app's listener only
// receives it; the in-process relay (see PubNub) never sends one.
package com.pubnub.api.models.consumer.objects_api.channel;

public class PNChannelMetadataResult {
}
