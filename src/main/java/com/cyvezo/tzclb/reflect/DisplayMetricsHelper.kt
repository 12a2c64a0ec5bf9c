/*
 * Reads the system DisplayMetrics once, lazily through DisplayMetricsProvider, and uses them to
 * convert dp values to pixels.
 */
package com.cyvezo.tzclb.reflect

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * 屏幕工具
 *
 * dp → px 转换工具
 */
object DisplayMetricsHelper {
    private val displayMetricsLazy: Lazy<DisplayMetrics> = lazy(DisplayMetricsProvider)

    @JvmStatic
    fun getDisplayMetrics(): DisplayMetrics {
        return displayMetricsLazy.value
    }

    @JvmStatic
    fun dpToPx(dp: Int): Float {
        val dpToPx = dp.toFloat()
        val metrics = getDisplayMetrics()
        // applyDimension multiplies by the metrics' density, so 24 dp at density 2.0 gives 48.0
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpToPx, metrics)
    }

    private object DisplayMetricsProvider : () -> DisplayMetrics {
        override fun invoke(): DisplayMetrics {
            val system = Resources.getSystem();
            return system.displayMetrics
        }
    }
}
