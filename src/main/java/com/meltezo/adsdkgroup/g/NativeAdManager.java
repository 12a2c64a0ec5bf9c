/*
 * Process-wide entry point for GDT native ads. It keeps one NativeAdLoader per position id and
 * wraps each raw NativeUnifiedADData into a CAdDataGdtNative, built with the request's config,
 * before passing it to the caller.
 */
package com.meltezo.adsdkgroup.g;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataGdtNative;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.HashMap;
import java.util.Map;

public class NativeAdManager {

    /**
     * Keyed by position id. The config that first creates a loader is the one it keeps, and later
     * configs for the same id are not applied to it.
     */
    private Map<String, NativeAdLoader> loaders = new HashMap<>();
    /**
     * Full width, with height wrapping the content.
     */
    public static ADSize adSize = new ADSize(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private NativeAdManager() {
    }

    private synchronized NativeAdLoader getLoader(@NonNull BaseAdRequestConfig adConfig) {
        String adId = adConfig.getPosId();
        NativeAdLoader loader = loaders.get(adId);
        if (loader == null) {
            loader = new NativeAdLoader(adConfig);
            loaders.put(adId, loader);
        }
        return loader;
    }

    public synchronized void loadNativeAd(@NonNull final BaseAdRequestConfig adConfig, final AdCallback<CAdData> adCallBack) {
        // 每个广告位共用一个NativeAdLoader
        NativeAdLoader loader = getLoader(adConfig);
        // A null caller callback is allowed. Results and failures are then dropped.
        loader.loadAd(new AdCallback<NativeUnifiedADData>() {
            @Override
            public void onAdLoad(NativeUnifiedADData nativeResponse) {
                if (adCallBack != null)
                    adCallBack.onAdLoad(new CAdDataGdtNative(nativeResponse, adConfig));
            }

            @Override
            public void onAdFail(String fail) {
                if (adCallBack != null)
                    adCallBack.onAdFail(fail);
            }
        });
    }


    public static NativeAdManager getInstance() {
        return NativeAdManager.SingletonHolder.instance;
    }

    /**
     * The holder class creates the instance on the first getInstance call. JVM class
     * initialisation ensures only one instance is made.
     */
    private static class SingletonHolder {
        private static final NativeAdManager instance = new NativeAdManager();
    }
}
