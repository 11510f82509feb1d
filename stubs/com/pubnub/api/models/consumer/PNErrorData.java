// Stands in for PubNub's PNErrorData: what went wrong in a failed request.
package com.pubnub.api.models.consumer;

public class PNErrorData {

    private final Exception throwable;

    public PNErrorData(Exception throwable) {
        this.throwable = throwable;
    }

    public Exception getThrowable() {
        return throwable;
    }
}
