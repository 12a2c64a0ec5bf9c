/*
 * Finds the top notch height for an activity and falls back to the status bar height when no notch
 * is found. On Android P and later it reads the display cutout from the decor view's window
 * insets. On older versions it picks a probe by Build.BOARD; each probe uses reflection, a system
 * feature or a flag query. A probe returns the status bar height or a reported size, and returns
 * null on failure.
 */
package com.cyvezo.tzclb.reflect

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import com.cyvezo.tzclb.StringDecoder
import java.util.Locale

/**
 * 刘海屏 / 状态栏检测
 */
object NotchHelper {
    private val TAG = StringDecoder.decode("")

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier(
            StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")
        )
        // A zero identifier means the resource was not found, so 24 dp is converted instead, for
        // example 48 px at density 2.0.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        } else {
            result = DisplayMetricsHelper.dpToPx(24).toInt()
        }
        return result
    }

    /**
     * 获取刘海高度，非刘海屏返回 null
     */
    fun resolveNotchHeight(activity: Activity): Int? {
        // android P 以上有标准API来判断是否刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // rootWindowInsets is null while the view is not attached, and the method then falls
            // through to return null.
            val windowInsets = activity.window.decorView.rootWindowInsets
            if (windowInsets != null) {
                val displayCutout = windowInsets.displayCutout
                val rects = displayCutout?.boundingRects
                // Only a cutout with at least one bounding rect counts, and its safe top inset is
                // returned as the height.
                if (!rects.isNullOrEmpty()) {
                    return displayCutout?.safeInsetTop
                }
            }
        } else {
            //通过其他方式判断是否刘海屏并获取刘海屏的高度
            when (Build.BOARD.uppercase(Locale.ROOT)) {
                StringDecoder.decode("") -> return getNotchHeightReflect(activity)
                StringDecoder.decode("") -> return getNotchHeightForSystemFeature(activity)
                StringDecoder.decode("") -> return getNotchHeightByFlag(activity)
                StringDecoder.decode("") -> return getNotchHeightFromUtil(activity)
                StringDecoder.decode("") -> return getNotchHeightReflect(activity)
                StringDecoder.decode("") -> return getNotchHeightFromUtil(activity)
                else -> return null
            }
        }
        return null
    }

    /**
     * 通过反射读取系统属性判断刘海屏
     */
    @SuppressLint("PrivateApi")
    fun getNotchHeightReflect(activity: Activity): Int? {
        try {
            val classLoader = activity.classLoader
            val systemPro = classLoader.loadClass(StringDecoder.decode(""))
            val get = systemPro.getMethod(StringDecoder.decode(""), String::class.java)
            val invoke = get.invoke(systemPro, StringDecoder.decode(""))
            // A notch is assumed when the reflected property value contains the decoded marker,
            // and the status bar height is returned as its size.
            if (invoke != null && invoke.toString().contains(StringDecoder.decode(""))) {
                return getStatusBarHeight(activity)
            }
        } catch (e: ClassNotFoundException) {
            Log.d(TAG, StringDecoder.decode(""))
        } catch (e: NoSuchMethodException) {
            Log.d(TAG, StringDecoder.decode(""))
        } catch (e: Exception) {
            Log.d(TAG, StringDecoder.decode("") + e.message)
        }
        return null
    }

    /**
     * 通过反射工具类判断刘海屏并读取刘海尺寸
     */
    fun getNotchHeightFromUtil(activity: Activity): Int? {
        try {
            val classLoader = activity.classLoader
            val notchSizeUtil = classLoader.loadClass(StringDecoder.decode(""))
            var get = notchSizeUtil.getMethod(StringDecoder.decode(""))
            val invoke = get.invoke(notchSizeUtil)
            // The first reflected result is upper-cased and compared. Only on a match is the size
            // array fetched, and its first element is returned.
            val isNotchProperty = invoke?.toString()?.uppercase(Locale.getDefault()) == StringDecoder.decode("")
            if (isNotchProperty) {
                get = notchSizeUtil.getMethod(StringDecoder.decode(""))
                val notchSize = get.invoke(notchSizeUtil) as IntArray
                return notchSize[0]
            }
        } catch (e: ClassNotFoundException) {
            Log.d(TAG, StringDecoder.decode(""))
        } catch (e: NoSuchMethodException) {
            Log.d(TAG, StringDecoder.decode(""))
        } catch (e: Exception) {
            Log.d(TAG, StringDecoder.decode("") + e.message)
        }
        return null
    }

    /**
     * 通过系统特性判断刘海屏
     */
    fun getNotchHeightForSystemFeature(activity: Activity): Int? {
        val hasNotch = activity.packageManager.hasSystemFeature(StringDecoder.decode(""))
        if (hasNotch) {
            return getStatusBarHeight(activity)
        }
        return null
    }

    /**
     * 通过特性标志判断刘海屏
     */
    fun getNotchHeightByFlag(activity: Activity): Int? {
        try {
            val classLoader = activity.classLoader
            val ftFeature = classLoader.loadClass(StringDecoder.decode(""))
            val isNotchMethod = ftFeature.getMethod(StringDecoder.decode(""), Int::class.javaPrimitiveType)
            val result = isNotchMethod.invoke(ftFeature, 0x00000020)
            // A null result falls back to a decoded default before the value is parsed as a
            // boolean.
            val hasNotch = (result ?: StringDecoder.decode("")).toString().toBoolean()
            if (hasNotch) {
                return getStatusBarHeight(activity)
            }
        } catch (ex: Exception) {
            // Every failure, including a missing class or method, is printed and ends in null.
            ex.printStackTrace()
        }

        return null
    }

    /**
     * 刘海高度，获取不到时取状态栏高度
     */
    fun getNotchHeight(activity: Activity): Int {
        val notchHeight = resolveNotchHeight(activity);
        // When resolveNotchHeight gives null, for example on a device with no notch, the status
        // bar height is used, so this method never returns null.
        return notchHeight  ?: getStatusBarHeight(activity)
    }
}
