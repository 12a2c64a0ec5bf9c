package com.meltezo.adsdkgroup;

import android.content.Context;

import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.MidErType;

/**
 * 中台错误上报
 */
public class MidErReporter {
    public static void report(Context context, MidErType type, String product, String accessKey, String userId,
                              String wxCode, String version, String osRelease, String channel, String message) {
        HitProperty.hit("MidEr")
                .put("er_type", type.name())
                .put("product", product)
                .put("access_key", accessKey)
                .put("user_id", userId)
                .put("wx_code", wxCode)
                .put("version", version)
                .put("os_version", osRelease)
                .put("channel", channel)
                .put("package", context == null ? "" : context.getPackageName())
                .put("extend1", message)
                .send();
    }
}
