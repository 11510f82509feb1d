// Stands in for PubNub's PNConfiguration: the keys and the client's uuid. The in-process relay
// (see PubNub) serves every keyset alike, so only the uuid is read.
package com.pubnub.api;

public class PNConfiguration {

    private String publishKey;
    private String subscribeKey;
    private String uuid;

    public void setPublishKey(String publishKey) {
        this.publishKey = publishKey;
    }

    public void setSubscribeKey(String subscribeKey) {
        this.subscribeKey = subscribeKey;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
