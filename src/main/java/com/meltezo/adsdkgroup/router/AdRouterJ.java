/*
 * Offers a single shared entry point that loads a Pangle rewarded video and hands it to a CAdData
 * callback. All the work happens in the CAdVideoTTReward constructor.
 */
package com.meltezo.adsdkgroup.router;

import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTReward;
import com.meltezo.adsdkgroup.utils.ActivityUtils;

/**
 * 通过广告加载入口请求穿山甲激励视频，结果作为 CAdData
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdRouterJ {
    private static final AdRouterJ instance = new AdRouterJ();

    public static AdRouterJ getInstance() {
        return instance;
    }

    public void loadReward(BaseAdRequestConfig config, AdCallback<CAdData> adCall) {
        // The raw cast lets the CAdData callback receive the CAdVideoTTReward. The constructor
        // starts the load itself, so the new object is not kept here. The activity is the newest
        // live one that ActivityUtils tracks.
        new CAdVideoTTReward(ActivityUtils.getCurrentActivity(), config, (AdCallback) adCall);
    }
}
