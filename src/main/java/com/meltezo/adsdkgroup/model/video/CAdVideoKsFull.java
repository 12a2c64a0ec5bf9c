/*
 * Requests one Kuaishou full-screen video for the configured position as soon as the object is
 * constructed, and reports the outcome through the given AdCallback. On success the first returned
 * ad becomes adEntity. Its SDK interaction events are wired to the CAdVideoData hooks (click,
 * show, complete, skip, close), and only after that is onAdLoad called with this object. showAd
 * plays adEntity, so it belongs after onAdLoad.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.ListUtils;

import java.util.List;

/**
 * 快手全屏视频
 */
public class CAdVideoKsFull extends CAdVideoData<KsFullScreenVideoAd> {

    public CAdVideoKsFull(BaseAdRequestConfig config, AdCallback<CAdVideoData> adCallback) {
        super(config);
        renderType = 1;
        // The position id must be numeric, because Long.parseLong throws NumberFormatException
        // otherwise, before any request is made. adNum(1) asks the SDK for a single ad.
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getPosId())).adNum(1).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                adCallback.onAdFail("ks fullscreen fail " + code + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                // A null or empty list is reported as a failure, so onAdLoad is never sent without
                // an adEntity behind it.
                if (!ListUtils.isNotEmpty(ads)) {
                    adCallback.onAdFail("no ks fullscreen ad");
                    return;
                }
                adEntity = ads.get(0);
                // The listener is attached before onAdLoad, so a caller that shows the ad
                // immediately still receives its events.
                adEntity.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        videoClick(null);
                    }

                    @Override
                    public void onPageDismiss() {
                        videoClose();
                    }

                    // Playback errors are not forwarded to any hook; the load itself was already
                    // reported as successful.
                    @Override
                    public void onVideoPlayError(int code, int extra) {
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        videoComplete();
                    }

                    @Override
                    public void onVideoPlayStart() {
                        videoShow();
                    }

                    @Override
                    public void onSkippedVideo() {
                        videoSkip();
                    }
                });
                adCallback.onAdLoad(CAdVideoKsFull.this);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // adEntity is assigned only in onFullScreenVideoAdLoad, and playback uses a default play
        // config.
        adEntity.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().build());
    }
}
