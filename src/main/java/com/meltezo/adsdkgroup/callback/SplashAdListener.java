package com.meltezo.adsdkgroup.callback;

/**
 * 开屏广告事件
 */
public interface SplashAdListener {
    void onAdShow();

    void onAdClicked();

    void onAdTimeOver();

    void onAdSkip();

    void onError(String msg);
}
