/*
 * Eager singleton that, whatever event type is passed, logs it and clears every entry in AdCache,
 * so later requests fetch fresh configuration.
 */
package com.meltezo.adsdkgroup.model.cache;

import com.meltezo.adsdkgroup.h.AdCache;
import com.meltezo.adsdkgroup.h.AdLog;

/**
 * 应用事件到来时让缓存的广告配置过期，下次请求重新拉取
 */
public class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return instance;
    }

    public void startExpToLoad(CacheEventType type) {
        AdLog.logDebug("adSdk cache expire on " + type);
        AdCache.getInstance().clear();
    }
}
