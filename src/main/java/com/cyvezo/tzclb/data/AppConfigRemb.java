package com.cyvezo.tzclb.data;

import com.android.base.helper.Pref;

/**
 * Device and channel record of this install, remembered through Pref under its class name.
 * The channel is the one in use now, the market the one the install first came from. The splash
 * switch (touFangCheck) is stored after each remote config load; while it is on, the splash ad is
 * skipped.
 */
public class AppConfigRemb implements Pref.Rememberable {

    private static AppConfigRemb instance;

    private String deviceId;
    private String mac;
    private String ssid;
    private String androidId;
    private String channel;
    private String market;
    private String gameSource;
    private String extra;
    private String blackBox;
    private double lat;
    private double lon;
    private boolean touFangCheck;
    private boolean newLoginPage;

    public static synchronized AppConfigRemb instance() {
        if (instance == null) {
            instance = Pref.restore(AppConfigRemb.class);
            if (instance == null) {
                instance = new AppConfigRemb();
            }
        }
        return instance;
    }

    public AppConfigRemb save() {
        Pref.remember(this);
        return this;
    }

    public AppConfigRemb setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public AppConfigRemb setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AppConfigRemb setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public AppConfigRemb setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public AppConfigRemb withChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AppConfigRemb withMarket(String market) {
        this.market = market;
        return this;
    }

    public AppConfigRemb latitude(double lat) {
        this.lat = lat;
        return this;
    }

    public AppConfigRemb longitude(double lon) {
        this.lon = lon;
        return this;
    }

    public AppConfigRemb setTouFangCheck(boolean touFangCheck) {
        this.touFangCheck = touFangCheck;
        return this;
    }

    public boolean isTouFangCheck() {
        return touFangCheck;
    }

    public boolean isNewLoginPage() {
        return newLoginPage;
    }

    public String getDeviceId() {
        return nonNull(deviceId);
    }

    public String getMac() {
        return nonNull(mac);
    }

    public String getSsid() {
        return nonNull(ssid);
    }

    public String getAndroidId() {
        return nonNull(androidId);
    }

    public String getChannel() {
        return nonNull(channel);
    }

    public String getOriginChannel() {
        return nonNull(market);
    }

    public String getGameSource() {
        return nonNull(gameSource);
    }

    public String getExtra() {
        return nonNull(extra);
    }

    public String getBlackBox() {
        return nonNull(blackBox);
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    /** "latitude,longitude" of the last location fix. */
    public String getGps() {
        return lat + "," + lon;
    }

    // Values go into request headers and params, which take no null.
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public String getPrefKey() {
        return rememberKey();
    }

    @Override
    public String rememberKey() {
        return AppConfigRemb.class.getName();
    }

    @Override
    public String toString() {
        return "deviceId=" + deviceId + ", mac=" + mac + ", ssid=" + ssid + ", androidId=" + androidId
                + ", channel=" + channel + ", market=" + market + ", lat=" + lat + ", lon=" + lon
                + ", touFangCheck=" + touFangCheck;
    }
}
