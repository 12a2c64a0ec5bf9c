/*
 * Holds a direct-placement video taken from the config's AdExt entry, with its eCPM copied from
 * that entry; showAd deliberately does nothing.
 */
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * 直投视频：不经广告平台，由配置给出；SDK 不播放它（renderType 2），由应用按配置展示
 */
public class CAdVideoZK extends CAdVideoData<BaseAdRequestConfig.AdExt> {

    public CAdVideoZK(BaseAdRequestConfig.AdExt adExt, BaseAdRequestConfig config) {
        super(config);
        adEntity = adExt;
        renderType = 2;
        // eCPM comes from the AdExt entry itself, not from any ad platform response.
        eCPM = adExt.ecpm;
    }

    @Override
    public void showAd(Activity activity) {
    }
}
