// Stand-in for the Tencent GDT (Youlianghui) ad SDK com.qq.e, which no registry serves.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import adnetwork.AdPlaceholder;

/** One template ad; the app adds it to a container after render(). */
public class NativeExpressADView extends FrameLayout {
    private final Map<String, Object> extra;
    private final NativeExpressADListener listener;
    private int ecpm = -1;

    NativeExpressADView(Context context, String posId, NativeExpressADListener listener) {
        super(context);
        extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), posId);
        addView(AdPlaceholder.closable(context, () -> listener.onADClicked(this), () -> {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            listener.onADClosed(this);
        }));
        AdPlaceholder.onShown(this, () -> listener.onADExposure(this));
        this.listener = listener;
    }

    /** onRenderSuccess; onADExposure once on screen; onADClicked on a tap; onADClosed on the close mark. */
    public void render() {
        AdPlaceholder.post(() -> listener.onRenderSuccess(this));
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
