/*
 * Wraps a UnifiedInterstitialAD as a CAdData. The constructor loads immediately, screens the
 * received ad with RepeatAdChecker, and reports either onAdLoad or onAdFail to adCallback. Later
 * exposure, click, close and render-failure events are passed to the base class. renderScreen and
 * destroy act on the same ad object.
 */
package com.meltezo.adsdkgroup.model.Insert;

import android.app.Activity;

import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.g.RepeatAdChecker;
import com.meltezo.adsdkgroup.model.CAdData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通插屏
 */
public class CAdDataGDTInsert extends CAdData<UnifiedInterstitialAD> {
    private boolean loaded;

    public CAdDataGDTInsert(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCallback) {
        super(config);
        adEntity = new UnifiedInterstitialAD(activity, config.getPosId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Set before the repeat check, so a repeat already reported as a failure is not
                // followed by a second failure from onNoAD.
                loaded = true;
                // A received ad that is judged a repeat for this config becomes a load failure
                // instead of being offered to the caller.
                if (RepeatAdChecker.isRepeatInterstitial(adEntity, config)) {
                    adCallback.onAdFail("gdt insert repeat ad");
                } else {
                    adCallback.onAdLoad(CAdDataGDTInsert.this);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                if (!loaded) adCallback.onAdFail("gdt insert fail " + error.getErrorCode() + error.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                onShow();
            }

            @Override
            public void onADClicked() {
                onClick(null);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                onClose();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                // Qualified with the outer instance because an unqualified call here would resolve
                // to this listener's own onRenderFail and call itself endlessly.
                CAdDataGDTInsert.this.onRenderFail();
            }
        });
        adEntity.loadAD();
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
