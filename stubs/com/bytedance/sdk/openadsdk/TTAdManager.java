// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    Context context;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
