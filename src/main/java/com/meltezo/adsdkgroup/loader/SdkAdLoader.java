/*
 * Turns an app position into a loaded ad by walking its ad plan. The load* entry points differ
 * only in which AdSdk method their Load lambda calls. load takes the plan from AdCache or, on a
 * miss, from the ad/config endpoint, caches it and passes it to next. next fills the shared config
 * with each candidate in turn until one loads or none remain.
 */
package com.meltezo.adsdkgroup.loader;

import android.app.Activity;

import com.google.gson.Gson;
import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.h.AdCache;
import com.meltezo.adsdkgroup.h.ApiClient;
import com.meltezo.adsdkgroup.h.UrlBuilder;
import com.meltezo.adsdkgroup.l.ApiService;
import com.meltezo.adsdkgroup.model.AdEntity;
import com.meltezo.adsdkgroup.utils.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 应用的加载入口：按应用广告位（requestPosId）取广告计划（缓存或后台），
 * 依次尝试其中的广告，直到一个加载成功或全部失败。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SdkAdLoader {

    // One network request. The callback it gets is next's wrapper, so a failure moves on through
    // the plan instead of reaching the app.
    private interface Load {
        void run(BaseAdRequestConfig config, AdCallback callback);
    }

    public static void loadImgAd(Activity activity, BaseAdRequestConfig config, AdCallback callback) {
        load(config, callback, (c, cb) -> AdSdk.getInstance().loadAd(activity, c, cb));
    }

    public static void loadBannerAd(Activity activity, BaseAdRequestConfig config, AdCallback callback) {
        load(config, callback, (c, cb) -> AdSdk.getInstance().loadAd(activity, c, cb));
    }

    public static void loadInsertAd(Activity activity, BaseAdRequestConfig config, AdCallback callback) {
        load(config, callback, (c, cb) -> AdSdk.getInstance().loadAd(activity, c, cb));
    }

    // Builds its own config, so splash requests carry no size or parent view.
    public static void loadSplash(Activity activity, int posId, boolean goldPosition, String page, int adPosition, AdCallback callback) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setRequestPosId(posId)
                .setGoldPostion(goldPosition).setAdPage(page).setPosition(adPosition).build();
        load(config, callback, (c, cb) -> AdSdk.getInstance().loadSplashAd(activity, c, cb));
    }

    public static void loadVideo(Activity activity, BaseAdRequestConfig config, AdCallback callback) {
        load(config, callback, (c, cb) -> AdSdk.getInstance().loadRewardVideo(activity, c, cb));
    }

    public static void loadFullScreenVideo(Activity activity, BaseAdRequestConfig config, AdCallback callback) {
        load(config, callback, (c, cb) -> AdSdk.getInstance().loadFullScreenVideo(activity, c, cb));
    }

    private static void load(BaseAdRequestConfig config, AdCallback callback, Load load) {
        String key = String.valueOf(config.getRequestPosId());
        AdEntity entity = AdCache.getInstance().get(key);
        if (entity != null) {
            // A cached plan skips the network. This message is reported only if the plan yields no
            // candidate at all.
            next(key, entity, config, callback, load, "no ad in plan of " + key);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("posId", config.getRequestPosId());
        params.put("appId", AdSdk.getInstance().getAppId());
        params.put("accessKey", AdSdk.getInstance().getAccessKey());
        params.put("channel", AdSdk.getInstance().getChannel());
        // The body is parsed with Gson on the io thread; the cache write and the first attempt
        // then run on the main thread.
        ApiClient.getInstance().create(ApiService.class)
                .adConfig(UrlBuilder.buildGatewayUrl("ad/config"), params)
                .subscribeOn(RxSchedulers.io())
                .map(body -> new Gson().fromJson(body.string(), AdEntity.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    AdCache.getInstance().put(key, e);
                    next(key, e, config, callback, load, "no ad in plan of " + key);
                }, e -> {
                    // A fetch or parse failure is reported once. Nothing is cached, so the next
                    // call for this position fetches again.
                    if (callback != null) callback.onAdFail("ad config fail: " + e.getMessage());
                });
    }

    /**
     * 取计划中的下一个广告去加载；失败时换下一个，没有了才回调失败
     */
    private static void next(String key, AdEntity entity, BaseAdRequestConfig config, AdCallback callback, Load load, String lastFail) {
        // AdCache tracks this key's place in the plan, so this method keeps no index of its own;
        // it stops only when AdCache returns null.
        AdEntity.AdInfo info = AdCache.getInstance().nextAdInfo(entity, key);
        if (info == null) {
            // Reports the last failure text. For example, after two failed candidates the app gets
            // the second one's message.
            if (callback != null) callback.onAdFail(lastFail);
            return;
        }
        // The same config is refilled for each candidate, which overwrites the earlier candidate's
        // fields, except adCount when the new count is not positive.
        config.fill(info);
        load.run(config, new AdCallback() {
            @Override
            public void onAdLoad(Object o) {
                if (callback != null) callback.onAdLoad(o);
            }

            @Override
            public void onAdFail(String fail) {
                // Recursive: each failure tries the next candidate and carries this message
                // forward in case no candidate remains.
                next(key, entity, config, callback, load, fail);
            }
        });
    }
}
