/*
 * Wraps an OPPO rewarded video: the constructor builds the SDK ad with a listener and then starts
 * loading it. SDK events are routed to the CAdVideoBase hooks, and success or failure of the load
 * goes to the AdCallback. The loaded flag keeps a late SDK failure from being reported after a
 * successful load.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * OPPO 激励视频
 */
public class CAdVideoOppoReward extends CAdVideoBase<RewardVideoAd> {
    /**
     * Becomes true in onAdSuccess. After that, onAdFailed no longer reaches the callback, so a
     * caller never gets onAdFail after onAdLoad.
     */
    private boolean loaded;

    public CAdVideoOppoReward(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        renderType = 1;
        // Unlike the Kuaishou and Pangle classes, adEntity exists from construction, bound to the
        // activity passed here.
        adEntity = new RewardVideoAd(activity, config.getPosId(), new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                loaded = true;
                adCallback.onAdLoad(CAdVideoOppoReward.this);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                if (!loaded) adCallback.onAdFail("oppo reward fail " + code + msg);
            }

            @Override
            public void onAdClick(long position) {
                videoClick(null);
            }

            @Override
            public void onVideoPlayStart() {
                videoShow();
            }

            @Override
            public void onVideoPlayComplete() {
                videoComplete();
            }

            @Override
            public void onVideoPlayError(String msg) {
            }

            @Override
            public void onVideoPlayClose(long position) {
                videoClose();
            }

            // Reward data from the SDK is ignored; only the fact of the reward is reported.
            @Override
            public void onReward(Object... data) {
                videoReward();
            }
        });
        // loadAd runs only after adEntity is assigned, so the listener's callbacks always find it
        // set.
        adEntity.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        // The activity argument is not passed on; the SDK ad uses the activity given at
        // construction.
        adEntity.showAd();
    }
}
