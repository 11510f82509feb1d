// Stands in for PubNub's PNStatus: how a request or the subscription went. A status with error
// data is an error; the in-process relay (see PubNub) never fails, so it gives none.
package com.pubnub.api.models.consumer;

import com.pubnub.api.enums.PNStatusCategory;

public class PNStatus {

    private final PNStatusCategory category;
    private final PNErrorData errorData;

    public PNStatus(PNStatusCategory category, PNErrorData errorData) {
        this.category = category;
        this.errorData = errorData;
    }

    public PNStatusCategory getCategory() {
        return category;
    }

    public boolean isError() {
        return errorData != null;
    }

    public PNErrorData getErrorData() {
        return errorData;
    }
}
