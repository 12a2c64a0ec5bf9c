// Stand-in for the Tencent GDT (Youlianghui) ad SDK com.qq.e, which no registry serves.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import adnetwork.AdPlaceholder;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private Map<String, Object> extra;
    private int ecpm = -1;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** onADLoad, onVideoCached; or onError. */
    public void loadAD() {
        AdPlaceholder.post(() -> {
            AdError error = AdError.forPosId(posId);
            if (error != null) { listener.onError(error); return; }
            extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), posId);
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        showAD((Activity) context);
    }

    /** onADShow, onADExpose; onADClick on a tap; played: onVideoComplete, onReward, onADClose; closed early: onADClose. */
    public void showAD(Activity activity) {
        AdPlaceholder.showFullScreen(activity, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            listener.onVideoComplete();
            listener.onReward(extra);
        }, null, listener::onADClose);
    }

    public Map<String, Object> getExtraInfo() {
        return extra;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidECPM(int price) {
        ecpm = price;
    }
}
