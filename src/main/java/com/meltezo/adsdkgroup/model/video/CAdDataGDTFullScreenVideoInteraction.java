/*
 * Loads a UnifiedInterstitialAD as a full-screen video rather than as an interstitial and reports
 * the result to adCallback; showAd then displays it full screen. Exposure, click and close events
 * are mapped to the video helpers of CAdVideoData, which forward them to the reward listener.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通全屏视频（插屏全屏）
 */
public class CAdDataGDTFullScreenVideoInteraction extends CAdVideoData<UnifiedInterstitialAD> {
    /**
     * Set on receipt. Later onNoAD calls are then not forwarded, so a loaded ad is never also
     * reported as failed.
     */
    private boolean loaded;

    public CAdDataGDTFullScreenVideoInteraction(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        // Render type 1 marks the ad for display through showAd.
        renderType = 1;
        adEntity = new UnifiedInterstitialAD(activity, config.getPosId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                loaded = true;
                adCallback.onAdLoad(CAdDataGDTFullScreenVideoInteraction.this);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                if (!loaded) adCallback.onAdFail("gdt fullscreen fail " + error.getErrorCode() + error.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                videoShow();
            }

            @Override
            public void onADClicked() {
                videoClick(null);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                videoClose();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        // The listener was passed to the constructor, so every callback of this full-screen load
        // reaches it.
        adEntity.loadFullScreenAD();
    }

    @Override
    public void showAd(Activity activity) {
        adEntity.showFullScreenAD(activity);
    }
}
