/*
 * Acts as the single entry point for an ad library that wraps several third-party ad SDKs. The
 * host app first calls init to store its context, keys and optional privacy controller. It then
 * calls the per-network init methods, and each one configures one SDK from those stored values
 * plus optional Prefs overrides. Each load method records a request hit, reduces the config's ad
 * type to a base code, and passes the request to a router, a manager, or a per-network model class
 * chosen by that code. setUserProperty stores user data that the privacy callbacks read later, and
 * on cold boot it raises the static flags before a permission report goes out on a background
 * thread. All state lives in one lazily created instance reached through getInstance.
 */
package com.meltezo.adsdkgroup;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.callback.TtInitCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.h.AdLog;
import com.meltezo.adsdkgroup.h.MemoryStore;
import com.meltezo.adsdkgroup.h.Prefs;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.SdkHit;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.model.AdAuthCustomerController;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataGdtTemplate;
import com.meltezo.adsdkgroup.model.CAdDataKSTemplate;
import com.meltezo.adsdkgroup.model.CAdDataKsDraw;
import com.meltezo.adsdkgroup.model.CAdDataTTInteraction;
import com.meltezo.adsdkgroup.model.Insert.CAdDataBDInsert;
import com.meltezo.adsdkgroup.model.Insert.CAdDataGDTInsert;
import com.meltezo.adsdkgroup.model.Insert.CAdDataKSInterstitical;
import com.meltezo.adsdkgroup.model.Insert.CAdDataTTInsert;
import com.meltezo.adsdkgroup.model.banner.CAdDataGdtBanner;
import com.meltezo.adsdkgroup.model.banner.CAdDataTTBanner;
import com.meltezo.adsdkgroup.model.cache.AdCacheManager;
import com.meltezo.adsdkgroup.model.cache.CacheEventType;
import com.meltezo.adsdkgroup.model.splash.CAdDataGdtSplash;
import com.meltezo.adsdkgroup.model.splash.CAdDataKsSplash;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdDataGDTFullScreenVideoInteraction;
import com.meltezo.adsdkgroup.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adsdkgroup.model.video.CAdVideoBaiduReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoGdtReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoHuaweiReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsDraw;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsFull;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoOppoReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoVivoReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoZK;
import com.meltezo.adsdkgroup.g.NativeAdManager;
import com.meltezo.adsdkgroup.router.AdRouterJ;
import com.meltezo.adsdkgroup.toutiao.AdRouter;
import com.meltezo.adsdkgroup.utils.ActivityUtils;
import com.meltezo.adsdkgroup.utils.PermissionUtils;
import com.meltezo.adsdkgroup.utils.StringUtils;
import com.meltezo.adsdkgroup.utils.Ui;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashMap;
import java.util.Map;

public class AdSdk {
    /**
     * Read by isCanExposure and changed only by setCanExposure. It starts as true, so exposure
     * stays enabled until a caller turns it off.
     */
    private boolean exposureEnabled = true;
    /**
     * Set only by init. initKs, initOppo, initTt, initGdt, createNotificationChannel and the
     * permission upload all read it, so init has to run before any of them.
     */
    private Context context;
    private String accessKey;
    private String gdtAppId;
    private String ttAppId;
    private String ksAppId;
    private String oppoAppId;
    /**
     * The numeric app id given to init, kept apart from the per-network string ids below.
     */
    private int appId;
    private String appName;
    private Application application;
    private boolean debug;
    private UserProperty userProperty;
    /**
     * Optional privacy controller from the eight-argument init; when it is null, each network init
     * falls back to its own answers. initTt passes it where a TTCustomController is expected, so
     * the type must be assignable to that class.
     */
    private AdAuthCustomerController authController;
    private String channel;
    private int strategyId;
    /**
     * Chooses which of the two directDownloadNetworkType forms initTt builds its config with.
     */
    private boolean downloadDialog;
    private boolean showRewardTip;
    /**
     * Flags A through O start false. handleColdBoot switches all of them to true together when the
     * user property reports a cold boot, and nothing in this class sets them back to false. flagP
     * starts true and handleColdBoot does not touch it.
     */
    public static boolean flagA = false;
    public static boolean flagB = false;
    public static boolean flagC = false;
    public static boolean flagD = false;
    public static boolean flagE = false;
    public static boolean flagF = false;
    public static boolean flagG = false;
    public static boolean flagH = false;
    public static boolean flagI = false;
    public static boolean flagJ = false;
    public static boolean flagK = false;
    public static boolean flagL = false;
    public static boolean flagM = false;
    public static boolean flagN = false;
    public static boolean flagO = false;
    public static boolean flagP = true;

