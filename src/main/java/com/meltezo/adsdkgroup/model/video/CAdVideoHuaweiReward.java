/*
 * Loads a RewardAd at construction and reports only load success or failure to adCallback.
 * Playback events are wired in showAd, where a RewardAdStatusListener maps open and close to the
 * video helpers and maps a reward to completion plus reward.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * 华为激励视频
 */
public class CAdVideoHuaweiReward extends CAdVideoBase<RewardAd> {

    public CAdVideoHuaweiReward(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        renderType = 1;
        adEntity = new RewardAd(activity, config.getPosId());
        // There is no loaded flag, so every failure callback reaches adCallback.
        adEntity.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                adCallback.onAdLoad(CAdVideoHuaweiReward.this);
            }

            @Override
            public void onRewardAdFailedToLoad(int code) {
                // The message carries only the numeric error code.
                adCallback.onAdFail("huawei reward fail " + code);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // A new status listener is attached on each call to show.
        adEntity.show(activity, new RewardAdStatusListener() {
            @Override
            public void onRewardAdOpened() {
                videoShow();
            }

            @Override
            public void onRewardAdClosed() {
                videoClose();
            }

            @Override
            public void onRewarded(Reward reward) {
                // Completion is reported just before the reward, from the same callback.
                videoComplete();
                videoReward();
            }

            @Override
            public void onRewardAdFailedToShow(int code) {
            }
        });
    }
}
