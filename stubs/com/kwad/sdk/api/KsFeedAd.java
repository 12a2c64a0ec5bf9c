// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adnetwork.AdPlaceholder;

/** A template feed ad the SDK draws; the app adds its view. */
public class KsFeedAd extends KsAd {
    private AdInteractionListener listener;

    KsFeedAd(KsScene scene) {
        super(scene);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** onAdShow once on screen; onAdClicked on a tap; onDislikeClicked on the close mark (the view removes itself). */
    public View getFeedView(Context context) {
        View[] v = new View[1];
        v[0] = AdPlaceholder.closable(context, () -> {
            if (listener != null) listener.onAdClicked();
        }, () -> {
            if (v[0].getParent() != null) ((ViewGroup) v[0].getParent()).removeView(v[0]);
            if (listener != null) listener.onDislikeClicked();
        });
        AdPlaceholder.onShown(v[0], () -> {
            if (listener != null) listener.onAdShow();
        });
        return v[0];
    }
}
