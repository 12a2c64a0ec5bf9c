// Stand-in for the vivo mobile ad SDK com.vivo.mobilead, which no registry serves.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

import adnetwork.AdPlaceholder;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private VAdConfig config;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Answers suceess, or failed for an empty media id. */
    public void init(Application application, VAdConfig adConfig, VInitCallback callback) {
        config = adConfig;
        AdPlaceholder.post(() -> {
            if (callback == null) return;
            if (adConfig.mediaId == null || adConfig.mediaId.isEmpty()) callback.failed(new VivoAdError(402111, "mediaId is empty"));
            else callback.suceess();
        });
    }

    public VAdConfig getConfig() {
        return config;
    }
}
