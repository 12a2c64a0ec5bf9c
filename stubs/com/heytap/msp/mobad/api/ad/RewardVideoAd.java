// Stand-in for the OPPO (HeyTap) mobile ad SDK com.heytap.msp.mobad.api, which no registry serves.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

import java.util.Map;

import adnetwork.AdPlaceholder;

public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private Map<String, Object> extra;
    private boolean ready;
    private int ecpm = -1;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** onAdSuccess; or onAdFailed for an empty position id. */
    public void loadAd() {
        AdPlaceholder.post(() -> {
            if (posId == null || posId.isEmpty()) { listener.onAdFailed(10001, "posId is empty"); return; }
            extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), posId);
            ready = true;
            listener.onAdSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** onVideoPlayStart; onAdClick on a tap; played: onVideoPlayComplete, onReward, onVideoPlayClose; closed early: onVideoPlayClose. */
    public void showAd() {
        ready = false;
        long start = System.currentTimeMillis();
        AdPlaceholder.showFullScreen((Activity) context, listener::onVideoPlayStart,
                () -> listener.onAdClick(System.currentTimeMillis() - start), () -> {
                    listener.onVideoPlayComplete();
                    listener.onReward();
                }, null, () -> listener.onVideoPlayClose(System.currentTimeMillis() - start));
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidECPM(int price) {
        ecpm = price;
    }

    public Map<String, Object> getExtraInfo() {
        return extra;
    }

    public void destroyAd() {
        ready = false;
    }
}
