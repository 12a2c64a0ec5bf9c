/*
 * Adapts RewardVideoListener through default methods, so an implementer writes only the three
 * abstract ones.
 */
package com.meltezo.adsdkgroup.listener;

import com.meltezo.adsdkgroup.callback.RewardVideoListener;

/**
 * {@link RewardVideoListener} under the names the full-screen video caller uses: onRewardVerify is
 * onReward, onDownloadProgress is onAdProgress; onAdVideoStart comes when the video starts.
 */
public interface VideoAdListener extends RewardVideoListener {
    void onAdVideoStart();

    void onRewardVerify();

    void onDownloadProgress(long curProgress, long totalProgress);

    @Override
    default void onReward() {
        onRewardVerify();
    }

    @Override
    default void onAdProgress(long curProgress, long totalProgress) {
        onDownloadProgress(curProgress, totalProgress);
    }

    /**
     * This empty default means a time-over event is ignored unless it is overridden.
     */
    @Override
    default void onAdTimeOver() {
    }
}
