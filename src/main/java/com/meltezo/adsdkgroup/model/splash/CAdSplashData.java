/*
 * Base for splash ads. Subclasses load in their constructor, display through renderSplash, and
 * turn SDK events into calls of the protected helpers, which forward them to one optional
 * SplashAdListener.
 */
package com.meltezo.adsdkgroup.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.callback.SplashAdListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * 开屏广告
 */
public abstract class CAdSplashData<T> extends CAdData<T> {
    /**
     * May be null, and every helper checks for that, so events fired before setSplashAdListener
     * are dropped silently. Set it before renderSplash to receive show, click, skip, timeout and
     * error events.
     */
    protected SplashAdListener splashAdListener;

    public CAdSplashData(BaseAdRequestConfig config) {
        super(config);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }

    /**
     * 把开屏广告放进容器展示
     */
    public abstract void renderSplash(Activity activity, ViewGroup container);

    protected void splashShow() {
        if (splashAdListener != null) splashAdListener.onAdShow();
    }

    protected void splashClick() {
        if (splashAdListener != null) splashAdListener.onAdClicked();
    }

    protected void splashSkip() {
        if (splashAdListener != null) splashAdListener.onAdSkip();
    }

    protected void splashTimeOver() {
        if (splashAdListener != null) splashAdListener.onAdTimeOver();
    }

    protected void splashError(String msg) {
        if (splashAdListener != null) splashAdListener.onError(msg);
    }
}
