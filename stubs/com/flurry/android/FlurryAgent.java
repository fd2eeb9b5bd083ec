// Stand-in for the Flurry analytics SDK (the served SDK lacks these calls): each call only logs
// what it was given under the tag "FlurryAgent" and sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init " + apiKey);
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + apiKey);
    }

    public static void setPulseEnabled(boolean enabled) {
        Log.i(TAG, "setPulseEnabled " + enabled);
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent " + eventId + " " + parameters);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession");
    }
}
