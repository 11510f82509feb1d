// Stands in for PubNub's PNSignalResult: a signal on a subscribed channel. The app's listener only
// receives it; the in-process relay (see PubNub) never sends one.
package com.pubnub.api.models.consumer.pubsub;

public class PNSignalResult {
}
