/*
 * Receives a rendered ad's events; CAdData's protected on* helpers forward to it when it is set.
 */
package com.meltezo.adsdkgroup.listener;

import android.view.View;

/**
 * 插屏/模板广告事件
 */
public interface InsertAdListener {
    void onAdClick(View view);

    void onAdShow();

    void onAdClose();

    void onAdSkip();

    void onADStatusChanged();

    void onAdTimeOver();

    void onRenderFail();
}
