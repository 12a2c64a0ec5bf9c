/*
 * Video ad base that adds a bidding flag on top of CAdVideoData. The flag is null until a subclass
 * assigns it.
 */
package com.meltezo.adsdkgroup.model.video;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * 参与竞价的视频广告
 */
public abstract class CAdVideoBase<T> extends CAdVideoData<T> {
    /**
     * 1：竞价得到的广告
     */
    protected Integer biddingFlag;

    public CAdVideoBase(BaseAdRequestConfig config) {
        super(config);
    }

    public Integer getBiddingFlag() {
        return biddingFlag;
    }
}
