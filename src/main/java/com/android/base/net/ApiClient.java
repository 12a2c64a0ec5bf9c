/*
 * Keeps one Retrofit client for the current base URL. instance() reads NetConfig.baseUrl() on
 * every call and rebuilds the client when the URL has changed. An environment switch therefore
 * takes effect on the next call, while services created earlier keep the old URL. The method is
 * synchronized, so concurrent callers share one rebuild.
 */
package com.android.base.net;

import com.android.base.net.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 客户端: 域名为 NetConfig.baseUrl(), 域名变化 (切换环境) 后重新创建
 */
public final class ApiClient {

    private static ApiClient instance;

    private final String baseUrl;
    private final Retrofit retrofit;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(converterFactory.getInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized ApiClient instance() {
        String baseUrl = NetConfig.baseUrl();
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    public <T> T getApiService(Class<T> service) {
        return retrofit.create(service);
    }
}
