// Stands in for PubNub's PNPresenceEventResult: a client ("uuid") joined or left a channel.
package com.pubnub.api.models.consumer.pubsub;

public class PNPresenceEventResult {

    private final String event;
    private final String uuid;
    private final String channel;

    public PNPresenceEventResult(String event, String uuid, String channel) {
        this.event = event;
        this.uuid = uuid;
        this.channel = channel;
    }

    public String getEvent() {
        return event;
    }

    public String getUuid() {
        return uuid;
    }

    public String getChannel() {
        return channel;
    }
}
