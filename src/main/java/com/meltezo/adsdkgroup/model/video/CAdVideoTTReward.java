/*
 * Loads a Pangle (TTAdSdk) rewarded video during construction and reports it through the
 * AdCallback. A loaded ad is first checked with TtRepeatChecker; a repeat is reported as a failure
 * and never stored. Otherwise it becomes adEntity, its interaction events are mapped to the
 * CAdVideoBase hooks, and onAdLoad is sent. showAd is guarded so that it does nothing while no ad
 * has been stored.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.toutiao.TtRepeatChecker;

/**
 * 穿山甲激励视频
 */
public class CAdVideoTTReward extends CAdVideoBase<TTRewardVideoAd> {

    public CAdVideoTTReward(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        renderType = 1;
        // The slot enables deep-link support and carries the configured position id as its code
        // id.
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getPosId()).setSupportDeepLink(true).setOrientation(1).build();
        // The activity may come from ActivityUtils.getCurrentActivity via AdRouterJ, in which case
        // it is the newest live activity, or null if none is tracked.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                adCallback.onAdFail("tt reward fail " + code + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The repeat check runs before adEntity is assigned, so a rejected ad leaves
                // adEntity as it was and cannot be shown.
                if (TtRepeatChecker.isRewardRepeat(ad, config)) {
                    adCallback.onAdFail("tt reward repeat ad");
                    return;
                }
                adEntity = ad;
                // The listener is set before onAdLoad, so events from an immediate showAd are
                // delivered.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        videoShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        videoClick(null);
                    }

                    @Override
                    public void onAdClose() {
                        videoClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        videoComplete();
                    }

                    @Override
                    public void onVideoError() {
                    }

                    // Only a verified reward triggers videoReward; the amount, name and error
                    // values are ignored.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        if (rewardVerify) videoReward();
                    }

                    @Override
                    public void onSkippedVideo() {
                        videoSkip();
                    }
                });
                adCallback.onAdLoad(CAdVideoTTReward.this);
            }

            // Both cache callbacks are ignored; onAdLoad is sent from onRewardVideoAdLoad rather
            // than after caching.
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // The null check makes this a no-op before a load succeeds or after a repeat ad was
        // rejected.
        if (adEntity != null) adEntity.showRewardVideoAd(activity);
    }
}
