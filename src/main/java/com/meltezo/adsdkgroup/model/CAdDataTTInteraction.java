/*
 * Fetches one TTNativeExpressAd through the AdRouter loader for this config. It wires the ad's
 * interaction and dislike callbacks to the CAdData helpers, then reports either this wrapper or
 * the loader's failure text. The loaded ad can be placed in a container with renderTemplate or
 * shown over an activity with renderScreen.
 */
package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.toutiao.AdRouter;

/**
 * 穿山甲模板广告：renderTemplate 放进容器，renderScreen 作为插屏展示
 */
public class CAdDataTTInteraction extends CAdData<TTNativeExpressAd> {

    public CAdDataTTInteraction(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCallback) {
        super(config);
        renderType = RENDER_TEMPLATE;
        AdRouter.getInstance().loader(config).fetchExpressAd(new AdCallback<TTNativeExpressAd>() {
            @Override
            public void onAdLoad(TTNativeExpressAd ad) {
                adEntity = ad;
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        onClose();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        onClick(view);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        onShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        CAdDataTTInteraction.this.onRenderFail();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    }
                });
                // With no activity, no dislike callback is registered, so dislikeListener never
                // hears from this ad.
                if (activity != null) {
                    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            onDislike(position, value);
                        }

                        @Override
                        public void onCancel() {
                            // Cancel calls the listener directly, because CAdData has no helper
                            // for it; the enforce flag on onSelected is likewise dropped.
                            if (dislikeListener != null) dislikeListener.onCancel();
                        }
                    });
                }
                // Reported only after the listeners are set, so the app cannot render before
                // events are wired.
                adCallback.onAdLoad(CAdDataTTInteraction.this);
            }

            @Override
            public void onAdFail(String fail) {
                adCallback.onAdFail(fail);
            }
        });
    }

    @Override
    public void renderTemplate(ViewGroup container) {
        if (adEntity == null) return;
        View view = adEntity.getExpressAdView();
        // Detaches the view from any earlier parent first, since Android throws when adding a view
        // that already has one; this lets the ad move between containers.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.removeAllViews();
        container.addView(view);
        // render runs after the view is attached. Its success is ignored, and a failure goes to
        // onRenderFail.
        adEntity.render();
    }

    @Override
    public void renderScreen(Activity activity) {
        // Does nothing before the ad has loaded or after destroy.
        if (adEntity != null) adEntity.showInteractionExpressAd(activity);
    }

    @Override
    public void destroy() {
        if (adEntity != null) adEntity.destroy();
        super.destroy();
    }
}
