// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.Map;

import adnetwork.AdPlaceholder;

public class TTSplashAd {
    private final Map<String, Object> extra;
    private final View view;
    private AdInteractionListener listener;
    private boolean over;

    TTSplashAd(Context context, AdSlot slot) {
        this.extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), slot.codeId);
        this.view = AdPlaceholder.closable(context, () -> {
            if (listener != null) listener.onAdClicked(getSplashView(), 1);
        }, () -> end(true));
        AdPlaceholder.onShown(view, () -> {
            if (listener != null) listener.onAdShow(view, 1);
            AdPlaceholder.postDelayed(() -> end(false), AdPlaceholder.PLAY_MS);
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** onAdShow once on screen; onAdClicked on a tap; onAdSkip on the close mark, else onAdTimeOver when its time is up. */
    public View getSplashView() {
        return view;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }

    private void end(boolean skipped) {
        if (over) return;
        over = true;
        if (listener == null) return;
        if (skipped) listener.onAdSkip();
        else listener.onAdTimeOver();
    }
}
