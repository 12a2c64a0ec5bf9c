/*
 * Base for reward and full-screen video ads. It records the config's eCPM when it is built.
 * Subclasses turn SDK events into calls of the protected video helpers, which forward them to one
 * optional RewardVideoListener.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;
import android.view.View;

import com.meltezo.adsdkgroup.callback.RewardVideoListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.VideoAdListener;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * 激励视频/全屏视频广告。renderType 1：由 showAd 展示
 */
public abstract class CAdVideoData<T> extends CAdData<T> {
    public double eCPM;
    /**
     * May be null, in which case every helper drops its event. Set it before showAd to receive
     * those events.
     */
    protected RewardVideoListener rewardAdListener;

    public CAdVideoData(BaseAdRequestConfig config) {
        super(config);
        // Read once at construction into a primitive, so later changes to the config's ecpm are
        // not seen here.
        this.eCPM = config.getAdExt().ecpm;
    }

    public double getECPM() {
        return eCPM;
    }

    /**
     * 在页面上播放视频
     */
    public abstract void showAd(Activity activity);

    public void setRewardAdListener(RewardVideoListener listener) {
        this.rewardAdListener = listener;
    }

    protected void videoShow() {
        if (rewardAdListener != null) rewardAdListener.onAdShow();
        // A listener that also implements VideoAdListener gets onAdVideoStart right after
        // onAdShow.
        if (rewardAdListener instanceof VideoAdListener) ((VideoAdListener) rewardAdListener).onAdVideoStart();
    }

    protected void videoClick(View view) {
        if (rewardAdListener != null) rewardAdListener.onAdClick(view);
    }

    protected void videoComplete() {
        if (rewardAdListener != null) rewardAdListener.onVideoComplete();
    }

    protected void videoReward() {
        if (rewardAdListener != null) rewardAdListener.onReward();
    }

    protected void videoSkip() {
        if (rewardAdListener != null) rewardAdListener.onAdSkip();
    }

    protected void videoClose() {
        if (rewardAdListener != null) rewardAdListener.onAdClose();
    }
}
