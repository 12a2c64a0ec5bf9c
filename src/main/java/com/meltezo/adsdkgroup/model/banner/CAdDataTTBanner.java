/*
 * Banner variant of CAdDataTTInteraction that wraps the caller's callback. On load it first
 * renders the ad into the config's parent view, when one is set, and then forwards onAdLoad;
 * failures pass straight through.
 */
package com.meltezo.adsdkgroup.model.banner;

import android.app.Activity;

import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataTTInteraction;

/**
 * 穿山甲模板广告（Banner），同 {@link CAdDataTTInteraction}
 */
public class CAdDataTTBanner extends CAdDataTTInteraction {
    public CAdDataTTBanner(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCallback) {
        super(activity, config, new AdCallback<CAdData>() {
            @Override
            public void onAdLoad(CAdData ad) {
                // Rendering before forwarding means the caller receives an ad that is already
                // attached to its container.
                if (config.getParentView() != null) ad.renderTemplate(config.getParentView());
                adCallback.onAdLoad(ad);
            }

            @Override
            public void onAdFail(String fail) {
                adCallback.onAdFail(fail);
            }
        });
    }
}
