/*
 * Singleton in-memory map from position id to AdEntity, shared across pages. nextAdInfo consumes
 * the entity's adIdList one id at a time, skips zero ids and drops the position from the cache
 * once the list is used up. It then resolves the id to an AdInfo keyed by the id's string form.
 * findAdInfo resolves a given id without consuming anything.
 */
package com.meltezo.adsdkgroup.h;

import com.meltezo.adsdkgroup.model.AdEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Function 广告缓存 现跨页面共享数据
 */
public class AdCache {
    private static AdCache instance;
    private Map<String, AdEntity> entities;

    public static AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    private AdCache() {
        if (entities == null) {
            entities = new HashMap<>();
        }
    }

    public void clear() {
        if (entities != null)
            entities.clear();
    }

    /**
     * 缓存广告位对应的广告配置
     */
    public synchronized void put(String posId, AdEntity entity) {
        entities.put(posId, entity);
    }

    /**
     * Returns null when the position id has no entry.
     */
    public AdEntity get(String posId) {
        if (entities.containsKey(posId)) {
            return entities.get(posId);
        } else {
            return null;
        }
    }

    /**
     * 获取下一个当前广告
     */
    public AdEntity.AdInfo nextAdInfo(AdEntity adEntity, String posId) {

        // The checks read the list through adEntity, but removals go through the cached entry for
        // posId. Both must refer to the same list for these checks to hold.
        if (adEntity == null || adEntity.adIdList == null || adEntity.adIdList.isEmpty())
            return null;
        int id = entities.get(posId).adIdList.remove(0);
        // Zero ids are skipped. For example, the list [0, 0, 5] consumes three entries and yields
        // 5, while [0] alone empties the list and evicts the position.
        while (id == 0) {
            if (adEntity.adIdList.isEmpty()) {
                entities.remove(posId);
                return null;
            }
            id = entities.get(posId).adIdList.remove(0);
        }
        if (adEntity.adInfo == null)
            return null;
        // The lookup uses the decimal string of the id, so 5 becomes "5". A missing mapping
        // returns null after the id has already been consumed.
        AdEntity.AdInfo info = adEntity.adInfo.get(String.valueOf(id));
        if (info == null)
            return null;
        // The chosen id is stored on the shared AdInfo object, so anyone holding that info sees
        // it.
        info.currentId = id;
        // The position is evicted once its last id is used, and the next get for it returns null.
        if (entities.get(posId).adIdList.isEmpty()) {
            entities.remove(posId);
        }
        return info;
    }

    public AdEntity.AdInfo findAdInfo(AdEntity adEntity, int searchId) {

        if (adEntity == null)
            return null;
        if (adEntity.adInfo == null)
            return null;
        AdEntity.AdInfo info = adEntity.adInfo.get(String.valueOf(searchId));
        if (info == null)
            return null;
        // Like nextAdInfo, this sets currentId on the AdInfo, but it leaves adIdList and the cache
        // untouched.
        info.currentId = searchId;

        return info;
    }

}
