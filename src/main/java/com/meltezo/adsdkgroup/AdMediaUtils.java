package com.meltezo.adsdkgroup;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Map;

public class AdMediaUtils {
    /**
     * 穿山甲激励视频的请求唯一id（request_id + tag_id），没有时返回 null
     */
    public static String getReqUniqueId(TTRewardVideoAd ad) {
        if (ad == null) {
            return null;
        }
        Map<String, Object> extra = ad.getMediaExtraInfo();
        if (extra == null || extra.get("request_id") == null) {
            return null;
        }
        Object tag = extra.get("tag_id");
        return extra.get("request_id").toString() + (tag == null ? "" : tag.toString());
    }
}
