/*
 * Detects whether a GDT interstitial or rewarded-video ad repeats an earlier one. It reads the
 * request_id from the ad's extra info and passes it, with a per-type list of seen ids, to
 * TtRepeatChecker.checkRepeat. That call returns both the verdict and the list to keep, and that
 * list replaces the static one, so ids persist across calls for the whole process. Any failure
 * counts as not repeated.
 */
package com.meltezo.adsdkgroup.g;

import android.util.Pair;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.h.AdLog;
import com.meltezo.adsdkgroup.toutiao.TtRepeatChecker;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;
import java.util.List;

public class RepeatAdChecker {
    /**
     * Seen request ids for rewarded videos. The whole list is replaced by the one TtRepeatChecker
     * returns.
     */
    public static List<String> rewardVideoIds = new ArrayList<>();
    public static List<String> interstitialIds = new ArrayList<>();

    /**
     * 查看插屏广告的请求id是否重复
     */
    public static boolean isRepeatInterstitial(UnifiedInterstitialAD interstitialAD, BaseAdRequestConfig adConfig) {
        try {
            String reqUniqueId = getInterstitialId(interstitialAD);
            Pair<Boolean, List<String>> dpair = TtRepeatChecker.checkRepeat(reqUniqueId, interstitialIds, adConfig);
            // A null pair from the checker gives no verdict. It is treated as not repeated and the
            // stored list is left as it is.
            if (dpair == null) {
                return false;
            }
            boolean isRepeat = dpair.first;
            interstitialIds = dpair.second;
            return isRepeat;
        } catch (Exception e) {
            AdLog.logJson("adSdk tt repeat error ",e);
            return false;
        }
    }

    /**
     * 查看激励视频广告的请求id是否重复
     */
    public static boolean isRepeatRewardVideo(RewardVideoAD rewardVideoAD, BaseAdRequestConfig adConfig) {
        try {
            String reqUniqueId = getRewardVideoId(rewardVideoAD);
            Pair<Boolean, List<String>> dpair = TtRepeatChecker.checkRepeat(reqUniqueId, rewardVideoIds, adConfig);
            if (dpair == null) {
                return false;
            }
            boolean isRepeat = dpair.first;
            rewardVideoIds = dpair.second;
            return isRepeat;
        } catch (Exception e) {
            AdLog.logJson("adSdk tt repeat error ",e);
            return false;
        }
    }

    public static String getRewardVideoId(RewardVideoAD rewardVideoAD) {
        String id = null;
        try {
            // Returns null when the extra info has no request_id or when reading it throws. For
            // example, a non-String value fails the cast, is logged at debug level, and gives
            // null.
            Object idJo = rewardVideoAD.getExtraInfo().get("request_id");
            if (idJo != null) {
                id = (String) idJo;
            }
        } catch (Exception e) {
            AdLog.logDebug("adSdk 获取gdt id err");
        }
        return id;
    }

    public static String getInterstitialId(UnifiedInterstitialAD interstitialAD) {
        String id = null;
        try {
            Object idJo = interstitialAD.getExtraInfo().get("request_id");
            if (idJo != null) {
                id = (String) idJo;
            }
        } catch (Exception e) {
            AdLog.logDebug("adSdk 获取gdt id err");
        }
        return id;
    }
}
