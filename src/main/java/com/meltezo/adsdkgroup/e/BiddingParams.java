/*
 * Holds one shared bid setting, a bid type and a video ad, and turns it into Baidu
 * RequestParameters that carry them as custom extension fields. setBidInfo must run before
 * buildRequestParameters can return anything other than null.
 */
package com.meltezo.adsdkgroup.e;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.model.video.CAdVideoBase;

/**
 * Function :baidu 竞价设置类
 */
public class BiddingParams {

    private static BiddingParams instance;
    // 用于竞价的视频广告
    private static CAdVideoBase adVideo;
    // bidType：设置竞价方式
    private static Integer bidType = -1;

    public static BiddingParams getInstance() {
        if (instance == null) {
            instance = new BiddingParams();
        }
        return instance;
    }

    public void setBidInfo(int type, CAdVideoBase video) {
        bidType = type;
        adVideo = video;
    }

    /**
     * 百度竞价RequestParameters
     */
    public RequestParameters buildRequestParameters() {
        if (adVideo == null || bidType == -1) {
            return null;
        }
        //C:渠道号
        int cn = 1;
        // The channel code is 3 only when the ad's bidding flag is exactly 1. A null flag or any
        // other value keeps 1.
        if (adVideo.getBiddingFlag() != null && adVideo.getBiddingFlag() == 1) {
            cn = 3;
        }
        // Field B is ECPM times 100, truncated to an int, so 12.345 is sent as "1234". Field S is
        // sent as the text "null" if the oaid is null.
        return new RequestParameters.Builder()
                .addCustExt("A", bidType + "")//透传的竞赛类型
                .addCustExt("B", (int) (adVideo.getECPM() * 100.0) + "")//底价
                .addCustExt("C", cn + "")//渠道号
                .addCustExt("S", AdSdk.getInstance().getUserProperty().getOaid() + "")//oaid
                .build();
    }

}
