// Stand-in for the Tencent GDT (Youlianghui) ad SDK com.qq.e, which no registry serves.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import adnetwork.AdPlaceholder;

/** Interstitial (half screen) or full-screen interstitial video. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Map<String, Object> extra;
    private int ecpm = -1;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** onADReceive, onVideoCached, onRenderSuccess; or onNoAD. */
    public void loadAD() {
        AdPlaceholder.post(() -> {
            AdError error = AdError.forPosId(posId);
            if (error != null) { listener.onNoAD(error); return; }
            extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), posId);
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        // This stub just repeats loadAD. The GDT SDK loads a full-screen video interstitial here.
        loadAD();
    }

    /** onADOpened, onADExposure; onADClicked on a tap; onADClosed on close. */
    public void show() {
        show(activity);
    }

    public void show(Activity a) {
        AdPlaceholder.showFullScreen(a, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, null, null, listener::onADClosed);
    }

    public void showFullScreenAD(Activity a) {
        show(a);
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

    public void destroy() {
    }
}
