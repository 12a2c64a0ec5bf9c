// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

import android.app.Activity;

import adnetwork.AdPlaceholder;

public class KsFullScreenVideoAd extends KsAd {
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(KsScene scene) {
        super(scene);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Fixed true in this stub; the real SDK reports whether the loaded ad can still be shown.
     */
    public boolean isAdEnable() {
        return true;
    }

    /** onVideoPlayStart; onAdClicked on a tap; played: onVideoPlayEnd, onPageDismiss; closed early: onSkippedVideo, onPageDismiss. */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) { AdPlaceholder.showFullScreen(activity, null, null, null, null, null); return; }
        AdPlaceholder.showFullScreen(activity, l::onVideoPlayStart, l::onAdClicked, l::onVideoPlayEnd, l::onSkippedVideo, l::onPageDismiss);
    }
}
