// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

import java.util.Map;

import adnetwork.AdPlaceholder;

/** What every loaded Kuaishou ad carries: its request id and eCPM. */
public class KsAd {
    final KsScene scene;
    final Map<String, Object> extra;
    private int ecpm;

    KsAd(KsScene scene) {
        this.scene = scene;
        this.extra = AdPlaceholder.extraInfo(AdPlaceholder.newRequestId(), String.valueOf(scene.posId));
        this.ecpm = scene.bidFloor;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidEcpm(int price) {
        ecpm = price;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }
}
