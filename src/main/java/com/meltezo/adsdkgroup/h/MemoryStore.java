/*
 * Process-wide in-memory key-value store backed by a ConcurrentHashMap. Its typed read helpers
 * return a fallback instead of throwing, and nothing is persisted.
 */
package com.meltezo.adsdkgroup.h;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存中的键值存储.
 */
public class MemoryStore {

    private Map<String, Object> cache;

    private MemoryStore() {
        cache = new ConcurrentHashMap<String, Object>();
    }

    /**
     * 存入一个键值对
     * @param key 键
     * @param value 值
     */
    public void put(String key, Object value) {
        // Null keys and values are ignored silently, since ConcurrentHashMap would reject them.
        if (key == null) {
            return;
        }

        if (value == null) {
            return;
        }

        this.cache.put(key, value);
    }

    /**
     * 取出一个布尔值
     * @param key 键
     * @return Boolean
     */
    public Boolean getBoolean(String key) {
        // A missing or empty key gives false. A stored non-Boolean fails the cast, which is caught
        // and printed, so false is returned.
        Boolean result = false;
        if (key == null || key.length() == 0) {
            return result;
        }

        try {
            if (this.cache.containsKey(key)) {
                result = (Boolean) this.cache.get(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 放入任意值
     * @param key 键
     * @param value 值
     */
    public void putAny(String key,Object value) {
        // Same as put, but an empty key is also rejected.
        if (key == null || key.length()<=0) {
            return;
        }

        if(value == null) {
            return;
        }
        this.cache.put(key, value);
    }

    /**
     * 取出任意值
     * @param key 键
     * @return Object
     */
    @SuppressWarnings("unchecked")
    public <V> V get(String key) {
        try {
            // The cast is unchecked, so a wrong type fails later at the caller's assignment. A
            // missing key gives null. A null key makes ConcurrentHashMap.get throw, which is
            // caught here and also gives null.
            return (V) this.cache.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取单例类
     */
    public static MemoryStore getInstance() {
        return MemoryStore.SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        private static final MemoryStore instance = new MemoryStore();
    }
}
