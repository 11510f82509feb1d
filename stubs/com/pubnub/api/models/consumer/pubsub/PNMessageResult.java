// Stands in for PubNub's PNMessageResult: a message published on a subscribed channel.
package com.pubnub.api.models.consumer.pubsub;

import com.google.gson.JsonElement;

public class PNMessageResult {

    private final JsonElement message;

    public PNMessageResult(JsonElement message) {
        this.message = message;
    }

    public JsonElement getMessage() {
        return message;
    }
}
