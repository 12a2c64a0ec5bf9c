// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static SdkConfig config;
    private static Context context;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /**
     * Always returns true and only stores the context and config, unlike the real SDK, which
     * reports whether initialization succeeded.
     */
    public static boolean init(Context ctx, SdkConfig sdkConfig) {
        context = ctx.getApplicationContext();
        config = sdkConfig;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static SdkConfig getConfig() {
        return config;
    }
}
