/*
 * Resolves the API environment and its base URL.
 */
package com.android.base.net;

import com.android.base.helper.Pref;

/**
 * 接口环境与域名. 环境取系统属性 api.env, 否则取调试页保存的 apiEnv (默认 production), 域名取系统属性 api.host,
 * 未设置时用该环境自带的域名.
 */
public final class NetConfig {

    public static final String PRODUCTION = "production";

    public static String env() {
        // The preference is read even when the property is set, because it is passed as the
        // getProperty default.
        return System.getProperty("api.env", Pref.getString("apiEnv", PRODUCTION));
    }

    public static String baseUrl() {
        String host = System.getProperty("api.host");
        if (host != null) {
            // Retrofit requires a base URL that ends in a slash, so one is added if missing.
            return host.endsWith("/") ? host : host + "/";
        }
        switch (env()) {
            case "staging":
                return "https://staging.api.backend.example/";
            case "test":
                return "https://test.api.backend.example/";
            // Any unknown env value, and production, falls to the production host.
            default:
                return "https://api.backend.example/";
        }
    }
}
