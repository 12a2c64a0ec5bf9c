// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adnetwork.AdPlaceholder;

/** A full-screen vertical video ad in a feed; the app adds its view. */
public class KsDrawAd extends KsAd {
    private AdInteractionListener listener;

    KsDrawAd(KsScene scene) {
        super(scene);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** onAdShow, onVideoPlayStart once on screen, onVideoPlayEnd when played; onAdClicked on a tap. */
    public View getDrawView(Context context) {
        View v = AdPlaceholder.view(context, () -> {
            if (listener != null) listener.onAdClicked();
        });
        AdPlaceholder.onShown(v, () -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onVideoPlayStart();
            AdPlaceholder.postDelayed(() -> {
                if (listener != null) listener.onVideoPlayEnd();
            }, AdPlaceholder.PLAY_MS);
        });
        return v;
    }
}
