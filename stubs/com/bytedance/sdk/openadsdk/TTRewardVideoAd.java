// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

import adnetwork.AdPlaceholder;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private final Map<String, Object> extra;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        this.extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), slot.codeId);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** onAdShow; onAdVideoBarClick on a tap; played: onVideoComplete, onRewardVerify(true…), onAdClose; closed early: onSkippedVideo, onAdClose. */
    public void showRewardVideoAd(Activity activity) {
        // When played through, the reward is always reported verified with error code 0; the real
        // SDK can report an unverified reward.
        RewardAdInteractionListener l = listener;
        if (l == null) { AdPlaceholder.showFullScreen(activity, null, null, null, null, null); return; }
        AdPlaceholder.showFullScreen(activity, l::onAdShow, l::onAdVideoBarClick, () -> {
            l.onVideoComplete();
            l.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
        }, l::onSkippedVideo, l::onAdClose);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }
}
