/*
 * Loads one KsFeedAd in the constructor. On success it attaches click, show and dislike handlers
 * and reports this wrapper. renderTemplate later replaces the container's content with the SDK's
 * feed view.
 */
package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.ListUtils;

import java.util.List;

/**
 * 快手模板信息流
 */
public class CAdDataKSTemplate extends CAdData<KsFeedAd> {

    public CAdDataKSTemplate(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCallback) {
        super(config);
        renderType = RENDER_TEMPLATE;
        // posId must be numeric. Long.parseLong throws NumberFormatException for any other text,
        // including null, and it does so inside the constructor.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                adCallback.onAdFail("ks template fail " + code + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                if (!ListUtils.isNotEmpty(ads)) {
                    adCallback.onAdFail("no ks template ad");
                    return;
                }
                adEntity = ads.get(0);
                adEntity.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        onClick(null);
                    }

                    @Override
                    public void onAdShow() {
                        onShow();
                    }

                    @Override
                    public void onDislikeClicked() {
                        // The SDK gives no reason, so a fixed index 0 and the value "dislike" are
                        // sent.
                        onDislike(0, "dislike");
                    }
                });
                adCallback.onAdLoad(CAdDataKSTemplate.this);
            }
        });
    }

    @Override
    public void renderTemplate(ViewGroup container) {
        // adEntity is used without a null check, so call this only after onAdLoad.
        View view = adEntity.getFeedView(container.getContext());
        container.removeAllViews();
        // The container is cleared even when no view comes back, and that case is reported as a
        // render failure.
        if (view != null) container.addView(view);
        else onRenderFail();
    }
}
