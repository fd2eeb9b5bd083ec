/*
 * Wraps Flurry event logging behind a lazily created singleton. The first getInstance call builds
 * the instance, and its constructor initialises Flurry and starts a session; later calls reuse it.
 * Each on... method logs one named event, and the played and selected events carry the sound name
 * as a parameter. killInstance ends the session and clears the instance, so a later getInstance
 * starts a fresh session.
 */
package com.ralvofen.hamhorn.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides an interface to our analytics provider. At the moment this is Flurry.
 */
public class AnalyticsManager {

    public static final String FLURRY_API_KEY         = "YOUR_FLURRY_API_KEY";
    public static final String ACTION_SOUND_PLAYED    = "Sound_Played";
    public static final String KEY_SOUND_NAME         = "Sound_Name";
    public static final String ACTION_SOUND_SELECTED  = "Sound_Selected";
    public static final String ACTION_SOUND_RECORDED  = "Sound_Recorded";

    private static AnalyticsManager sInstance;
    private Context mContext;

    /**
     * Only the first caller's context is kept, and later contexts are ignored; that context is
     * used for both starting and ending the session.
     */
    public static AnalyticsManager getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new AnalyticsManager(context);
        }
        return sInstance;
    }

    public static void killInstance() {
        sInstance.endSession();
        sInstance = null;
    }

    public AnalyticsManager(Context context) {
        mContext = context;
        // Start it immediately.
        startSession();
    }

    /**
     * The parameters map holds one entry, KEY_SOUND_NAME to the given name, sent along with the
     * event.
     */
    public void onSoundPlayed(String soundName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEY_SOUND_NAME, soundName);
        FlurryAgent.logEvent(ACTION_SOUND_PLAYED, params);
    }

    public void onSoundRecorded() {
        FlurryAgent.logEvent(ACTION_SOUND_RECORDED);
    }

    public void onSoundSelected(String soundName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEY_SOUND_NAME, soundName);
        FlurryAgent.logEvent(ACTION_SOUND_SELECTED, params);
    }

    private void startSession() {
        FlurryAgent.init(mContext, FLURRY_API_KEY);
        FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
        FlurryAgent.setPulseEnabled(true);
    }

    /**
     * Ends the session on the same stored context that startSession used.
     */
    private void endSession() {
        FlurryAgent.onEndSession(mContext);
    }

}
