/*
 * Loads a RewardVideoAd as soon as it is constructed, optionally with request parameters from
 * BiddingParams, and reports load or failure to adCallback. Show, click, close, skip, completion
 * and verified-reward events are mapped onto the helpers of CAdVideoData. showAd plays the loaded
 * ad.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.e.BiddingParams;

/**
 * 百度激励视频
 */
public class CAdVideoBaiduReward extends CAdVideoBase<RewardVideoAd> {
    /**
     * Once set, onAdFailed no longer reaches adCallback, so a loaded ad is never also reported as
     * failed.
     */
    private boolean loaded;

    public CAdVideoBaiduReward(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        renderType = 1;
        adEntity = new RewardVideoAd(activity, config.getPosId(), new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                adCallback.onAdLoad(CAdVideoBaiduReward.this);
            }

            @Override
            public void onAdFailed(String msg) {
                if (!loaded) adCallback.onAdFail("baidu reward fail " + msg);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onAdShow() {
                videoShow();
            }

            @Override
            public void onAdClick() {
                videoClick(null);
            }

            @Override
            public void onAdClose(float playScale) {
                // playScale is ignored here and in onAdSkip, so close and skip are reported the
                // same way at any playback progress.
                videoClose();
            }

            @Override
            public void onAdSkip(float playScale) {
                videoSkip();
            }

            @Override
            public void playCompletion() {
                videoComplete();
            }

            @Override
            public void onRewardVerify(boolean verify) {
                // A false verify grants nothing, so onReward fires only for verified rewards.
                if (verify) videoReward();
            }
        });
        // 有竞价对象时（BiddingParams.setBidInfo），以它的 eCPM 为底价
        RequestParameters parameters = BiddingParams.getInstance().buildRequestParameters();
        // When null, no parameters are set and the load goes ahead without them.
        if (parameters != null) adEntity.setRequestParameters(parameters);
        adEntity.load();
    }

    @Override
    public void showAd(Activity activity) {
        adEntity.show();
    }
}
