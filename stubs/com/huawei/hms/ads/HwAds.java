// Stand-in for the Huawei ads kit (HMS Ads), which no registry serves.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
