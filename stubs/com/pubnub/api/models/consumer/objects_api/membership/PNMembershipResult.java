// Stands in for PubNub's PNMembershipResult: a change to a channel membership. The app's listener only
// receives it; the in-process relay (see PubNub) never sends one.
package com.pubnub.api.models.consumer.objects_api.membership;

public class PNMembershipResult {
}
