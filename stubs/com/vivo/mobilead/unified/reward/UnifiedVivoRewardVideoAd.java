// Stand-in for the vivo mobile ad SDK com.vivo.mobilead, which no registry serves.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Map;

import adnetwork.AdPlaceholder;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private Map<String, Object> extra;
    private int price;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
        this.price = params.getFloorPrice();
    }

    /** onAdReady; or onAdFailed for an empty position id. */
    public void loadAd() {
        AdPlaceholder.post(() -> {
            String pos = params.getPositionId();
            if (pos == null || pos.isEmpty()) { listener.onAdFailed(new VivoAdError(402114, "positionId is empty")); return; }
            extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), pos);
            listener.onAdReady();
        });
    }

    /** onAdShow; onAdClick on a tap; played: onRewardVerify, onAdClose; closed early: onAdClose. */
    public void showAd(Activity activity) {
        AdPlaceholder.showFullScreen(activity, listener::onAdShow, listener::onAdClick, listener::onRewardVerify, null, listener::onAdClose);
    }

    public int getPrice() {
        return price;
    }

    public void sendWinNotification(int price) {
        this.price = price;
    }

    public Map<String, Object> getExtraInfo() {
        return extra;
    }
}
