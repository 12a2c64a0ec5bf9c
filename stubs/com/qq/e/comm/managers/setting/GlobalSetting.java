// Stand-in for the Tencent GDT (Youlianghui) ad SDK com.qq.e, which no registry serves.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, Boolean> privacy = new HashMap<>();

    /** Which device data (mac_address, android_id, device_id) the SDK may read. */
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        // The map is stored but never read in this stub. The GDT SDK limits which device data it
        // reads by these flags.
        privacy.putAll(info);
    }
}
