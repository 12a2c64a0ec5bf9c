/*
 * Reports ad request events as AdData hits. base fills the fields every report shares, and hit
 * adds the slot, cache, default and gold flags.
 */
package com.meltezo.adsdkgroup.hit;

import com.meltezo.adsdkgroup.AdSdk;

/**
 * 广告请求上报
 */
public class SdkHit {
    /**
     * Sends only the shared fields.
     */
    public static void hitReq(String action, String posId, int adid, String adPage, int adType) {
        base(action, posId, adid, adPage, adType).send();
    }

    /**
     * Each call sends its own event at once; nothing is batched.
     */
    public static void hit(String action, String posId, int adid, String adPage, int position, boolean cached,
                           boolean isDefaultAd, boolean isGoldPosition, int adType) {
        base(action, posId, adid, adPage, adType)
                .put("ad_position", position)
                .put("is_cache", cached)
                .put("is_default", isDefaultAd)
                .put("is_gold", isGoldPosition)
                .send();
    }

    private static HitProperty base(String action, String posId, int adid, String adPage, int adType) {
        // When no user property is set, product is sent as an empty string instead of failing.
        UserProperty user = AdSdk.getInstance().getUserProperty();
        return HitProperty.hit("AdData")
                .put("ad_action", action)
                .put("product", user == null ? "" : user.getProduct())
                .put("pos_id", posId)
                .put("ad_id", adid)
                .put("ad_page", adPage)
                .put("ad_type", adType);
    }
}
