// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import adnetwork.AdPlaceholder;

/** A self-rendered ad: the app draws title/description itself and registers its views for clicks. */
public class TTNativeAd {
    final AdSlot slot;
    final Map<String, Object> extra;

    TTNativeAd(AdSlot slot) {
        this.slot = slot;
        this.extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), slot.codeId);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    /**
     * Always "Ad" in this stub, where the real SDK returns the loaded ad's own title (and
     * description below).
     */
    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Ad";
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }

    /** onAdShow once the container is on screen; onAdClicked / onAdCreativeClick on taps of the given views. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked(x, this));
        if (creativeViews != null) for (View v : creativeViews) v.setOnClickListener(x -> listener.onAdCreativeClick(x, this));
        if (container.isAttachedToWindow()) AdPlaceholder.post(() -> listener.onAdShow(this));
        else AdPlaceholder.onShown(container, () -> listener.onAdShow(this));
    }

    /**
     * Does nothing here; the real SDK releases the ad's resources on destroy.
     */
    public void destroy() {
    }
}
