/*
 * Wraps an ExpressInterstitialAd as a CAdData. The constructor starts loading at once and reports
 * the result through adCallback. Display, click and close events from the ad are forwarded to the
 * base class's onShow, onClick and onClose. renderScreen shows the loaded ad, and destroy releases
 * it.
 */
package com.meltezo.adsdkgroup.model.Insert;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * 百度插屏
 */
public class CAdDataBDInsert extends CAdData<ExpressInterstitialAd> {
    /**
     * Set on the first successful load. After that, failure callbacks no longer reach adCallback,
     * so a caller that already got onAdLoad is never also told the ad failed.
     */
    private boolean loaded;

    public CAdDataBDInsert(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCallback) {
        super(config);
        adEntity = new ExpressInterstitialAd(activity, config.getPosId());
        adEntity.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                loaded = true;
                adCallback.onAdLoad(CAdDataBDInsert.this);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                if (!loaded) adCallback.onAdFail("baidu insert fail " + code + msg);
            }

            @Override
            public void onNoAd(int code, String msg) {
                if (!loaded) adCallback.onAdFail("baidu insert no ad " + code + msg);
            }

            @Override
            public void onADExposed() {
                onShow();
            }

            @Override
            public void onAdClick() {
                onClick(null);
            }

            @Override
            public void onAdClose() {
                onClose();
            }
        });
        // The listener is attached before load(), so no load result can arrive unheard.
        adEntity.load();
    }

    @Override
    public void renderScreen(Activity activity) {
        adEntity.show(activity);
    }

    @Override
    public void destroy() {
        if (adEntity != null) adEntity.destroy();
        super.destroy();
    }
}
