// Stand-in for the Baidu mobile ads SDK com.baidu.mobads.sdk.api, which no registry serves.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import adnetwork.AdPlaceholder;

public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private RequestParameters parameters;
    private Map<String, Object> extra;
    private boolean ready;

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onAdSkip(float playScale);

        void playCompletion();

        void onRewardVerify(boolean verified);

        void onAdClose(float playScale);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    /** onAdLoaded, onVideoDownloadSuccess; or onAdFailed for an empty place id. */
    public void load() {
        // Any non-empty place id is filled with no ad request or video download, whereas the SDK
        // fetches both and can fail with no fill.
        AdPlaceholder.post(() -> {
            if (adPlaceId == null || adPlaceId.isEmpty()) { listener.onAdFailed("adPlaceId is empty"); return; }
            extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), adPlaceId);
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** onAdShow; onAdClick on a tap; played: playCompletion, onRewardVerify(true), onAdClose(1); closed early: onAdSkip(0), onAdClose(0). */
    public void show() {
        ready = false;
        boolean[] played = {false};
        AdPlaceholder.showFullScreen((Activity) context, listener::onAdShow, listener::onAdClick, () -> {
            played[0] = true;
            listener.playCompletion();
            listener.onRewardVerify(true);
        }, () -> listener.onAdSkip(0f), () -> listener.onAdClose(played[0] ? 1f : 0f));
    }

    /** The price the request carried as its floor (custom parameter "B"), else empty. */
    public String getECPMLevel() {
        String floor = parameters == null ? null : parameters.getCustExt().get("B");
        return floor == null ? "" : floor;
    }

    public Map<String, Object> getExtraInfo() {
        return extra;
    }
}
