// Stand-in for the Flurry analytics SDK, which no registry here serves.
// It sends nothing; it keeps the key of the running session, null when none runs.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private static String sessionKey;

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        sessionKey = apiKey;
    }

    public static void onEndSession(Context context) {
        sessionKey = null;
    }

    public static String getSessionKey() {
        return sessionKey;
    }
}
