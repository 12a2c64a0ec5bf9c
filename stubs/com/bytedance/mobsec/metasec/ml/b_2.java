// Stand-in for ByteDance MetaSec's MSManager (obfuscated names; the SDK is not on any registry).
// No risk server is here: the manager keeps the device/install ids and each scene reported, in order.
package com.bytedance.mobsec.metasec.ml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class b_2 {
    /** Scenes reported through a(scene), oldest first. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    volatile a config;
    private volatile String deviceId;
    private volatile String installId;

    b_2(a config) {
        this.config = config;
        this.deviceId = config == null ? null : config.deviceId;
    }

    /** Reports a scene (e.g. "init", "login"). */
    public void a(String scene) {
        reports.add(scene);
    }

    public void b(String deviceId) {
        this.deviceId = deviceId;
    }

    public void c(String installId) {
        this.installId = installId;
    }
}
