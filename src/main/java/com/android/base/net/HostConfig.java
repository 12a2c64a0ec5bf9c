/*
 * All three hosts return NetConfig.baseUrl(), so they change together when the environment
 * changes.
 */
package com.android.base.net;

/**
 * 各业务域名, 都取当前环境的域名 (NetConfig.baseUrl)
 */
public final class HostConfig {

    public static String primaryHost() {
        return NetConfig.baseUrl();
    }

    public static String secondaryHost() {
        return NetConfig.baseUrl();
    }

    public static String tertiaryHost() {
        return NetConfig.baseUrl();
    }
}
