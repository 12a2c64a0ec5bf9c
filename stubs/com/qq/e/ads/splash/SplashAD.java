// Stand-in for the Tencent GDT (Youlianghui) ad SDK com.qq.e, which no registry serves.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import adnetwork.AdPlaceholder;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private Map<String, Object> extra;
    private boolean over;
    private int ecpm = -1;

    /**
     * This stub ignores fetchDelay. The GDT SDK uses it as the longest wait for an ad to arrive.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** onADLoaded; or onNoAD. */
    public void fetchAdOnly() {
        AdPlaceholder.post(() -> {
            AdError error = AdError.forPosId(posId);
            if (error != null) { listener.onNoAD(error); return; }
            extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), posId);
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
        });
    }

    /** onADPresent, onADExposure, onADTick; onADClicked on a tap; onADDismissed on the close mark or when its time is up. */
    public void showAd(ViewGroup container) {
        View v = AdPlaceholder.closable(container.getContext(), listener::onADClicked, this::dismiss);
        container.removeAllViews();
        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdPlaceholder.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(AdPlaceholder.PLAY_MS);
        });
        AdPlaceholder.postDelayed(this::dismiss, AdPlaceholder.PLAY_MS);
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdPlaceholder.post(() -> {
            AdError error = AdError.forPosId(posId);
            if (error != null) { listener.onNoAD(error); return; }
            extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), posId);
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            showAd(container);
        });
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

    private void dismiss() {
        if (over) return;
        over = true;
        listener.onADDismissed();
    }
}
