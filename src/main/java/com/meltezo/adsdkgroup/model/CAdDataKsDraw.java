/*
 * Loads one KsDrawAd video ad by posId and exposes it as a template. Clicks and shows go to the
 * CAdData helpers, and the video playback callbacks are ignored. renderTemplate places the SDK's
 * draw view in a container.
 */
package com.meltezo.adsdkgroup.model;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.ListUtils;

import java.util.List;

/**
 * 快手 Draw 视频广告，作为模板放进容器
 */
public class CAdDataKsDraw extends CAdData<KsDrawAd> {

    /**
     * Takes no Activity; the request is built from the scene alone.
     */
    public CAdDataKsDraw(BaseAdRequestConfig config, AdCallback<CAdData> adCallback) {
        super(config);
        renderType = RENDER_TEMPLATE;
        // Builds a scene for one ad. A non-numeric posId makes parseLong throw here, before any
        // request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).adNum(1).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(List<KsDrawAd> ads) {
                if (!ListUtils.isNotEmpty(ads)) {
                    adCallback.onAdFail("no ks draw ad");
                    return;
                }
                adEntity = ads.get(0);
                adEntity.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        onClick(null);
                    }

                    @Override
                    public void onAdShow() {
                        onShow();
                    }

                    // Playback start, pause, resume, end and error reach no listener, so a
                    // playback error is not reported as a render failure.
                    @Override
                    public void onVideoPlayStart() {
                    }

                    @Override
                    public void onVideoPlayPause() {
                    }

                    @Override
                    public void onVideoPlayResume() {
                    }

                    @Override
                    public void onVideoPlayEnd() {
                    }

                    @Override
                    public void onVideoPlayError() {
                    }
                });
                adCallback.onAdLoad(CAdDataKsDraw.this);
            }

            @Override
            public void onError(int code, String msg) {
                adCallback.onAdFail("ks draw fail " + code + msg);
            }
        });
    }

    @Override
    public void renderTemplate(ViewGroup container) {
        // Needs a loaded ad, because adEntity stays null until onDrawAdLoad runs.
        View view = adEntity.getDrawView(container.getContext());
        container.removeAllViews();
        // When no view comes back, the container is left empty and a render failure is reported.
        if (view != null) container.addView(view);
        else onRenderFail();
    }
}
