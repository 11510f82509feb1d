// Stands in for PubNub's PNPublishResult: the timetoken a published message was given.
package com.pubnub.api.models.consumer;

public class PNPublishResult {

    private final Long timetoken;

    public PNPublishResult(Long timetoken) {
        this.timetoken = timetoken;
    }

    public Long getTimetoken() {
        return timetoken;
    }
}
