package com.android.base.net;

public final class NetUtils {

    /** 当前环境, 同 NetConfig.env(); "production" 为正式环境 */
    public static String env() {
        return NetConfig.env();
    }
}
