// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

import adnetwork.AdPlaceholder;

public class TTFullScreenVideoAd {
    private final Map<String, Object> extra;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        this.extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), slot.codeId);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** onAdShow; onAdVideoBarClick on a tap; played: onVideoComplete, onAdClose; closed early: onSkippedVideo, onAdClose. */
    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) { AdPlaceholder.showFullScreen(activity, null, null, null, null, null); return; }
        AdPlaceholder.showFullScreen(activity, l::onAdShow, l::onAdVideoBarClick, l::onVideoComplete, l::onSkippedVideo, l::onAdClose);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }
}
