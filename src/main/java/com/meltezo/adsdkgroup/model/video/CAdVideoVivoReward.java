/*
 * Wraps a vivo unified rewarded video. The constructor builds the SDK ad from the position id with
 * a listener, then calls loadAd. onAdReady reports success once and sets loaded, which silences
 * later onAdFailed calls. Show, click, close and reward events go to the CAdVideoBase hooks.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * vivo 激励视频
 */
public class CAdVideoVivoReward extends CAdVideoBase<UnifiedVivoRewardVideoAd> {
    /**
     * Set in onAdReady. Once true, failures are no longer passed to the callback, so onAdFail
     * never follows onAdLoad.
     */
    private boolean loaded;

    public CAdVideoVivoReward(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        renderType = 1;
        // adEntity is created before loading, so showAd can always reach it, though the SDK
        // decides whether a not-yet-ready ad plays.
        adEntity = new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder(config.getPosId()).build(),
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        loaded = true;
                        adCallback.onAdLoad(CAdVideoVivoReward.this);
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        // The error object is appended through string concatenation, so the
                        // message text is whatever its toString yields.
                        if (!loaded) adCallback.onAdFail("vivo reward fail " + error);
                    }

                    @Override
                    public void onAdClick() {
                        videoClick(null);
                    }

                    @Override
                    public void onAdShow() {
                        videoShow();
                    }

                    @Override
                    public void onAdClose() {
                        videoClose();
                    }

                    @Override
                    public void onRewardVerify() {
                        videoReward();
                    }
                });
        // Loading starts only after adEntity is assigned, so listener callbacks see the field set.
        adEntity.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        adEntity.showAd(activity);
    }
}
