/*
 * Describes one ad request. The app sets its own position id, page, size, slot, gold flag and
 * parent view through Builder. fill later copies one candidate's network slot, type, ids and ecpm
 * from the ad plan onto that same object. After build, only width, height and count can still be
 * set; everything else is written only by Builder or fill.
 */
package com.meltezo.adsdkgroup.config;

import android.view.ViewGroup;

import com.meltezo.adsdkgroup.model.AdEntity;

/**
 * 一次广告请求：应用的广告位（requestPosId）及由广告配置填入的平台代码位、类型、ID
 */
public class BaseAdRequestConfig {
    /**
     * The app's own position id. SdkAdLoader uses it as the ad-plan cache key and as the posId
     * query parameter; it is separate from posId, which fill takes from the plan.
     */
    private int requestPosId;
    private String posId;
    private int adid;
    private int adType;
    private String appId;
    private String hid;
    private String adPage;
    private int position;
    private boolean goldPosition;
    private boolean defaultAd;
    private int adWidth;
    private int adHight;
    /**
     * Starts at 1, so a request asks for one ad unless fill or setAdCount supplies a different
     * count.
     */
    private int adCount = 1;
    /**
     * Created once per request and changed in place by fill, so a reference taken from getAdExt
     * always shows the ecpm of the candidate filled last.
     */
    private AdExt adExt = new AdExt();
    private ViewGroup parentView;

    /**
     * 广告配置中一个候选广告的扩展信息
     */
    public static class AdExt {
        public double ecpm;
    }

    /**
     * Takes the network slot of one candidate from the position's ad plan.
     */
    public void fill(AdEntity.AdInfo info) {
        this.adid = info.currentId;
        this.posId = info.posId;
        this.adType = info.adType;
        this.appId = info.appId;
        this.hid = info.hid;
        this.defaultAd = info.defaultAd;
        // A count of zero or below keeps the current value. That is 1 on a fresh object, but
        // SdkAdLoader refills the same object for each candidate, so it can also be a count an
        // earlier fill set.
        if (info.adCount > 0) {
            this.adCount = info.adCount;
        }
        this.adExt.ecpm = info.ecpm;
    }

    public int getRequestPosId() {
        return requestPosId;
    }

    public String getPosId() {
        return posId;
    }

    public int getAdid() {
        return adid;
    }

    public int getAdType() {
        return adType;
    }

    public String getAppId() {
        return appId;
    }

    public String getHid() {
        return hid;
    }

    public String getAdPage() {
        return adPage;
    }

    public int getHitAdPostion() {
        return position;
    }

    public boolean isGoldPosition() {
        return goldPosition;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public int getAdHight() {
        return adHight;
    }

    public void setAdHight(int adHight) {
        this.adHight = adHight;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public AdExt getAdExt() {
        return adExt;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    /**
     * build returns the one object this Builder has been writing. Setter calls made after build
     * still change it, and a second build returns the same instance.
     */
    public static class Builder {
        private final BaseAdRequestConfig config = new BaseAdRequestConfig();

        public Builder setRequestPosId(int requestPosId) {
            config.requestPosId = requestPosId;
            return this;
        }

        public Builder setGoldPostion(boolean goldPosition) {
            config.goldPosition = goldPosition;
            return this;
        }

        public Builder setAdPage(String adPage) {
            config.adPage = adPage;
            return this;
        }

        public Builder setAdWidth(int adWidth) {
            config.adWidth = adWidth;
            return this;
        }

        public Builder setAdHeight(int adHeight) {
            config.adHight = adHeight;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setParentView(ViewGroup parentView) {
            config.parentView = parentView;
            return this;
        }

        public BaseAdRequestConfig build() {
            return config;
        }
    }
}
