/*
 * Builds full backend URLs from a path by prefixing a base host chosen by debug mode. The ad.host
 * system property, when set, overrides either host.
 */
package com.meltezo.adsdkgroup.h;

import com.meltezo.adsdkgroup.AdSdk;

public class UrlBuilder {

    public static String buildGatewayUrl(String url) {

        return host(AdSdk.getInstance().isDebug() ? "http://test.api.example/" : "https://gateway.api.example/") + url;
    }

    public static String buildApUrl(String url) {
        return host(AdSdk.getInstance().isDebug() ? "http://test.api.example/" : "https://ap.api.example/") + url;
    }

    /** The ad backend's base: system property ad.host when set, else the environment's fixed host. */
    private static String host(String fixed) {
        String host = System.getProperty("ad.host", fixed);
        return host.endsWith("/") ? host : host + "/";
    }
}
