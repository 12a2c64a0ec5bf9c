/*
 * Loads a UnifiedBannerView. When the config carries a parent view, the banner is placed into it
 * before onAdLoad is reported; otherwise the caller places it later with renderTemplate. Events go
 * to the base class, with clicks passing the banner view itself, and destroy releases the banner.
 */
package com.meltezo.adsdkgroup.model.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 广点通 Banner
 */
public class CAdDataGdtBanner extends CAdData<UnifiedBannerView> {
    /**
     * Once true, later onNoAD calls are not forwarded, so a loaded banner is never also reported
     * as failed.
     */
    private boolean loaded;

    public CAdDataGdtBanner(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCallback) {
        super(config);
        // Marks the ad for template rendering, which is the path renderTemplate below implements.
        renderType = RENDER_TEMPLATE;
        adEntity = new UnifiedBannerView(activity, config.getPosId(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (!loaded) adCallback.onAdFail("gdt banner fail " + error.getErrorCode() + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                loaded = true;
                if (config.getParentView() != null) renderTemplate(config.getParentView());
                adCallback.onAdLoad(CAdDataGdtBanner.this);
            }

            @Override
            public void onADExposure() {
                onShow();
            }

            @Override
            public void onADClosed() {
                onClose();
            }

            @Override
            public void onADClicked() {
                onClick(adEntity);
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        adEntity.loadAD();
    }

    @Override
    public void renderTemplate(ViewGroup container) {
        // A View may have only one parent, so the banner is first detached from any earlier
        // container. Without this, addView would throw IllegalStateException when the banner is
        // re-rendered elsewhere.
        if (adEntity.getParent() instanceof ViewGroup) ((ViewGroup) adEntity.getParent()).removeView(adEntity);
        container.removeAllViews();
        container.addView(adEntity);
    }

    @Override
    public void destroy() {
        if (adEntity != null) adEntity.destroy();
        super.destroy();
    }
}
