/*
 * Fetches a SplashAD without showing it and reports load or failure to adCallback; renderSplash
 * later shows it in a container the caller supplies. Countdown ticks are recorded so that a
 * dismissal can be classed as a skip or a timeout. Other events go to the splash helpers of
 * CAdSplashData.
 */
package com.meltezo.adsdkgroup.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏
 */
public class CAdDataGdtSplash extends CAdSplashData<SplashAD> {
    private boolean loaded;
    /**
     * Milliseconds left at the last countdown tick, read on dismissal. A last tick of 2500 counts
     * as a skip, while 800 counts as a timeout. So does 0, the value before any tick has arrived.
     */
    private long millisLeft;

    public CAdDataGdtSplash(Activity activity, BaseAdRequestConfig config, AdCallback<CAdSplashData> adCallback) {
        super(config);
        adEntity = new SplashAD(activity, config.getPosId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                // 倒计时还剩一秒以上即被关闭，算跳过
                if (millisLeft > 1000) splashSkip();
                else splashTimeOver();
            }

            @Override
            public void onNoAD(AdError error) {
                String msg = "gdt splash fail " + error.getErrorCode() + error.getErrorMsg();
                // Before loading, the failure goes to adCallback; after loading, it goes to the
                // splash listener as a display error.
                if (loaded) splashError(msg);
                else adCallback.onAdFail(msg);
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                splashClick();
            }

            @Override
            public void onADTick(long left) {
                millisLeft = left;
            }

            @Override
            public void onADExposure() {
                splashShow();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                loaded = true;
                adCallback.onAdLoad(CAdDataGdtSplash.this);
            }
        }, 3000);
        // Only fetches, so display waits until renderSplash calls showAd.
        adEntity.fetchAdOnly();
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup container) {
        adEntity.showAd(container);
    }
}
