// Stand-in for the Baidu mobile ads SDK com.baidu.mobads.sdk.api, which no registry serves.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdFailed(int code, String msg);

    void onNoAd(int code, String msg);

    void onADExposed();

    void onAdClick();

    void onAdClose();
}
