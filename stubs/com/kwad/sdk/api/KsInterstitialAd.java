// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

import android.app.Activity;

import adnetwork.AdPlaceholder;

public class KsInterstitialAd extends KsAd {
    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene) {
        super(scene);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** onAdShow, onVideoPlayStart; onAdClicked on a tap; played: onVideoPlayEnd, onAdClosed, onPageDismiss; closed early: onSkippedAd, onAdClosed, onPageDismiss. */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        // The config is never read in this stub, unlike the Kuaishou SDK, where it sets
        // orientation and sound for the video.
        AdInteractionListener l = listener;
        if (l == null) { AdPlaceholder.showFullScreen(activity, null, null, null, null, null); return; }
        AdPlaceholder.showFullScreen(activity, () -> {
            l.onAdShow();
            l.onVideoPlayStart();
        }, l::onAdClicked, l::onVideoPlayEnd, l::onSkippedAd, () -> {
            l.onAdClosed();
            l.onPageDismiss();
        });
    }
}
