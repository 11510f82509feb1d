// Stands in for PubNub's PNStatusCategory, with the one category the app looks for.
package com.pubnub.api.enums;

public enum PNStatusCategory {
    PNConnectedCategory
}
