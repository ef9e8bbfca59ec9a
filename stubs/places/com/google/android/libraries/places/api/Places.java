/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves: only
 * the members the app calls. Initialising keeps the key; nothing is checked or sent anywhere.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    public static void initialize(Context context, String key) {
        // Any key, even null or empty, is kept here; the SDK rejects those.
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
