/*
 * Treats a KsDrawAd as a video ad. The constructor loads one draw ad and wires its events, showAd
 * lays the draw view over the whole window, and close removes it again when playback ends or
 * fails. drawView is shared by showAd, the click callback and close, linking the view on screen to
 * the events about it.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;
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
 * 快手 Draw 视频作为视频广告：showAd 把视频全屏铺在页面上，播完即关闭
 */
public class CAdVideoKsDraw extends CAdVideoData<KsDrawAd> {
    /**
     * The view added in showAd. It is null before showAd runs or when the ad returned no view;
     * then clicks carry a null view and close does nothing.
     */
    private View drawView;

    public CAdVideoKsDraw(BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        renderType = 1;
        // posId must be a decimal long, or parseLong throws from the constructor.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).adNum(1).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(List<KsDrawAd> ads) {
                // An empty result fails the load and leaves adEntity null.
                if (!ListUtils.isNotEmpty(ads)) {
                    adCallback.onAdFail("no ks draw ad");
                    return;
                }
                adEntity = ads.get(0);
                adEntity.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        videoClick(drawView);
                    }

                    @Override
                    public void onAdShow() {
                        videoShow();
                    }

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
                        // Completion is reported before the view is removed and closed.
                        videoComplete();
                        close();
                    }

                    @Override
                    public void onVideoPlayError() {
                        // A playback error closes the view without reporting completion.
                        close();
                    }
                });
                adCallback.onAdLoad(CAdVideoKsDraw.this);
            }

            @Override
            public void onError(int code, String msg) {
                adCallback.onAdFail("ks draw fail " + code + msg);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        drawView = adEntity.getDrawView(activity);
        // With no view, nothing is added to the window.
        if (drawView == null) return;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(drawView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void close() {
        // Closing only while the view is still attached means a second end or error finds no
        // parent, removes nothing, and reports no second close.
        if (drawView != null && drawView.getParent() instanceof ViewGroup) {
            ((ViewGroup) drawView.getParent()).removeView(drawView);
            videoClose();
        }
    }
}