    /**
     * Same as the full init but with a null controller, so the network SDKs get their fallback
     * privacy answers.
     */
    public void init(Context context, Application application, String accessKey, int appId, String appName, boolean needDialog, boolean showRewardTip) {
       init(context,application,accessKey,appId,appName,needDialog,showRewardTip,null);
    }
    /**
     * Prefs.init runs here before any network init reads the IS_OPEN_* and APPID_* keys.
     * createNotificationChannel comes last because it needs the context assigned at the top of
     * this method.
     */
    public void init(Context context,Application application, String accessKey, int appId, String appName, boolean needDialog, boolean showRewardTip, AdAuthCustomerController customerController) {
        this.context = context;
        this.accessKey = accessKey;
        this.appId = appId;
        this.appName = appName;
        this.channel = ActivityUtils.getChannelName(context);
        this.downloadDialog = needDialog;
        this.showRewardTip = showRewardTip;
        this.application = application;
        this.authController = customerController;
        Prefs.init(context);
        ActivityUtils.register(application);
        createNotificationChannel();
    }

    public void initKs(String appId) {
        // The toggle defaults to true, so the SDK is skipped only when the stored value is false;
        // when skipped, ksAppId keeps whatever value it had before.
        if(!Prefs.getBoolean("IS_OPEN_KS",true)){
            AdLog.logDebug("快手sdk未初始化");
            return;
        }
        ksAppId = appId;
        // A non-empty stored APPID_KS wins over the argument. For example, an argument "a" with
        // stored value "b" initializes with "b".
        if(StringUtils.isNotEmpty(Prefs.getString("APPID_KS"))){
            ksAppId = Prefs.getString("APPID_KS");
        }
        AdLog.logDebug("ksAppId:"+ksAppId);
        SdkConfig.Builder configBuilder = new SdkConfig.Builder();
        // With no controller, no custom controller is set and KsAdSDK keeps its own defaults. Each
        // callback reads authController through getInstance at the moment the SDK asks.
        if(authController!=null){
            configBuilder.customController(new KsCustomController() {
                @Override
                public boolean canReadLocation() {
                    return AdSdk.getInstance().authController.isCanUseLocation();
                }

                @Override
                public String getImei() {
                    return AdSdk.getInstance().authController.getImei();
                }

                @Override
                public String getAndroidId() {
                    return AdSdk.getInstance().authController.getAndroidId();
                }

                @Override
                public String getOaid() {
                    return AdSdk.getInstance().authController.getDevOaid();
                }

                @Override
                public String getMacAddress() {
                    return AdSdk.getInstance().authController.getMacAddress();
                }

                @Override
                public boolean canUseNetworkState() {
                    return AdSdk.getInstance().authController.isCanUseWifiState();
                }
            });
        }
        // debug is copied now, so setDebug must be called before this to affect the SDK.
        KsAdSDK.init(getInstance().getContext(),
                configBuilder
                        .appId(ksAppId)
                        .appName(appName)
                        .showNotification(true)
                        .debug(debug)
                        .build());
    }
    public void initOppo(String appId){
        // Unlike the KS, TT and GDT inits, this one has no Prefs toggle or id override. Any
        // exception during setup is caught and only logged, which leaves MobAdManager
        // uninitialized without the caller knowing.
        try {
            oppoAppId = appId;
            InitParams initParams = new InitParams.Builder()
                    .setDebug(debug)
                    .build();
            // The result arrives later through the listener, and both outcomes are only logged.
            MobAdManager.getInstance().init(getInstance().getContext(), oppoAppId, initParams, new IInitListener() {
                @Override
                public void onSuccess() {
                    AdLog.logDebug("adSdk oppo IInitListener onSuccess");
                }
                @Override
                public void onFailed(String error) {
                    AdLog.logDebug("adSdk oppo IInitListener onFailed" + error);
                }
            });
            AdLog.logDebug("adSdk oppo OppoAppId:"+oppoAppId);
        }catch (Exception e){
            AdLog.logDebug(""+e.getMessage());
        }
    }

