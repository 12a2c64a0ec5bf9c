// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

import adnetwork.AdPlaceholder;

/** A template ad the SDK draws itself: render() builds its view, shown in a container or as an interstitial. */
public class TTNativeExpressAd {
    private final AdSlot slot;
    private final Map<String, Object> extra;
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        this.extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), slot.codeId);
        // The close mark stands for the network's "not interested" choice.
        this.view = AdPlaceholder.closable(context, this::click, this::dislike);
        AdPlaceholder.onShown(view, () -> {
            if (listener != null) listener.onAdShow(view, 1);
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Listener of an interstitial express ad: adds the dismiss. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored, and choosing the close mark calls onShow and then onSelected(0,
     * "close", false) at once, where the real SDK shows a dislike dialog for the user to choose
     * from.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    /**
     * Always reports success with the slot's requested size and never onRenderFail, unlike the
     * real SDK, whose render can fail.
     */
    public void render() {
        AdPlaceholder.post(() -> {
            if (listener != null) listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    /** Shows the ad as an interstitial: onAdShow, onAdClicked on a tap, onAdDismiss on close. */
    public void showInteractionExpressAd(Activity activity) {
        AdPlaceholder.showFullScreen(activity,
                () -> { if (listener != null) listener.onAdShow(view, 2); },
                this::click, null, null,
                () -> { if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss(); });
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }

    public void destroy() {
        listener = null;
        dislike = null;
    }

    private void click() {
        if (listener != null) listener.onAdClicked(view, 1);
    }

    private void dislike() {
        if (dislike != null) {
            dislike.onShow();
            dislike.onSelected(0, "close", false);
        }
    }
}
