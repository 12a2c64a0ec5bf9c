// Stand-in for the Tencent GDT (Youlianghui) ad SDK com.qq.e, which no registry serves.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;
import java.util.Map;

import adnetwork.AdPlaceholder;

/** A self-rendered ad: the app draws title/description and binds its views. */
public class NativeUnifiedADData {
    private final Map<String, Object> extra;
    private NativeADEventListener listener;
    private int ecpm = -1;

    NativeUnifiedADData(String posId) {
        extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), posId);
    }

    public String getTitle() {
        // This stub returns a fixed string. The GDT SDK returns the loaded ad's own title.
        return "Ad";
    }

    public String getDesc() {
        return "Ad";
    }

    public String getImgUrl() {
        // This stub always returns null. The GDT SDK returns the loaded ad's image URL.
        return null;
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

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /** onADExposed once the container is on screen; onADClicked on taps of the click views. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(x -> {
            if (listener != null) listener.onADClicked();
        });
        Runnable exposed = () -> {
            if (listener != null) listener.onADExposed();
        };
        if (container.isAttachedToWindow()) AdPlaceholder.post(exposed);
        else AdPlaceholder.onShown(container, exposed);
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
