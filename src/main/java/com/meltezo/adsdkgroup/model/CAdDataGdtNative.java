/*
 * Wraps an already loaded NativeUnifiedADData for layouts the app draws itself. The constructor
 * routes the SDK's exposure, click, error and status events to the CAdData helpers. The text
 * getters read from the SDK object, and registerClickView binds it to the app's views.
 */
package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通自渲染广告
 */
public class CAdDataGdtNative extends CAdData<NativeUnifiedADData> {

    public CAdDataGdtNative(NativeUnifiedADData ad, BaseAdRequestConfig config) {
        super(config);
        adEntity = ad;
        // The listener is attached in the constructor, so events that arrive before the app sets
        // its listener are dropped by the helpers.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                onShow();
            }

            @Override
            public void onADClicked() {
                // The SDK callback carries no view, so the app's onAdClick receives null.
                onClick(null);
            }

            @Override
            public void onADError(AdError error) {
                onRenderFail();
            }

            @Override
            public void onADStatusChanged() {
                if (adEventListener != null) adEventListener.onADStatusChanged();
            }
        });
    }

    @Override
    public String getTitle() {
        return adEntity.getTitle();
    }

    @Override
    public String getDesc() {
        return adEntity.getDesc();
    }

    @Override
    public String getImageUrl() {
        return adEntity.getImgUrl();
    }

    /**
     * 广点通要求广告视图在 NativeAdContainer 内：容器不是时，把它的子视图移入一个新的 NativeAdContainer
     */
    @Override
    public void registerClickView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        NativeAdContainer adContainer;
        if (container instanceof NativeAdContainer) {
            adContainer = (NativeAdContainer) container;
        } else {
            adContainer = new NativeAdContainer(activity);
            // Moves the children one at a time from index 0, keeping their order, before the
            // wrapper itself becomes the container's only child.
            while (container.getChildCount() > 0) {
                View child = container.getChildAt(0);
                container.removeViewAt(0);
                adContainer.addView(child);
            }
            container.addView(adContainer);
        }
        // Passes null layout params and the app's clickViews; creativeViews is not passed on.
        adEntity.bindAdToView(activity, adContainer, null, clickViews);
    }

    @Override
    public void resume() {
        adEntity.resume();
    }

    @Override
    public void destroy() {
        if (adEntity != null) adEntity.destroy();
        super.destroy();
    }
}
