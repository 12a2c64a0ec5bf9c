/*
 * Obtains a TTFullScreenVideoAd through the loader that AdRouter gives for this config and rejects
 * any ad that TtRepeatChecker flags as a repeat. Otherwise it keeps the ad, maps its show, click,
 * close, complete and skip events onto the video helpers, and reports onAdLoad. Loader failures
 * are passed to adCallback unchanged.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.toutiao.AdRouter;
import com.meltezo.adsdkgroup.toutiao.TtRepeatChecker;

/**
 * 穿山甲全屏视频
 */
public class CAdDataTTFullScreenVideoInteraction extends CAdVideoData<TTFullScreenVideoAd> {

    public CAdDataTTFullScreenVideoInteraction(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        // Render type 1 means the ad is shown through showAd.
        renderType = 1;
        AdRouter.getInstance().loader(config).fetchFullScreenVideoAd(new AdCallback<TTFullScreenVideoAd>() {
            @Override
            public void onAdLoad(TTFullScreenVideoAd ad) {
                // A repeat becomes a load failure and returns before adEntity is set, so adEntity
                // stays null.
                if (TtRepeatChecker.isFullScreenRepeat(ad, config)) {
                    adCallback.onAdFail("tt fullscreen repeat ad");
                    return;
                }
                adEntity = ad;
                // The interaction listener is attached before onAdLoad, so events from an
                // immediate show are not lost.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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
                    public void onSkippedVideo() {
                        videoSkip();
                    }
                });
                adCallback.onAdLoad(CAdDataTTFullScreenVideoInteraction.this);
            }

            @Override
            public void onAdFail(String fail) {
                adCallback.onAdFail(fail);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing when no ad was kept, which covers both a repeat rejection and a call made
        // before loading finished.
        if (adEntity != null) adEntity.showFullScreenVideoAd(activity);
    }
}
