// Stand-in for the Tencent GDT (Youlianghui) ad SDK com.qq.e, which no registry serves.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import adnetwork.AdPlaceholder;

/** A banner view the app adds to its layout; loadAD fills it. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private Map<String, Object> extra;
    private int ecpm = -1;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** onADReceive (or onNoAD); onADExposure once on screen; onADClicked on a tap; onADClosed on the close mark. */
    public void loadAD() {
        AdPlaceholder.post(() -> {
            AdError error = AdError.forPosId(posId);
            if (error != null) { listener.onNoAD(error); return; }
            extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), posId);
            removeAllViews();
            addView(AdPlaceholder.closable(getContext(), listener::onADClicked, () -> {
                removeAllViews();
                listener.onADClosed();
            }));
            if (isAttachedToWindow()) AdPlaceholder.post(listener::onADExposure);
            else AdPlaceholder.onShown(this, listener::onADExposure);
            listener.onADReceive();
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

    public void destroy() {
        removeAllViews();
    }
}
