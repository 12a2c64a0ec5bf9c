// Stand-in for the Tencent GDT (Youlianghui) ad SDK com.qq.e, which no registry serves.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        // This stub only stores the id. The GDT SDK also starts itself here.
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
