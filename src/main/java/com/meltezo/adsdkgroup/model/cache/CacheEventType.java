/*
 * Application events that can expire the ad cache; resume is the only one.
 */
package com.meltezo.adsdkgroup.model.cache;

/**
 * 触发广告缓存处理的应用事件
 */
public enum CacheEventType {
    resume
}
