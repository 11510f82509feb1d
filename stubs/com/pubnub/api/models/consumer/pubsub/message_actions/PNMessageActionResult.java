// Stands in for PubNub's PNMessageActionResult: an action added to a message. The app's listener only
// receives it; the in-process relay (see PubNub) never sends one.
package com.pubnub.api.models.consumer.pubsub.message_actions;

public class PNMessageActionResult {
}
