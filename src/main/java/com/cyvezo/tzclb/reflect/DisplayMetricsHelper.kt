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
        val get = displayMetricsLazy.value
        return get
    }

    @JvmStatic
    fun dpToPx(dp: Int): Float {
        val dpToPx = dp.toFloat()
        val metrics = getDisplayMetrics()
        val applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpToPx, metrics)
        return applyDimension
    }

    private object DisplayMetricsProvider : () -> DisplayMetrics {
        override fun invoke(): DisplayMetrics {
            val system = Resources.getSystem();
            val metrics = system.displayMetrics
            return metrics;
        }
    }
}
