// Stand-in for the vivo mobile ad SDK com.vivo.mobilead, which no registry serves.
package com.vivo.mobilead.model;

/** The app's privacy answers; the SDK reads what it may use from here. */
public abstract class VCustomController {
    public boolean isCanUseLocation() { return true; }
    public VLocation getLocation() { return null; }
    public boolean isCanUsePhoneState() { return true; }
    public String getImei() { return null; }
    public boolean isCanUseWifiState() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
}
