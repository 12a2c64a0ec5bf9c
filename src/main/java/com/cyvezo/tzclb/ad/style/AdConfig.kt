/*
 * Holds ad slot codes, each chosen once at object initialization from a debug set or a release set
 * depending on AdSdkManager.isDebug().
 */
package com.cyvezo.tzclb.ad.style

import com.cyvezo.tzclb.ad.render.AdSdkManager

/**
 * 广告位代码
 */
object AdConfig {
    @JvmField
    val feedCode: Int = if (AdSdkManager.isDebug()) 1002604 else 1003290
    @JvmField
    val splashCode: Int = if (AdSdkManager.isDebug()) 1002605 else 1003291
    @JvmField
    val rewardCode: Int = if (AdSdkManager.isDebug()) 1002606 else 1003292
    @JvmField
    val interstitialCode: Int = if (AdSdkManager.isDebug()) 1002607 else 1003293
    /**
     * bannerCode alone is a var, so it can be reassigned at runtime while the other codes stay
     * fixed.
     */
    @JvmField
    var bannerCode: Int = if (AdSdkManager.isDebug()) 1002608 else 1003294
    @JvmField
    val drawCode: Int = if (AdSdkManager.isDebug()) 1002609 else 1003295
    @JvmField
    val nativeCode: Int = if (AdSdkManager.isDebug()) 1002610 else 1003261
}
