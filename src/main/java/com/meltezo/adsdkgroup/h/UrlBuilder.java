package com.meltezo.adsdkgroup.h;

import com.meltezo.adsdkgroup.AdSdk;

public class UrlBuilder {

    public static String buildGatewayUrl(String url) {

        return (AdSdk.getInstance().isTestEnv() ? "http://test.api.example/" : "https://gateway.api.example/") + url;
    }

    public static String buildApUrl(String url) {
        return (AdSdk.getInstance().isTestEnv() ? "http://test.api.example/" : "https://ap.api.example/") + url;
    }
}
