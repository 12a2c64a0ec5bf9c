/*
 * Declares the Retrofit endpoints. Each takes its address through @Url instead of a fixed path,
 * and each returns the raw ResponseBody, which the caller must read or close. download is marked
 * @Streaming, so its body is not buffered in memory first.
 */
package com.meltezo.adsdkgroup.l;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 按完整地址流式下载文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * 广告位的广告配置
     */
    @GET
    Observable<ResponseBody> adConfig(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * 事件上报
     */
    @POST
    Observable<ResponseBody> hit(@Url String url, @Body RequestBody body);
}
