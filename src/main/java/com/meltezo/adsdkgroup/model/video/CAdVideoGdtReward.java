/*
 * Loads a RewardVideoAD at construction, screens the loaded ad with RepeatAdChecker, and reports
 * onAdLoad or onAdFail to adCallback. Show, click, reward, completion and close events go to the
 * video helpers. showAd displays the same ad object.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.g.RepeatAdChecker;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 广点通激励视频
 */
public class CAdVideoGdtReward extends CAdVideoBase<RewardVideoAD> {
    private boolean loaded;

    public CAdVideoGdtReward(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        renderType = 1;
        adEntity = new RewardVideoAD(activity, config.getPosId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Set before the repeat check, so a repeat already reported as a failure is not
                // followed by a second failure from onError.
                loaded = true;
                // A repeat for this config becomes a load failure rather than being handed to the
                // caller.
                if (RepeatAdChecker.isRepeatRewardVideo(adEntity, config)) {
                    adCallback.onAdFail("gdt reward repeat ad");
                } else {
                    adCallback.onAdLoad(CAdVideoGdtReward.this);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                videoShow();
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> info) {
                // The info map is ignored, so any reward callback counts as a reward.
                videoReward();
            }

            @Override
            public void onADClick() {
                videoClick(null);
            }

            @Override
            public void onVideoComplete() {
                videoComplete();
            }

            @Override
            public void onADClose() {
                videoClose();
            }

            @Override
            public void onError(AdError error) {
                if (!loaded) adCallback.onAdFail("gdt reward fail " + error.getErrorCode() + error.getErrorMsg());
            }
        });
        // The listener was given to the constructor, so every callback of loadAD reaches it.
        adEntity.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        adEntity.showAD(activity);
    }
}
