/*
 * Holds the user and device details handed to the SDK. Builder writes every field directly into
 * one instance, and after that only userid can change. Of these fields, only imei, oaid, cold boot
 * and product can be read back. SdkHit reads product for reports, and AdAuthCustomerController
 * reads oaid.
 */
package com.meltezo.adsdkgroup.hit;

/**
 * 用户/设备信息，供广告SDK与上报使用
 */
public class UserProperty {
    private int appid;
    private String oaid;
    private String imei;
    private boolean isColdBoot;
    private String macAddress;
    private long userid;
    private String activeChannel;
    private boolean anonymous;
    private boolean filterRegion;
    private String vestPackge;
    private String product;
    /**
     * Untyped array. setLocation stores the caller's own array, so later changes the caller makes
     * to it show up here.
     */
    private Object[] location;

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }

    public boolean isColdBoot() {
        return isColdBoot;
    }

    public String getProduct() {
        return product;
    }

    /**
     * The only setter outside Builder, so userid can change after build while the other fields
     * stay as built.
     */
    public void setUserid(long userid) {
        this.userid = userid;
    }

    /**
     * build returns the same instance each time, so setters called after build still change the
     * object already handed out.
     */
    public static class Builder {
        private final UserProperty p = new UserProperty();

        public Builder setAppid(int appid) {
            p.appid = appid;
            return this;
        }

        public Builder setOaid(String oaid) {
            p.oaid = oaid;
            return this;
        }

        public Builder setIsColdBoot(boolean coldBoot) {
            p.isColdBoot = coldBoot;
            return this;
        }

        /**
         * Writes macAddress, which has no getter in this class.
         */
        public Builder setMac_Address(String mac) {
            p.macAddress = mac;
            return this;
        }

        public Builder setUserid(long userid) {
            p.userid = userid;
            return this;
        }

        public Builder setActiveChannel(String channel) {
            p.activeChannel = channel;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            p.anonymous = anonymous;
            return this;
        }

        public Builder setFilterRegion(boolean filterRegion) {
            p.filterRegion = filterRegion;
            return this;
        }

        public Builder setVestPackge(String vestPackge) {
            p.vestPackge = vestPackge;
            return this;
        }

        public Builder setProduct(String product) {
            p.product = product;
            return this;
        }

        /**
         * 纬度、经度
         */
        public Builder setLocation(Object[] location) {
            p.location = location;
            return this;
        }

        public UserProperty build() {
            return p;
        }
    }
}
