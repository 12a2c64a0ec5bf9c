/*
 * Requests one KsInterstitialAd through the KsAdSDK load manager. On success it keeps the first ad
 * returned, wires its interaction events to the base class's onClick, onShow, onClose and onSkip,
 * and only then reports onAdLoad. adEntity stays null until that callback, so renderScreen must
 * only be called after onAdLoad.
 */
package com.meltezo.adsdkgroup.model.Insert;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.utils.ListUtils;

import java.util.List;

/**
 * 快手插屏
 */
public class CAdDataKSInterstitical extends CAdData<KsInterstitialAd> {

    public CAdDataKSInterstitical(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCallback) {
        super(config);
        // posId must parse as a decimal long, or Long.parseLong throws NumberFormatException from
        // the constructor before any request is made. adNum(1) asks for a single ad.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).adNum(1).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                adCallback.onAdFail("ks interstitial fail " + code + msg);
            }

            @Override
            public void onRequestResult(int count) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                // An empty result is reported as a failure, and returning here leaves adEntity
                // null.
                if (!ListUtils.isNotEmpty(ads)) {
                    adCallback.onAdFail("no ks interstitial ad");
                    return;
                }
                // Only the first ad is used, even if more come back.
                adEntity = ads.get(0);
                adEntity.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        onClick(null);
                    }

                    @Override
                    public void onAdShow() {
                        onShow();
                    }

                    @Override
                    public void onAdClosed() {
                        onClose();
                    }

                    @Override
                    public void onPageDismiss() {
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                    }

                    @Override
                    public void onVideoPlayEnd() {
                    }

                    @Override
                    public void onVideoPlayStart() {
                    }

                    @Override
                    public void onSkippedAd() {
                        onSkip();
                    }
                });
                // Reported after the listener is set, so a caller that shows the ad right away
                // still gets its events.
                adCallback.onAdLoad(CAdDataKSInterstitical.this);
            }
        });
    }

    @Override
    public void renderScreen(Activity activity) {
        // Uses a default KsVideoPlayConfig. It requires a loaded ad, because adEntity is
        // dereferenced directly.
        adEntity.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().build());
    }
}
