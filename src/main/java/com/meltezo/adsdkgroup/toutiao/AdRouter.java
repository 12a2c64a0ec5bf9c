/*
 * Routes Pangle ad requests by kind. Feed, splash and express-video requests go through a
 * TtAdLoader cached per position id, and the SDK results are wrapped in the nested CAdData
 * subclasses before they reach the caller. Interaction, banner and full-screen video requests
 * build their model objects directly, and those objects load themselves. The wrappers forward SDK
 * show, click, skip and close events to their base-class hooks.
 */
package com.meltezo.adsdkgroup.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataTTInteraction;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 穿山甲广告路由：每个代码位一个 {@link TtAdLoader}（缓存池），加载结果包装成 CAdData
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdRouter {
    private static final AdRouter instance = new AdRouter();
    // Maps position id to loader. It is read and written only inside the synchronized loader
    // method, so concurrent first calls for the same position share one instance.
    private final Map<String, TtAdLoader> loaders = new HashMap<>();

    public static AdRouter getInstance() {
        return instance;
    }

    // Creates the loader lazily on first use. Later configs with the same position id reuse the
    // loader built from the first config, and other config fields are not re-applied. For example,
    // two calls with posId "x" return the same TtAdLoader.
    public synchronized TtAdLoader loader(BaseAdRequestConfig config) {
        TtAdLoader loader = loaders.get(config.getPosId());
        if (loader == null) {
            loader = new TtAdLoader(config);
            loaders.put(config.getPosId(), loader);
        }
        return loader;
    }

    // Adapts the loader's TTFeedAd callback to a CAdData one by wrapping each ad in FeedData.
    // Failures pass through unchanged.
    public void loadFeed(BaseAdRequestConfig config, AdCallback<CAdData> adCall) {
        loader(config).fetchFeedAd(new AdCallback<TTFeedAd>() {
            @Override
            public void onAdLoad(TTFeedAd ad) {
                adCall.onAdLoad(new FeedData(ad, config));
            }

            @Override
            public void onAdFail(String fail) {
                adCall.onAdFail(fail);
            }
        });
    }

    // Express and insert requests are handled identically, by a CAdDataTTInteraction bound to the
    // caller's activity.
    public void loadExpress(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCall) {
        new CAdDataTTInteraction(activity, config, adCall);
    }

    public void loadInsert(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCall) {
        new CAdDataTTInteraction(activity, config, adCall);
    }

    // Uses the activity from ActivityUtils.getCurrentActivity instead of one supplied by the
    // caller, so it is null when no live activity is tracked.
    public void loadBanner(BaseAdRequestConfig config, AdCallback<CAdData> adCall) {
        new CAdDataTTInteraction(ActivityUtils.getCurrentActivity(), config, adCall);
    }

    // Timeouts are reported as failures with their own message, so the caller sees exactly one of
    // onAdLoad or onAdFail for each SDK outcome.
    public void loadSplash(BaseAdRequestConfig config, AdCallback<CAdSplashData> adCall) {
        loader(config).loadSplashAd(config.getPosId(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                adCall.onAdFail("tt splash fail " + code + message);
            }

            @Override
            public void onTimeout() {
                adCall.onAdFail("tt splash timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                adCall.onAdLoad(new SplashData(ad, config));
            }
        });
    }

    // The full-screen video model loads itself in its constructor, against the currently tracked
    // activity.
    public void loadVideo(BaseAdRequestConfig config, AdCallback<CAdVideoData> adCall) {
        new CAdDataTTFullScreenVideoInteraction(ActivityUtils.getCurrentActivity(), config, adCall);
    }

    /**
     * 全屏尺寸的 Draw 模板视频
     */
    public void loadVideoWithSize(BaseAdRequestConfig config, AdCallback<CAdVideoData> adCall) {
        // The draw express fetch and loadVideoActivity's express fetch share the expressVideo
        // adapter and differ only in which loader method runs.
        loader(config).fetchExpressDrawAd(expressVideo(config, adCall));
    }

    public void loadVideoActivity(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCall) {
        loader(config).fetchExpressAd(expressVideo(config, adCall));
    }

    // Wraps each loaded express ad in ExpressVideoData and passes failures through. A fresh
    // adapter is built for every request, so each one keeps its own config and callback.
    private AdCallback<TTNativeExpressAd> expressVideo(BaseAdRequestConfig config, AdCallback<CAdVideoData> adCall) {
        return new AdCallback<TTNativeExpressAd>() {
            @Override
            public void onAdLoad(TTNativeExpressAd ad) {
                adCall.onAdLoad(new ExpressVideoData(ad, config));
            }

            @Override
            public void onAdFail(String fail) {
                adCall.onAdFail(fail);
            }
        };
    }

    /**
     * 信息流自渲染广告
     */
    static class FeedData extends CAdData<TTFeedAd> {
        /**
         * Holds the feed ad; title and description are read from it on demand rather than copied.
         */
        FeedData(TTFeedAd ad, BaseAdRequestConfig config) {
            super(config);
            adEntity = ad;
        }

        @Override
        public String getTitle() {
            return adEntity.getTitle();
        }

        @Override
        public String getDesc() {
            return adEntity.getDescription();
        }

        @Override
        public void registerClickView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
            // Both plain clicks and creative clicks are reported through the same onClick hook
            // with the clicked view, and onShow fires when the SDK reports exposure.
            adEntity.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    onClick(view);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    onClick(view);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    onShow();
                }
            });
        }
    }

    static class SplashData extends CAdSplashData<TTSplashAd> {
        /**
         * The interaction listener is attached in the constructor, before the wrapper reaches the
         * caller, so no splash event is missed.
         */
        SplashData(TTSplashAd ad, BaseAdRequestConfig config) {
            super(config);
            adEntity = ad;
            ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    splashClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    splashShow();
                }

                @Override
                public void onAdSkip() {
                    splashSkip();
                }

                @Override
                public void onAdTimeOver() {
                    splashTimeOver();
                }
            });
        }

        @Override
        public void renderSplash(Activity activity, ViewGroup container) {
            // Existing children are cleared first so the container holds only the splash view,
            // even when it is rendered again into the same container.
            container.removeAllViews();
            container.addView(adEntity.getSplashView());
        }
    }

    /**
     * 模板视频，showAd 全屏展示
     */
    static class ExpressVideoData extends CAdVideoData<TTNativeExpressAd> {
        /**
         * The express listener is attached at construction, and dismiss, click and show are mapped
         * to the video hooks.
         */
        ExpressVideoData(TTNativeExpressAd ad, BaseAdRequestConfig config) {
            super(config);
            adEntity = ad;
            renderType = 1;
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    videoClose();
                }

                @Override
                public void onAdClicked(View view, int type) {
                    videoClick(view);
                }

                @Override
                public void onAdShow(View view, int type) {
                    videoShow();
                }

                // Render results are ignored; showAd presents the ad without waiting for them.
                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });
        }

        @Override
        public void showAd(Activity activity) {
            // Presents the express ad over the given activity.
            adEntity.showInteractionExpressAd(activity);
        }
    }
}
