// Stand-in for the Baidu mobile ads SDK com.baidu.mobads.sdk.api, which no registry serves.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import adnetwork.AdPlaceholder;

public class ExpressInterstitialAd {
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private RequestParameters parameters;
    private Map<String, Object> extra;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    /** onADLoaded; or onNoAd for an empty place id. */
    public void load() {
        AdPlaceholder.post(() -> {
            if (adPlaceId == null || adPlaceId.isEmpty()) { listener.onNoAd(-1, "adPlaceId is empty"); return; }
            extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), adPlaceId);
            ready = true;
            listener.onADLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** onADExposed; onAdClick on a tap; onAdClose on close. */
    public void show(Activity activity) {
        ready = false;
        AdPlaceholder.showFullScreen(activity, listener::onADExposed, listener::onAdClick, null, null, listener::onAdClose);
    }

    /**
     * Returns the request's "B" parameter, not the price level the SDK reports for the loaded ad.
     */
    public String getECPMLevel() {
        String floor = parameters == null ? null : parameters.getCustExt().get("B");
        return floor == null ? "" : floor;
    }

    public Map<String, Object> getExtraInfo() {
        return extra;
    }

    public void destroy() {
        ready = false;
    }
}
