package com.meltezo.player.support;

import android.util.Log;

/**
 * Logging is off unless enabled is true; both levels use the MelteZoPlayer tag.
 */
public class PlayerLog {

    private static boolean enabled = false;

    public static void logDebug(String des) {
        if (enabled)
            Log.d("MelteZoPlayer", des);
    }

    public static void logError(String des) {
        if (enabled)
            Log.e("MelteZoPlayer", des);
    }
}
