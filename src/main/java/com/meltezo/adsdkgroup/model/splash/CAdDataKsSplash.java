/*
 * Requests one KsSplashScreenAd, stores it and reports onAdLoad, or reports onError as a failure.
 * Display is a separate step. renderSplash builds the ad's view with a listener that maps click,
 * show start, show end, skip and show errors onto the splash helpers, then makes that view the
 * container's only child.
 */
package com.meltezo.adsdkgroup.model.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * 快手开屏
 */
public class CAdDataKsSplash extends CAdSplashData<KsSplashScreenAd> {

    public CAdDataKsSplash(BaseAdRequestConfig config, AdCallback<CAdSplashData> adCallback) {
        super(config);
        // posId must be a decimal long, or parseLong throws from the constructor; one ad is
        // requested.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).adNum(1).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                adCallback.onAdFail("ks splash fail " + code + msg);
            }

            @Override
            public void onRequestResult(int count) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // adEntity is null until this point, so renderSplash is only valid after onAdLoad.
                adEntity = ad;
                adCallback.onAdLoad(CAdDataKsSplash.this);
            }
        });
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup container) {
        View view = adEntity.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                splashClick();
            }

            @Override
            public void onAdShowError(int code, String msg) {
                splashError("ks splash show fail " + code + msg);
            }

            @Override
            public void onAdShowEnd() {
                // A normal end of display is reported as the countdown running out.
                splashTimeOver();
            }

            @Override
            public void onAdShowStart() {
                splashShow();
            }

            @Override
            public void onSkippedAd() {
                splashSkip();
            }
        });
        // Clears any earlier content so the splash view is the container's only child.
        container.removeAllViews();
        container.addView(view);
    }
}
