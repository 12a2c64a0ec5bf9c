// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adnetwork.AdPlaceholder;

/**
 * The callback always gets success() on a later post and fail() is never called, unlike the real
 * Pangle SDK, whose initialization can fail.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        MANAGER.context = context.getApplicationContext();
        if (callback != null) AdPlaceholder.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static TTAdConfig getConfig() {
        return config;
    }
}
