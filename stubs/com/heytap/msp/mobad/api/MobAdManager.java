// Stand-in for the OPPO (HeyTap) mobile ad SDK com.heytap.msp.mobad.api, which no registry serves.
package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

import adnetwork.AdPlaceholder;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private String appId;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    /** Answers onSuccess, or onFailed for an empty app id. */
    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        this.appId = appId;
        AdPlaceholder.post(() -> {
            if (listener == null) return;
            if (appId == null || appId.isEmpty()) listener.onFailed("appId is empty");
            else listener.onSuccess();
        });
    }

    public String getAppId() {
        return appId;
    }
}
