/*
 * Loads GDT native ads for one position, keeps extra results in a list and hands them out one by
 * one. loadAd serves a cached ad at once and refills in the background, or it queues the caller
 * and makes a request. Each result goes to the oldest queued callback first. The NativeUnifiedAD
 * and its listener are built once, on the first request, and reused after that, so the posId of
 * that first request stays fixed for this loader.
 */
package com.meltezo.adsdkgroup.g;

import androidx.annotation.NonNull;

import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.utils.ListUtils;
import com.meltezo.adsdkgroup.utils.StringUtils;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通自渲染广告加载器
 */
public class NativeAdLoader {

    private NativeUnifiedAD nativeAd;

    /**
     * Callers waiting for a result, in request order. A background refill adds nothing here.
     */
    private List<AdCallback<NativeUnifiedADData>> pendingCallbacks;
    private String appId;
    /**
     * Ads received but not yet handed out. Null until the first successful load.
     */
    private List<NativeUnifiedADData> loadedAds;
    private BaseAdRequestConfig adConfig;

    public NativeAdLoader(@NonNull BaseAdRequestConfig adConfig) {
        this.adConfig = adConfig;
        setAppId(adConfig.getAppId());
        pendingCallbacks = new ArrayList<>();
    }

    /**
     * set the app id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Call this method to load a native ad; cached ads are returned first
     */
    public synchronized void loadAd(@NonNull final AdCallback<NativeUnifiedADData> adCallBack) {
        if (ListUtils.isNotEmpty(loadedAds)) {
            NativeUnifiedADData nativeResponse = loadedAds.remove(0);
            adCallBack.onAdLoad(nativeResponse);
            // Refills while fewer ads are cached than the configured count. For example, with a
            // count of 3 and one ad left after removal, another loadData(3) runs with no waiting
            // caller.
            if (ListUtils.size(loadedAds) < adConfig.getAdCount()) {
                this.requestAd(adConfig.getPosId(), null);
            }
        } else {
            this.requestAd(adConfig.getPosId(), adCallBack);
        }
    }

    /**
     * 请求广告，结果按顺序交给等待中的回调
     */
    private synchronized void requestAd(final String posId, AdCallback<NativeUnifiedADData> adCallBack) {

        // The callback is queued before the empty-id check, so on an empty id it is told of the
        // failure and also stays in the queue.
        if (adCallBack != null) {
            pendingCallbacks.add(adCallBack);
        }

        if (StringUtils.isEmpty(posId)) {
            if (adCallBack != null)
                adCallBack.onAdFail("adId is null!!!");
            return;
        }
        // Created once. Later calls with a different posId reuse this instance.
        if (nativeAd == null) {
            nativeAd = new NativeUnifiedAD(AdSdk.getInstance().getContext(), posId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    if (loadedAds == null)
                        loadedAds = new ArrayList<>();
                    if (ListUtils.isNotEmpty(list)) {
                        // All returned ads are cached first, then the head is given to the oldest
                        // waiting callback. Extra ads from this batch serve later loadAd calls.
                        loadedAds.addAll(list);

                        if (ListUtils.isNotEmpty(pendingCallbacks)) {
                            AdCallback callBack = pendingCallbacks.remove(0);
                            if (callBack != null) {
                                callBack.onAdLoad(loadedAds.remove(0));
                            }
                        }

                    } else {
                        // An empty result list is reported as a failure to the oldest waiting
                        // callback only.
                        if (ListUtils.isNotEmpty(pendingCallbacks)) {
                            AdCallback callBack = pendingCallbacks.remove(0);
                            if (callBack != null) {
                                callBack.onAdFail("no gdt ad !!!");
                            }
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (ListUtils.isNotEmpty(pendingCallbacks)) {
                        AdCallback callBack = pendingCallbacks.remove(0);
                        if (callBack != null) {
                            callBack.onAdFail("load gdt ad fail !!!" + adError.getErrorCode()
                                    + adError.getErrorMsg());
                        }
                    }
                }
            });
        }
        // A count of 0 is raised to 1 in the shared config before loading, so loadData never asks
        // for zero ads.
        if (adConfig.getAdCount() == 0)
            adConfig.setAdCount(1);
        nativeAd.loadData(adConfig.getAdCount());
    }
}
