/*
 * Loads ads through the ByteDance open ad SDK for one request config and keeps a queue of loaded
 * but undelivered ads for each of the feed, draw, express-draw and express formats. Each fetch
 * method hands the oldest queued ad to the callback. When the queue then holds fewer than the
 * config's ad count, it starts a background request with a null callback, so the results only
 * refill the queue. With an empty queue, the request carries the caller's callback: the first
 * loaded ad goes to the caller and the rest stay queued. Full-screen video and splash ads are not
 * queued and go straight to their listener, AdSlot objects are built once per format and reused,
 * and the constructor creates the TTAdNative that the queued and full-screen requests share.
 */
package com.meltezo.adsdkgroup.toutiao;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.ListUtils;
import com.meltezo.adsdkgroup.utils.StringUtils;
import com.meltezo.adsdkgroup.utils.Ui;

import java.util.ArrayList;
import java.util.List;

public class TtAdLoader {
    /**
     * Shared SDK manager, set once by initAdManager; loadSplashAd also uses it to create a
     * separate TTAdNative.
     */
    private TTAdManager ttAdManager;
    private TTAdNative ttAdNative;
    /**
     * Per-format queues, created lazily inside the load listeners. Index 0 is the next ad handed
     * out, and a null queue counts as empty.
     */
    private List<TTFeedAd> feedAds;
    private List<TTDrawFeedAd> drawFeedAds;
    private List<TTNativeExpressAd> expressAds;
    private List<TTNativeExpressAd> expressDrawAds;
    /**
     * Each slot is cached after its first build, so later changes to config or a different adId do
     * not reach it.
     */
    private AdSlot drawFeedSlot;
    private AdSlot feedSlot;
    private AdSlot fullScreenSlot;
    private AdSlot expressSlot;
    private BaseAdRequestConfig config;

    /**
     * 创建广告加载器
     *
     * @param adConfig 请求配置
     */
    public TtAdLoader(@NonNull BaseAdRequestConfig adConfig) {
        this.config = adConfig;
        // Must run before any fetch, because the request methods call ttAdNative directly.
        ensureAdNative();
    }

    /**
     * The order matters here: createAdNative is called on ttAdManager, so the manager is set
     * first, and each object is only created when it is still null.
     */
    private void ensureAdNative() {
        if (ttAdManager == null) {
            initAdManager(AdSdk.getInstance().getContext());
        }

        if (ttAdNative == null) {
            ttAdNative = ttAdManager.createAdNative(AdSdk.getInstance().getContext());
        }
    }

    private synchronized void initAdManager(Context context) {
        ttAdManager = TTAdSdk.getAdManager();
    }

    // ===================================================================
    // CALLBACK FEED AD
    // ===================================================================

    /**
     * 获取信息流广告
     *
     * @param adCallBack callback
     */
    public synchronized void fetchFeedAd(@NonNull AdCallback<TTFeedAd> adCallBack) {
        // Example with adCount 3 and three queued ads: one is removed and delivered, two remain,
        // and since 2 < 3 a refill request starts.
        if (ListUtils.isNotEmpty(feedAds)) {
            TTFeedAd nativeResponse = feedAds.remove(0);
            adCallBack.onAdLoad(nativeResponse);
            //尝试提前请求广告
            if (ListUtils.size(feedAds) < config.getAdCount()) {
                // With a null callback the results only land in feedAds, and a failure is dropped
                // silently.
                requestFeedAd(config.getPosId(), null);
            }
        } else {
            // Empty queue: the caller receives the result of this request directly.
            requestFeedAd(config.getPosId(), adCallBack);
        }
    }

