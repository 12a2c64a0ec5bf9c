// Stand-in for ByteDance MetaSec's MSManagerUtils (obfuscated names kept; the SDK is not on any registry):
// one manager per app id.
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class c_2 {
    private static final ConcurrentHashMap<String, b_2> managers = new ConcurrentHashMap<>();

    /** Initialises the manager of config's app id. */
    public static void b(Context context, a config) {
        b_2 manager = managers.putIfAbsent(config.appId, new b_2(config));
        if (manager != null) {
            manager.config = config;
        }
    }

    /** The manager of that app id. */
    public static b_2 a(String appId) {
        return managers.computeIfAbsent(appId, id -> new b_2(null));
    }
}
