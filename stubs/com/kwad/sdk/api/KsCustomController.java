// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

/** The app's privacy answers; the SDK reads what it may use from here. */
public abstract class KsCustomController {
    public boolean canReadLocation() { return true; }
    public boolean canUseNetworkState() { return true; }
    public String getImei() { return null; }
    public String getAndroidId() { return null; }
    public String getOaid() { return null; }
    public String getMacAddress() { return null; }
}
