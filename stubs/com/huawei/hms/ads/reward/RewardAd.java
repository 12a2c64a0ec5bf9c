// Stand-in for the Huawei ads kit (HMS Ads), which no registry serves.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;

import java.util.Map;

import adnetwork.AdPlaceholder;

public class RewardAd {
    private final String adId;
    private Map<String, Object> extra;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    /** onRewardedLoaded; or onRewardAdFailedToLoad for an empty ad id. */
    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        AdPlaceholder.post(() -> {
            if (adId == null || adId.isEmpty()) { listener.onRewardAdFailedToLoad(1); return; }
            extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), adId);
            loaded = true;
            listener.onRewardedLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** onRewardAdOpened; played: onRewarded, onRewardAdClosed; closed early: onRewardAdClosed; not loaded: onRewardAdFailedToShow. */
    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) { AdPlaceholder.post(() -> listener.onRewardAdFailedToShow(2)); return; }
        loaded = false;
        // The reward is always named "" with amount 0, where the real kit passes the reward set up
        // for the ad unit.
        AdPlaceholder.showFullScreen(activity, listener::onRewardAdOpened, null,
                () -> listener.onRewarded(new Reward("", 0)), null, listener::onRewardAdClosed);
    }

    public Map<String, Object> getExtraInfo() {
        return extra;
    }
}
