package com.meltezo.adsdkgroup.callback;

import android.view.View;

/**
 * 激励视频/全屏视频事件
 */
public interface RewardVideoListener {
    void onAdShow();

    void onAdClick(View view);

    void onAdClose();

    void onVideoComplete();

    void onReward();

    void onAdSkip();

    void onAdTimeOver();

    void onDownloadFinished();

    void onInstalled();

    void onAdProgress(long curProgress, long totalProgress);
}
