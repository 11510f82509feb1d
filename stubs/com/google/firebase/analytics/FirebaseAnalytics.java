// Stands in for Firebase Analytics (com.google.firebase:firebase-analytics). Nothing is sent to
// Google: each event is written to the log (tag "FirebaseAnalytics").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }
}
