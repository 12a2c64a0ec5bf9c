// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import adnetwork.AdPlaceholder;

/** Loads each kind of ad for a scene: the listener gets scene.adNum ads, or onError for a scene without a position id. */
public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private interface Error {
        void onError(int code, String msg);
    }

    private static <T> void load(KsScene scene, Function<KsScene, T> make, Error error, Consumer<List<T>> done) {
        AdPlaceholder.post(() -> {
            if (scene == null || scene.posId <= 0) { error.onError(40003, "posId is invalid"); return; }
            List<T> ads = new ArrayList<>();
            // This stub always delivers exactly max(1, adNum) ads. The Kuaishou SDK may fill fewer
            // than were asked for.
            for (int i = 0; i < Math.max(1, scene.adNum); i++) ads.add(make.apply(scene));
            done.accept(ads);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        load(scene, KsRewardVideoAd::new, l::onError, l::onRewardVideoAdLoad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        load(scene, KsFullScreenVideoAd::new, l::onError, l::onFullScreenVideoAdLoad);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
        load(scene, KsInterstitialAd::new, l::onError, ads -> {
            l.onRequestResult(ads.size());
            l.onInterstitialAdLoad(ads);
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener l) {
        load(scene, KsDrawAd::new, l::onError, l::onDrawAdLoad);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener l) {
        load(scene, KsFeedAd::new, l::onError, l::onFeedAdLoad);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        load(scene, KsSplashScreenAd::new, l::onError, ads -> {
            l.onRequestResult(ads.size());
            l.onSplashScreenAdLoad(ads.get(0));
        });
    }
}
