package com.android.base.net;

public final class ApiEnv {

    /** 当前环境, 同 NetConfig.env() */
    public static String current() {
        return NetConfig.env();
    }
}
