/*
 * Fluent builder for request parameters. LinkedHashMap keeps insertion order, and params() returns
 * the live map rather than a copy.
 */
package com.android.base.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class Params {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public static Params instance() {
        return new Params();
    }

    public Params put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> params() {
        return params;
    }
}
