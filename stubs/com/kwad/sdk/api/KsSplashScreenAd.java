// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adnetwork.AdPlaceholder;

public class KsSplashScreenAd extends KsAd {
    KsSplashScreenAd(KsScene scene) {
        super(scene);
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    public boolean isAdEnable() {
        // This stub always returns true. The Kuaishou SDK reports here whether the loaded splash
        // ad can still be shown.
        return true;
    }

    /** onAdShowStart once on screen; onAdClicked on a tap; onSkippedAd on the close mark, else onAdShowEnd when its time is up. */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        boolean[] over = {false};
        View v = AdPlaceholder.closable(context, listener::onAdClicked, () -> {
            if (over[0]) return;
            over[0] = true;
            listener.onSkippedAd();
        });
        AdPlaceholder.onShown(v, () -> {
            listener.onAdShowStart();
            AdPlaceholder.postDelayed(() -> {
                if (over[0]) return;
                over[0] = true;
                listener.onAdShowEnd();
            }, AdPlaceholder.PLAY_MS);
        });
        return v;
    }
}