    private void requestFeedAd(String adId, AdCallback<TTFeedAd> adCallBack) {
        // Checked before any SDK call. On a background refill the callback is null, so an empty id
        // is ignored silently.
        if (StringUtils.isEmpty(adId)) {
            if (adCallBack != null) adCallBack.onAdFail("tt adId isEmpty");
            return;
        }

        ttAdNative.loadFeedAd(buildFeedSlot(adId), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadFeedAd fail !!!" + message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // The queue may not exist yet when the first result arrives, so it is created
                // here.
                if (feedAds == null) {
                    feedAds = new ArrayList<>();
                }
                if (ListUtils.isNotEmpty(list)) {
                    // All returned ads are queued first and then the head is delivered, so when
                    // several come back the extras serve later fetches.
                    feedAds.addAll(list);
                    if (adCallBack != null) {
                        adCallBack.onAdLoad(feedAds.remove(0));
                    }
                } else {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no tt FeedAd !!!");
                    }
                }
            }
        });
    }

    /**
     * The 160x80 image size and the adCount request size are fixed at the first build.
     */
    private AdSlot buildFeedSlot(String adId) {
        if (feedSlot == null) {
            //设置可接受的广告图片大小
            feedSlot = new AdSlot.Builder().setCodeId(adId)
                    .setSupportDeepLink(true).setImageAcceptedSize(160, 80)
                    .setAdCount(config.getAdCount())
                    .build();
        }
        return feedSlot;
    }

    // ===================================================================
    // CALLBACK DRAW AD
    // ===================================================================
    public void fetchExpressDrawAd(@NonNull AdCallback<TTNativeExpressAd> adCallBack) {
        // Same serve-then-refill pattern as fetchFeedAd, applied to expressDrawAds.
        if (ListUtils.isNotEmpty(expressDrawAds)) {
            TTNativeExpressAd expressDrawAd = expressDrawAds.remove(0);
            adCallBack.onAdLoad(expressDrawAd);
            //尝试提前请求广告
            if (ListUtils.size(expressDrawAds) < config.getAdCount()) {
                requestExpressDrawAd(config.getPosId(), null);
            }
        } else {
            requestExpressDrawAd(config.getPosId(), adCallBack);
        }
    }

    private void requestExpressDrawAd(String adId, AdCallback<TTNativeExpressAd> adCallBack) {
        if (StringUtils.isEmpty(adId)) {
            if (adCallBack != null) adCallBack.onAdFail("tt adId isEmpty");
            return;
        }

        // 根据广告id，和单次请求的数量，请求到广告数据，在回调中展示广告
        ttAdNative.loadExpressDrawFeedAd(buildExpressDrawSlot(adId), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadDrawFeedAd fail !!!" + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (expressDrawAds == null) {
                    expressDrawAds = new ArrayList<>();
                }
                if (ListUtils.isNotEmpty(list)) {
                    expressDrawAds.addAll(list);
                    if (adCallBack != null) {
                        adCallBack.onAdLoad(expressDrawAds.remove(0));
                    }
                } else {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no tt drawFeedAd !!!");
                    }
                }
            }
        });
    }

    public void fetchDrawFeedAd(@NonNull AdCallback<TTDrawFeedAd> adCallBack) {
        // Same serve-then-refill pattern as fetchFeedAd, applied to drawFeedAds.
        if (ListUtils.isNotEmpty(drawFeedAds)) {
            TTDrawFeedAd drawFeedAd = drawFeedAds.remove(0);
            adCallBack.onAdLoad(drawFeedAd);
            //尝试提前请求广告
            if (ListUtils.size(drawFeedAds) < config.getAdCount()) {
                requestDrawFeedAd(config.getPosId(), null);
            }
        } else {
            requestDrawFeedAd(config.getPosId(), adCallBack);
        }
    }

    private void requestDrawFeedAd(String adId, AdCallback<TTDrawFeedAd> adCallBack) {
        if (StringUtils.isEmpty(adId)) {
            if (adCallBack != null) adCallBack.onAdFail("tt adId isEmpty");
            return;
        }

        // 根据广告id，和单次请求的数量，请求到广告数据，在回调中展示广告
        ttAdNative.loadDrawFeedAd(buildDrawFeedSlot(adId), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadDrawFeedAd fail !!!" + message);
                }
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                if (drawFeedAds == null) {
                    drawFeedAds = new ArrayList<>();
                }
                if (ListUtils.isNotEmpty(list)) {
                    drawFeedAds.addAll(list);
                    if (adCallBack != null) {
                        adCallBack.onAdLoad(drawFeedAds.remove(0));
                    }
                } else {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no tt drawFeedAd !!!");
                    }
                }
            }
        });
    }

    private AdSlot buildDrawFeedSlot(String adId) {
        if (drawFeedSlot == null) {
            // Asks for one ad per request at screen size, whatever config.getAdCount() says.
            drawFeedSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                    .setAdCount(1)
                    .build();
        }
        return drawFeedSlot;
    }

    // ===================================================================
    // CALLBACK FULL_SCREEN_VIDEO
    // ===================================================================
    public void fetchFullScreenVideoAd(AdCallback<TTFullScreenVideoAd> adCallBack) {
        // Not queued: each call issues a fresh request and hands the ad straight to the callback.
        String adId = config.getPosId();
        if (StringUtils.isEmpty(adId)) {
            if (adCallBack != null) adCallBack.onAdFail("tt adId isEmpty");
            return;
        }

        ttAdNative.loadFullScreenVideoAd(buildFullScreenSlot(adId),
                new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (adCallBack != null)
                            adCallBack.onAdFail("tt loadFullScreenVideoAd fail !!!" + message);
                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        if (adCallBack != null) adCallBack.onAdLoad(ttFullScreenVideoAd);
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }
                });
    }

    private AdSlot buildFullScreenSlot(String adId) {
        if (fullScreenSlot == null) {
            // reduce extended ad type codes to the base type
            int type = config.getAdType();
            if (type > 100000) {
                type = type / 100;
            }
            if (type > 10000) {
                type = type / 10;
            }
            // Only type 1016 also sets an express view size. Both variants use the screen size and
            // orientation value 1.
            if (config != null && type == 1016) {
                fullScreenSlot = new AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                        .setExpressViewAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                        .setOrientation(1)
                        .build();
            } else {
                fullScreenSlot = new AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                        .setOrientation(1)
                        .build();
            }
        }

        return fullScreenSlot;
    }

    // ===================================================================

    /**
     * 加载开屏广告
     * @param adId     广告id
     * @param listener 开屏回调
     */
    public void loadSplashAd(String adId, @NonNull TTAdNative.SplashAdListener listener) {
        // Creates its own TTAdNative rather than reusing the field, built from the ttAdManager
        // that the constructor set.
        TTAdNative ttAdNative = ttAdManager.createAdNative(AdSdk.getInstance().getContext());
        // The image width is the full display width, and the height is the display height minus
        // 90dp converted to pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(
                        Ui.getDisplayWidth(AdSdk.getInstance().getContext()),
                        Ui.getDisplayHeight(AdSdk.getInstance().getContext()) - Ui.dpToPx(90))
                .setAdCount(1)
                .build();
        // 2_000 is passed to the SDK as the splash load timeout.
        ttAdNative.loadSplashAd(adSlot, listener, 2_000);
    }

    // ===================================================================
    // CALLBACK EXPRESS AD
    // ===================================================================

    /**
     * 获取模板广告
     *
     * @param adCallBack callback
     */
    public synchronized void fetchExpressAd(@NonNull AdCallback<TTNativeExpressAd> adCallBack) {
        // Same serve-then-refill pattern as fetchFeedAd, applied to expressAds.
        if (ListUtils.isNotEmpty(expressAds)) {
            TTNativeExpressAd nativeResponse = expressAds.remove(0);
            adCallBack.onAdLoad(nativeResponse);
            //尝试提前请求广告
            if (ListUtils.size(expressAds) < config.getAdCount()) {
                requestExpressAd(config.getPosId(), null);
            }
        } else {
            requestExpressAd(config.getPosId(), adCallBack);
        }
    }

    private void requestExpressAd(String adId, AdCallback<TTNativeExpressAd> adCallBack) {
        if (StringUtils.isEmpty(adId)) {
            if (adCallBack != null) adCallBack.onAdFail("tt adId isEmpty");
            return;
        }
        ttAdNative.loadNativeExpressAd(buildExpressSlot(adId), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adCallBack != null) {
                    adCallBack.onAdFail("tt loadFeedAd fail !!!" + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (expressAds == null) {
                    expressAds = new ArrayList<>();
                }
                if (ListUtils.isNotEmpty(list)) {
                    expressAds.addAll(list);
                    if (adCallBack != null) {
                        adCallBack.onAdLoad(expressAds.remove(0));
                    }
                } else {
                    if (adCallBack != null) {
                        adCallBack.onAdFail("no tt FeedAd !!!");
                    }
                }
            }
        });
    }

    private AdSlot buildExpressSlot(String adId) {
        // The config width and height serve as both the express view size and the accepted image
        // size.
        if (expressSlot == null) {
            //设置可接受的广告大小
            expressSlot = new AdSlot.Builder().setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setAdCount(config.getAdCount())
                    .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight()) //期望模板广告view的size
                    .setImageAcceptedSize(config.getAdWidth(), config.getAdHight())
                    .build();
        }
        return expressSlot;
    }

    private AdSlot buildExpressDrawSlot(String adId) {
        // Shares expressSlot with buildExpressSlot, so whichever of the two runs first on this
        // loader fixes the slot that both express paths use.
        if (expressSlot == null) {
            //设置可接受的广告大小
            expressSlot = new AdSlot.Builder().setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setAdCount(config.getAdCount())
                    .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight()) //期望模板广告view的size
                    .setImageAcceptedSize(config.getAdWidth(), config.getAdHight())
                    .build();
        }
        return expressSlot;
    }

    /**
     * Returns the instance that the constructor created and that the queued and full-screen
     * requests use.
     */
    public TTAdNative getAdNative() {
        return ttAdNative;
    }
}
