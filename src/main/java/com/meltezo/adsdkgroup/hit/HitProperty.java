/*
 * Builds one analytics event as an ordered map that starts with the event name, then posts it as
 * JSON. put overwrites an earlier value for the same key, including event. send serialises the map
 * with fastjson and posts it on the io scheduler. It closes the body on success and only logs a
 * failure.
 */
package com.meltezo.adsdkgroup.hit;

import com.alibaba.fastjson.JSON;
import com.meltezo.adsdkgroup.h.AdLog;
import com.meltezo.adsdkgroup.h.ApiClient;
import com.meltezo.adsdkgroup.h.UrlBuilder;
import com.meltezo.adsdkgroup.l.ApiService;
import com.meltezo.adsdkgroup.utils.RxSchedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 一条埋点事件：hit(event).put(k, v)...send()，异步上报到埋点服务
 */
public class HitProperty {
    /**
     * LinkedHashMap keeps insertion order, so event is always the first JSON key.
     */
    private final Map<String, Object> properties = new LinkedHashMap<>();

    private HitProperty(String event) {
        properties.put("event", event);
    }

    public static HitProperty hit(String event) {
        return new HitProperty(event);
    }

    public HitProperty put(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public void send() {
        String json = JSON.toJSONString(properties);
        AdLog.logDebug("hit " + json);
        ApiClient.getInstance().create(ApiService.class)
                .hit(UrlBuilder.buildApUrl("hit"), RequestBody.create(MediaType.parse("application/json"), json))
                .subscribeOn(RxSchedulers.io())
                .subscribe(body -> body.close(), e -> AdLog.logDebug("hit fail " + e));
    }
}