    public void initHuawei(Application application,String appId){
        try {
            // appId only decides whether HwAds.init runs; it is never passed on or stored, and a
            // null or empty id skips initialization silently.
            if(appId!=null&&appId.length()>0){
                HwAds.init(application);
                HiAd.getInstance(application).enableUserInfo(true);
            }

        }catch (Exception e){
            AdLog.logDebug(""+e.getMessage());
        }

    }

    public Application getApplication(){
        return application;
    }
    public void initXiaomi(Application application,String appId){

    }
    public void initVivo(Application application,String appId){

        try{
            VCustomController vCustomController = null;
            // The fallback controller allows location, phone state, Wi-Fi state and external
            // writes, but it returns a null location and takes the IMEI from the user property.
            if(authController==null){
                vCustomController  = new VCustomController() {
                    /**
                     * 获取位置权限
                     *
                     * @return 是否可以使用位置权限
                     */
                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }
                    /**
                     * 获取位置信息
                     *
                     * @return 获取当前VLocation信息
                     */
                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    /**
                     * 允许获取设备电话权限
                     *
                     * @return 是否可以使用设备电话权限
                     */
                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    /**
                     * 获取设备imei号
                     *
                     * @return 当前设备imei
                     */
                    @Override
                    public String getImei() {
                        // Reads userProperty at call time, so a value set later through
                        // setUserProperty is picked up; before that it returns "".
                        return AdSdk.getInstance().userProperty==null?"":AdSdk.getInstance().userProperty.getImei();
                    }
                    /**
                     * 允许获取WifiState权限
                     *
                     * @return 是否可以使用WifiState权限
                     */
                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }
                    /**
                     * 允许写入外存储器权限
                     *
                     * @return 是否可以使用外存储器权限
                     */
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }
                };
            }else{
                // Every question is forwarded to the host's controller, looked up through the
                // singleton on each call.
                vCustomController  = new VCustomController() {
                    /**
                     * 获取位置权限
                     *
                     * @return 是否可以使用位置权限
                     */
                    @Override
                    public boolean isCanUseLocation() {
                        return AdSdk.getInstance().authController.isCanUseLocation();
                    }
                    /**
                     * 获取位置信息
                     *
                     * @return 获取当前VLocation信息
                     */
                    @Override
                    public VLocation getLocation() {
                        return AdSdk.getInstance().authController.getLocation();
                    }

                    /**
                     * 允许获取设备电话权限
                     *
                     * @return 是否可以使用设备电话权限
                     */
                    @Override
                    public boolean isCanUsePhoneState() {
                        return AdSdk.getInstance().authController.isCanUsePhoneState();
                    }

                    /**
                     * 获取设备imei号
                     *
                     * @return 当前设备imei
                     */
                    @Override
                    public String getImei() {
                        return AdSdk.getInstance().authController.getImei();
                    }
                    /**
                     * 允许获取WifiState权限
                     *
                     * @return 是否可以使用WifiState权限
                     */
                    @Override
                    public boolean isCanUseWifiState() {
                        return AdSdk.getInstance().authController.isCanUseWifiState();
                    }
                    /**
                     * 允许写入外存储器权限
                     *
                     * @return 是否可以使用外存储器权限
                     */
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return AdSdk.getInstance().authController.isCanUseWriteExternal();
                    }
                };
            }
            // The media id is the argument as given, with no Prefs override or toggle.
            VAdConfig config = new VAdConfig.Builder()
                    .setMediaId(appId) // 设置媒体id
                    .setDebug(debug) // 设置调试模式
                    .setCustomController(vCustomController) // 设置隐私信息控制
                    .build(); // 创建配置信息
            VivoAdManager.getInstance().init(application, config, new VInitCallback() {
                @Override
                public void suceess() {
                    AdLog.logDebug("SDKInit suceess");
                }
                @Override
                public void failed(@NonNull VivoAdError error) {
                    AdLog.logDebug("SDKInitfailed: "+error.toString());
                }
            });}catch (Exception e){
            // Logs the cause's message when there is a cause, otherwise the exception's own
            // message.
            AdLog.logDebug("adSdk vivo "+(e.getCause()!=null?e.getCause().getMessage():e.getMessage()));
        }

    }

    public void initTt(String appId) {
        // Same as the two-argument form with no callback, so success and failure are only logged.
        initTt(appId,null);
    }

    public void initTt(String appId,TtInitCallback callback) {
        // When IS_OPEN_TT is stored as false the method returns here without calling the callback,
        // so neither onSuccess nor onFailed fires.
        if(!Prefs.getBoolean("IS_OPEN_TT",true)){
            AdLog.logDebug("头条sdk未初始化");
            return;
        }
        ttAppId = appId;
        if(StringUtils.isNotEmpty(Prefs.getString("APPID_TT"))){
            ttAppId = Prefs.getString("APPID_TT");
        }
        AdLog.logDebug("ttAppId:"+ttAppId);
        // This default callback only logs. When the caller passes a callback, it is replaced by
        // one that also reports to the caller. Failures report code and message joined without a
        // separator; for example, code 4000 with message "x" gives "sdk ttinit fail:msg 4000x".
        TTAdSdk.InitCallback initCallback = new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                AdLog.logDebug("adSdk **** tt init success：");
            }
            @Override
            public void fail(int code, String message) {
                AdLog.logDebug("adSdk **** tt init fail");
            }
        };
        if(callback!=null){
            initCallback = new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    callback.onSuccess(true);
                    AdLog.logDebug("adSdk **** tt init success：");
                }
                @Override
                public void fail(int code, String message) {
                    callback.onFailed("sdk ttinit fail:msg "+code+message);
                    AdLog.logDebug("adSdk **** tt init fail");
                }
            };
        }
        // The fallback controller overrides only getDevOaid, returning the user property's OAID or
        // "" when it is unset. Every other answer comes from TTCustomController's defaults.
        TTCustomController controller= authController ==null?new TTCustomController() {
            @Override
            public String getDevOaid() {
                return AdSdk.getInstance().userProperty==null?"":AdSdk.getInstance().userProperty.getOaid();
            }
        }: authController;
        // The two builds differ only in directDownloadNetworkType: it is called with no arguments
        // when downloadDialog is true and with (4, 3) otherwise.
        if (downloadDialog) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(ttAppId)
                    .useTextureView(true)
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(debug)
                    .directDownloadNetworkType()
                    .supportMultiProcess(false)
                    .debug(debug)
                    .customController(controller)
                    .build(),initCallback);
        } else {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(ttAppId)
                    .useTextureView(true)
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(debug)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)
                    .debug(debug)
                    .customController(controller)
                    .build(),initCallback);
        }

    }

    public void initGdt(String appId) {
        // Same gate as the other networks: skipped only when IS_OPEN_GDT is stored as false, and a
        // non-empty APPID_GDT then overrides the argument.
        if(!Prefs.getBoolean("IS_OPEN_GDT",true)){
            AdLog.logDebug("广点通Sdk未初始化");
            return;
        }
        gdtAppId = appId;
        if(StringUtils.isNotEmpty(Prefs.getString("APPID_GDT"))){
            gdtAppId = Prefs.getString("APPID_GDT");
        }
        // Privacy consent goes to GlobalSetting before GDTAdSdk.init reads it. mac_address and
        // device_id both follow isCanUsePhoneState, and android_id follows isCanUseAndroidId;
        // without a controller no consent map is set.
        if(authController!=null){
            Map<String, Boolean> permissions = new HashMap<>();
            permissions.put("mac_address", authController.isCanUsePhoneState());
            permissions.put("android_id", authController.isCanUseAndroidId());
            permissions.put("device_id", authController.isCanUsePhoneState());
            GlobalSetting.setAgreeReadPrivacyInfo(permissions);
        }
        AdLog.logDebug("广点通AppId:"+gdtAppId);
        GDTAdSdk.init(context, gdtAppId);
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(UserProperty userProperty) {
        // Each call also runs the cold-boot handling and starts a permission upload, even when the
        // argument is null.
        this.userProperty = userProperty;
        handleColdBoot(userProperty);
    }

    /**
     * The flags are raised only for a non-null property that reports a cold boot, but the
     * permission upload runs in every case.
     */
    private void handleColdBoot(UserProperty userProperty) {
        if(userProperty!=null){
            if(userProperty.isColdBoot()){
                flagA=true;
                flagB=true;
                flagC=true;
                flagD=true;
                flagE=true;
                flagF=true;
                flagG=true;
                flagH=true;
                flagI=true;
                flagJ=true;
                flagK=true;
                flagL=true;
                flagM=true;
                flagN=true;
                flagO=true;
            }
        }
        uploadPermissionConfig();
    }

    private void uploadPermissionConfig() {
        // Each call starts a new thread, so the caller returns before the report is built. The
        // thread reads the user property from the singleton when it runs, not the argument, and
        // sends an empty product when that is null.
        new Thread() {
            @Override
            public void run() {
                UserProperty user = AdSdk.getInstance().getUserProperty();
                HitProperty.hit("AdData")
                        .put("ad_action", "upload_permission_config")
                        .put("product", user == null ? "" : user.getProduct())//产品ID
                        .put("element_uri",PermissionUtils.checkUri(context))
                        .put("element_name",PermissionUtils.checkName(context))
                        .put("element_page",PermissionUtils.checkPage(context))
                        .put("ad_page",PermissionUtils.checkAdPage(context))
                        .put("extend1", PermissionUtils.getPermissionInfo(context).toString())
                        .send();
            }
        }.start();
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public int getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * 广告加载
     *
     * @param activity 当前Activity，为空时回调失败
     * @param config   广告请求参数，不能为空
     * @param adCall   广告回调
     */
    public void loadAd(Activity activity, BaseAdRequestConfig config, AdCallback<CAdData> adCall) {

        // config is checked first and throws, so a null config never reaches the callback. A null
        // activity is reported through the callback and returns before any hit is recorded.
        if (config == null) {
            throw new NullPointerException("config can not be null");
        }
        if (activity == null) {
            if (adCall != null) {
                adCall.onAdFail("request activity is null" + activity);
            }
            return;
        }
        // The hit carries the raw ad type and is sent before dispatch, so unknown types are
        // counted too.
        SdkHit.hit("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getHitAdPostion(),false, config.isDefaultAd(), config.isGoldPosition(),config.getAdType());
        // 将扩展的广告类型归一为基础类型
        int adType = config.getAdType();
        // The two checks run in order, so a code can pass both. For example, 100201 becomes 1002,
        // 10021 becomes 1002, and 1002011 becomes 10020 and then 1002; codes up to 10000 pass
        // through unchanged.
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }
        // Some codes go to shared routers or the native manager; others construct a model object
        // that is not kept here, so results can only come back through the callback handed to it.
        switch (adType) {
            case 1002://信息流
                AdRouter.getInstance().loadFeed(config, adCall);
                break;
            case 1014://模板
                AdRouter.getInstance().loadExpress(activity,config, adCall);
                break;
            case 1007://广点通模板
            // 1007 and 1057 share the same handler.
            case 1057: {
                new CAdDataGdtTemplate(activity, config, adCall);
            }
            break;
            case 1017://插屏
                AdRouter.getInstance().loadInsert(activity,config, adCall);
                break;
            case 1005://Banner
                AdRouter.getInstance().loadBanner(config,adCall);
                break;
            case 1020:
                new CAdDataKsDraw(config, adCall);
                break;
            case 1090://快手template
                new CAdDataKSTemplate(activity, config, adCall);
                break;
            case 1061: {//头条插屏
                new CAdDataTTInsert(activity, config, adCall);
            }
            break;
            case 1062://广点通插屏
            case 1073: {
                new CAdDataGDTInsert(activity, config, adCall);
            }
            break;
            case 1067:
                new CAdDataTTBanner(activity,config,adCall);
                break;
            case 1068:
                new CAdDataGdtBanner(activity,config,adCall);
                break;
            case 1011://原生
                NativeAdManager.getInstance().loadNativeAd(config,adCall);
                break;
            case 1081://头条插屏
                new CAdDataTTInteraction(activity, config, adCall);
                break;
            case 1087://快手插屏
                new CAdDataKSInterstitical(activity, config, adCall);
                break;
            case 1021:
                AdRouterJ.getInstance().loadReward(config, adCall);
                break;
            case 1101:
                new CAdDataBDInsert(activity,config,adCall);
                break;
            default:
                // Unknown types fail through the callback with the raw, unnormalized type. With a
                // null callback the request is dropped without any report.
                if (adCall != null) {
                    adCall.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
                break;
        }
    }

    public void loadSplashAd(Activity activity, BaseAdRequestConfig config, AdCallback<CAdSplashData> adCall) {
        // Unlike loadAd, there are no null checks here, and the hit uses hitReq with fewer fields.
        // The activity is passed only to the 1006 branch.
        SdkHit.hitReq("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getAdType());
        int adType = config.getAdType();
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }
        switch (adType) {
            case 1001://开屏
                AdRouter.getInstance().loadSplash(config,adCall);
                break;
            case 1006://开屏-广点通
                new CAdDataGdtSplash(activity, config, adCall);
                break;
            case 1071:
                new CAdDataKsSplash(config, adCall);
                break;
            default:
                if (adCall != null) {
                    adCall.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * 广告视频加载
     *
     * @param activity 当前Activity，为空时回调失败
     * @param config   广告请求参数，不能为空
     * @param adCall   广告回调
     */
    public void loadRewardVideo(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCall) {
        // A null activity fails before the first-request flag or any hit is recorded.
        if (activity == null) {
            if (adCall != null) {
                adCall.onAdFail("loadRewardVideo activity is null " + activity);
            }
            return;
        }
        // Sets the flag on the first request; later calls find it already true and leave it.
        if (!MemoryStore.getInstance().getBoolean("firstAdRequestFlag")) {
            MemoryStore.getInstance().put("firstAdRequestFlag", true);
        }
        SdkHit.hitReq("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getAdType());
        int adType = config.getAdType();
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }
        switch (adType) {
            // 1008 and 1072 both build CAdVideoGdtReward, and 1003 and 1015 both build
            // CAdVideoTTReward.
            case 1008: {//广点通
                new CAdVideoGdtReward(activity, config, adCall);
            }
            break;
            case 1003:
            case 1015:
                new CAdVideoTTReward(activity, config, adCall);
                break;
            case 1018://快手
                new CAdVideoKsReward(config, adCall);
                break;
            case 1004://激励视频
            case 1016:
                AdRouter.getInstance().loadVideo(config,adCall);
                break;
            // Width and height in config are overwritten with the screen size before routing, so
            // any size the caller set is replaced.
            case 1005:
            case 1029:
               config.setAdWidth(Ui.getScreenWidth());
               config.setAdHight(Ui.getScreenHeight());
                AdRouter.getInstance().loadVideoWithSize(config,adCall);
                break;
            case 1019://快手
                new CAdVideoKsFull(config, adCall);
                break;
            case 1020:
                new CAdVideoKsDraw(config, adCall);
                break;
            // This branch builds the video object from the config's ad extension and calls
            // onAdLoad directly, before this method returns, so it needs a non-null callback.
            case 1055:{
                adCall.onAdLoad( new CAdVideoZK( config.getAdExt(),config));
            }
            break;
            case 1072:
                new CAdVideoGdtReward(activity, config, adCall);
                break;
            // The same normalized code routes differently by method: 1017 here goes to
            // loadVideoActivity after the screen-size overwrite, but in loadAd it goes to
            // loadInsert.
            case 1017:
                config.setAdWidth(Ui.getScreenWidth());
                config.setAdHight(Ui.getScreenHeight());
                AdRouter.getInstance().loadVideoActivity(activity,config,adCall);
                break;
            case 1093:
                new CAdVideoOppoReward(activity,config,adCall);
                break;
            case 1098:
                new CAdVideoHuaweiReward(activity,config,adCall);
                break;
            case 1099:
                new CAdVideoBaiduReward(activity,config,adCall);
                break;
            case 1095:
                new CAdVideoVivoReward(activity,config,adCall);
                break;
            default:
                if (adCall != null) {
                    adCall.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * 全屏视频加载
     *
     * @param activity 当前Activity，为空时回调失败
     * @param config   广告请求参数，不能为空
     * @param adCall   广告回调
     */
    public void loadFullScreenVideo(Activity activity, BaseAdRequestConfig config, AdCallback<CAdVideoData> adCall) {
        if (activity == null) {
            if (adCall != null) {
                adCall.onAdFail("loadFullScreenVideo activity is null " + activity);
            }
            return;
        }
        // Uses its own key, separate from the reward-video flag, so the two first-request markers
        // are set independently.
        if (!MemoryStore.getInstance().getBoolean("firstFullScreenAdRequestFlag")) {
            MemoryStore.getInstance().put("firstFullScreenAdRequestFlag", true);
        }
        SdkHit.hitReq("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getAdType());
        int adType = config.getAdType();
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }
        switch (adType) {
            case 1019://快手
                new CAdVideoKsFull(config, adCall);
                break;
            case 1004:
            case 1016:
                AdRouter.getInstance().loadVideo(config,adCall);
                break;
            case 1083:
                new CAdDataTTFullScreenVideoInteraction(activity, config, adCall);
                break;
            case 1084:
                new CAdDataGDTFullScreenVideoInteraction(activity, config, adCall);
                break;
            default:
                if (adCall != null) {
                    // The message holds both the normalized and the raw type. For example, raw
                    // 10991 normalizes to 1099, which is not handled here, giving "fullscreen
                    // type:1099 adType:10991 not found in this method".
                    adCall.onAdFail(new StringBuilder("fullscreen type:").append(adType).append(" adType:").append(config.getAdType()).append(" not found in this method").toString());
                }
                break;
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        // Also switches AdLog output. The network inits copy this flag when they run, so it should
        // be set before them.
        this.debug = debug;
        AdLog.showLog = debug;
    }

    public void createNotificationChannel(){

        // Channels exist only on API 26 and later. The "reward" channel is created with high
        // importance only when it is missing, and the method needs the context stored by init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager.getNotificationChannel("reward")==null){
                NotificationChannel notificationChannel =
                        new NotificationChannel("reward", "奖励发放", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }
    }

    public boolean isCanExposure() {
        return exposureEnabled;
    }

    public void setCanExposure(boolean canExposure) {
        this.exposureEnabled = canExposure;
    }

    public void onResume() {
        // Passes the resume event type to the cache manager's startExpToLoad.
        AdCacheManager manager = AdCacheManager.getInstance();
        manager.startExpToLoad(CacheEventType.resume);
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once, even across threads.
     */
    private static final class SingletonHolder {
        private static final AdSdk INSTANCE = new AdSdk();
    }

    /**
     * Private, so getInstance is the only way to reach an instance.
     */
    private AdSdk() {

    }

    public String getSdkVersion() {
        return "2.0.4.9.6.2";

    }

    public static AdSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDownloadDialog() {
        return downloadDialog;
    }

    /**
     * Stores the strategy id; no method in this class reads it.
     */
    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public boolean isRewardTipEnabled() {
        return showRewardTip;
    }

    /**
     * Static, so callers need no instance. Any exception inside, including one raised when no user
     * property has been set, is caught and only logged, so this method never throws to its caller.
     */
    public static void reportCocosError(String exName, String errMsg) {
        try {
            HitProperty.hit("AdData")
                    .put("ad_action", "cosEr")
                    .put("product",AdSdk.getInstance().getUserProperty().getProduct())
                    .put("extend1", exName)
                    .put("extend2", errMsg)
                    .send();
        } catch (Exception e) {
            AdLog.logDebug("cocos error 上报异常"+e.getMessage());
        }
    }
}
