/*
 * Detects ads the SDK has already delivered. It records one request id per reward or full-screen
 * video ad in two static lists and reports any id that is seen again. Each typed check derives the
 * id, passes it with its list to checkRepeat, and stores back the returned list, because trimming
 * may replace that list. An exception is logged and counts as not repeated.
 */
package com.meltezo.adsdkgroup.toutiao;

import android.util.Pair;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adsdkgroup.AdMediaUtils;
import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.h.AdLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日头条SDK重复监控
 */
public class TtRepeatChecker {

    /**
     * Static and shared by every caller; reassigned after each check.
     */
    public static List<String> rewardVideoIds = new ArrayList<>();
    public static List<String> fullScreenVideoIds = new ArrayList<>();
    /**
     * Overwritten from remote config whenever a new id is recorded, so 200 applies only until the
     * first recording.
     */
    public static int maxRecords = 200;


    // FUNCTION REWARED VIDEO --------------------------------------
    public static boolean isRewardRepeat(TTRewardVideoAd ad, BaseAdRequestConfig adRequestConfig) {
        try {
            String reqUniqueId = AdMediaUtils.getReqUniqueId(ad);
            Pair<Boolean, List<String>> dPair = checkRepeat(reqUniqueId, rewardVideoIds, adRequestConfig);
            // Null means the id was empty, so the ad counts as new and nothing is recorded.
            if (dPair == null) return false;
            boolean isRepeat = dPair.first;
            rewardVideoIds = dPair.second;
            return isRepeat;
        } catch (Exception e) {
            AdLog.logJson("adSdk tt repeat error ", e);
            return false;
        }
    }




    // FUNCTION INTER STATIAL --------------------------------------
    public static boolean isFullScreenRepeat(TTFullScreenVideoAd ad, BaseAdRequestConfig adRequestConfig) {
        try {

            if (ad == null) {
                return false;
            }

            if (ad.getMediaExtraInfo() == null) {
                return false;
            }

            String reqUniqueId = null;

            // The id is request_id followed by tag_id. If a key is missing, get returns null and
            // toString throws, and the catch turns that into false.
            reqUniqueId = (ad.getMediaExtraInfo().get("request_id").toString())
                    + (ad.getMediaExtraInfo().get("tag_id").toString());

            Pair<Boolean, List<String>> dPair = checkRepeat(reqUniqueId, fullScreenVideoIds, adRequestConfig);
            if (dPair == null) return false;
            boolean isRepeat = dPair.first;
            fullScreenVideoIds = dPair.second;
            return isRepeat;

        } catch (Exception e) {
            AdLog.logJson("adSdk tt repeat error ", e);
        }
        return false;
    }


    // COMMON FUNCTION ---------------------------------------------
    public static Pair<Boolean, List<String>> checkRepeat(String reqUniqueId,
                                                          List<String> recordedIds,
                                                          BaseAdRequestConfig adRequestConfig) {

        if (reqUniqueId == null || reqUniqueId.length() <= 0) return null;

        // A repeated id is reported but not added again.
        boolean isRepeat = recordedIds.contains(reqUniqueId);
        if (isRepeat) {
            AdLog.logDebug("adSdk tt repeat " + adRequestConfig.getAdType() + "@@" + reqUniqueId);
            reportRepeat(reqUniqueId, adRequestConfig);
        } else {

            recordedIds.add(reqUniqueId);

            maxRecords = AdConfigData.getInstance().getConfig().maxrSetNum;

            // remove old item
            if (recordedIds.size() > maxRecords) {
                List<String> keptIds = new ArrayList<>();
                // Keeps the entries from the last index down to maxRecords/2 + 1, newest first.
                // With maxRecords 200 and 201 entries, indices 200 to 101 remain: 100 ids, in
                // reversed order.
                for (int i = recordedIds.size() - 1; i > (maxRecords / 2); i--) {
                    keptIds.add(recordedIds.get(i));
                }
                recordedIds = keptIds;
            }
        }
        // Callers must store this list, which may be a new trimmed one rather than recordedIds.
        return new Pair<Boolean, List<String>>(isRepeat, recordedIds);
    }

    // FUNCTION REPORT ---------------------------------------------
    public static void reportRepeat(String reqUniqueId, BaseAdRequestConfig adRequestConfig) {
        UserProperty user = AdSdk.getInstance().getUserProperty();
        // The product falls back to an empty string when no user property is set.
        HitProperty.hit("AdData")
                .put("ad_action", "rptAd")
                .put("product", user == null ? "" : user.getProduct())
                .put("ad_id", adRequestConfig.getAdid())
                .put("ad_type", adRequestConfig.getAdType())
                .put("pos_id", adRequestConfig.getPosId())
                .put("extend1", adRequestConfig.getAdExt().ecpm)
                .put("extend3", reqUniqueId)
                .send();
    }
}
