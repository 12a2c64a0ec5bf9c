/*
 * Requests one Kuaishou rewarded video for the configured position during construction and reports
 * the result through the AdCallback. The first ad returned becomes adEntity. Its interaction
 * listener maps SDK events onto the CAdVideoBase hooks, including videoReward for verified
 * rewards, and then onAdLoad hands this object to the caller. An empty result or an SDK error goes
 * to onAdFail instead, and adEntity stays unset.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.ListUtils;

import java.util.List;

/**
 * 快手激励视频
 */
public class CAdVideoKsReward extends CAdVideoBase<KsRewardVideoAd> {

    public CAdVideoKsReward(BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        renderType = 1;
        // Long.parseLong requires a numeric position id; a non-numeric one throws before the
        // request starts. adNum(1) limits the response to a single ad.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).adNum(1).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                adCallback.onAdFail("ks reward fail " + code + msg);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                // Null and empty lists both count as "no ad", so only a populated adEntity is ever
                // reported as loaded.
                if (!ListUtils.isNotEmpty(ads)) {
                    adCallback.onAdFail("no ks reward ad");
                    return;
                }
                adEntity = ads.get(0);
                // The listener is installed before onAdLoad, so no event is lost if the caller
                // shows the ad straight away.
                adEntity.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        videoClick(null);
                    }

                    @Override
                    public void onPageDismiss() {
                        videoClose();
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        videoComplete();
                    }

                    @Override
                    public void onVideoPlayStart() {
                        videoShow();
                    }

                    @Override
                    public void onVideoSkipToEnd(long playDuration) {
                        videoSkip();
                    }

                    @Override
                    public void onRewardVerify() {
                        videoReward();
                    }
                });
                adCallback.onAdLoad(CAdVideoKsReward.this);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Shows with a default play config; adEntity exists only after onRewardVideoAdLoad
        // succeeded.
        adEntity.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
    }
}
