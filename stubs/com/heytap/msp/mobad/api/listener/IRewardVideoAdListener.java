// Stand-in for the OPPO (HeyTap) mobile ad SDK com.heytap.msp.mobad.api, which no registry serves.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onAdClick(long playMs);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long playMs);

    void onReward(Object... data);
}
