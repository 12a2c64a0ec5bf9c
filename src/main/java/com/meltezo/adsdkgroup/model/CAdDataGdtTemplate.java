/*
 * Requests one NativeExpressADView in the constructor and reports through adCallback, either a
 * failure message or this wrapper once the view arrives. renderTemplate puts the view in a
 * container and starts rendering. Exposure, click, close and render-failure callbacks go to the
 * CAdData helpers.
 */
package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.g.NativeAdManager;
import com.meltezo.adsdkgroup.utils.ListUtils;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通模板广告
 */
public class CAdDataGdtTemplate extends CAdData<NativeExpressADView> {

    public CAdDataGdtTemplate(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCallback) {
        super(config);
        renderType = RENDER_TEMPLATE;
        // The size comes from NativeAdManager.adSize, not from the request's width and height.
        new NativeExpressAD(activity, NativeAdManager.adSize, config.getPosId(), new NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                adCallback.onAdFail("gdt template fail " + error.getErrorCode() + error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                // An empty list counts as a failure, so SdkAdLoader moves on to the next
                // candidate.
                if (!ListUtils.isNotEmpty(ads)) {
                    adCallback.onAdFail("no gdt template ad");
                    return;
                }
                // Only the first view is kept, matching the single ad requested by loadAD(1).
                adEntity = ads.get(0);
                adCallback.onAdLoad(CAdDataGdtTemplate.this);
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                CAdDataGdtTemplate.this.onRenderFail();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                onShow();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                onClick(view);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                onClose();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
            }
        }).loadAD(1);
    }

    @Override
    public void renderTemplate(ViewGroup container) {
        // Before a load succeeds there is nothing to show, so the container is left as it was.
        if (adEntity == null) return;
        container.removeAllViews();
        // The view is added before render; render results then arrive through onRenderFail or the
        // empty onRenderSuccess.
        container.addView(adEntity);
        adEntity.render();
    }

    @Override
    public void destroy() {
        if (adEntity != null) adEntity.destroy();
        super.destroy();
    }
}
