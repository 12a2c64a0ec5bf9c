/*
 * Keeps playback positions in a static in-memory map keyed by the hash of a string key. Null or
 * empty keys are never stored and read back as 0, as do unknown keys.
 */
package com.meltezo.player.support;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class PlayProgressCache {

    private static LinkedHashMap<Integer, Long> progressMap = new LinkedHashMap();

    public static void saveProgress(String key, long progres) {
        if (TextUtils.isEmpty(key)) return;
        progressMap.put(key.hashCode(), progres);
    }

    public static long getProgress(String key) {
        if (TextUtils.isEmpty(key) || !progressMap.containsKey(key.hashCode()))
            return 0;
        return progressMap.get(key.hashCode());
    }
}
