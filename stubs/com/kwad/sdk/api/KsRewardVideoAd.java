// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

import android.app.Activity;

import adnetwork.AdPlaceholder;

public class KsRewardVideoAd extends KsAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene) {
        super(scene);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        // This stub always returns true. The Kuaishou SDK reports here whether the loaded ad can
        // still be shown.
        return true;
    }

    /** onVideoPlayStart; onAdClicked on a tap; played: onVideoPlayEnd, onRewardVerify, onPageDismiss; closed early: onVideoSkipToEnd, onPageDismiss. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (l == null) { AdPlaceholder.showFullScreen(activity, null, null, null, null, null); return; }
        long start = System.currentTimeMillis();
        AdPlaceholder.showFullScreen(activity, l::onVideoPlayStart, l::onAdClicked, () -> {
            l.onVideoPlayEnd();
            l.onRewardVerify();
        }, () -> l.onVideoSkipToEnd(System.currentTimeMillis() - start), l::onPageDismiss);
    }
}
