// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location, not on any registry).
package com.baidu.location;

/**
 * LocationClient reads only needAddress, openGps and scanSpan; the other settings are stored but,
 * unlike in the SDK, change no fix.
 */
public class LocationClientOption {
    public enum LocationMode { Battery_Saving }

    LocationMode locationMode = LocationMode.Battery_Saving;
    boolean needAddress;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean locationNotify;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException = true;
    int wifiCacheTimeOut;
    boolean enableSimulateGps;

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    /** 0 asks for one fix; 1000 ms or more asks for a fix every span. */
    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        ignoreCacheException = ignore;
    }

    public void setWifiCacheTimeOut(int millis) {
        wifiCacheTimeOut = millis;
    }

    public void setEnableSimulateGps(boolean enable) {
        enableSimulateGps = enable;
    }
}
