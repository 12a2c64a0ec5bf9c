/*
 * Builds the header values sent with requests by merging device, build, app and user data into one
 * shared map. buildCommonHeaders refreshes that map in place and returns it directly. getHeaders,
 * getAuthHeaders and getBlackBoxHeaders copy it into a new map first, and the latter two then add
 * or overwrite keys, so their changes never reach the shared map. Values are of mixed types, hence
 * Map<String, Any>.
 */
package com.cyvezo.tzclb.network

import android.os.Build
import androidx.collection.ArrayMap
import com.android.base.application.AppInfo
import com.android.base.helper.Pref
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.data.AppConfigRemb
import com.cyvezo.tzclb.reflect.UserAgentHelper

/**
 * 通用请求头管理
 */
class CommonHeaders private constructor() {

    companion object {
        /**
         * Shared by every call and returned as is by buildCommonHeaders. Keys guarded by
         * containsKey keep their first value for the process. deviceId, channel, gps and
         * accessKey are rewritten on each call.
         */
        private val cache: MutableMap<String, Any> = ArrayMap<String, Any>()

        /**
         * 构建通用请求头
         */
        @JvmStatic
        fun buildCommonHeaders(): Map<String, Any> {
            // 基本设备信息
            cache["deviceId"] = App.configRemb().deviceId
            
            // Once stored, these values are not read again, so a later change to the device data
            // or AppInfo is not seen for the rest of the process.
            if (!cache.containsKey("brand")) {
                cache["brand"] = Build.MANUFACTURER
            }
            
            if (!cache.containsKey("bs")) {
                cache["bs"] = "default"
            }
            
            if (!cache.containsKey("appVersion")) {
                cache["appVersion"] = "1.0.0"
            }
            
            if (!cache.containsKey("clientVersion")) {
                // Stored as an Int, unlike the string values around it.
                cache["clientVersion"] = 100
            }
            
            if (!cache.containsKey("mac")) {
                cache["mac"] = AppConfigRemb.instance().mac
            }
            
            if (!cache.containsKey("os")) {
                cache["os"] = "android"
            }
            
            cache["channel"] = App.configRemb().channel
            
            if (!cache.containsKey("romVersion")) {
                cache["romVersion"] = "default"
            }
            
            if (!cache.containsKey("osVersion")) {
                cache["osVersion"] = Build.VERSION.RELEASE
            }
            
            if (!cache.containsKey("pkg")) {
                cache["pkg"] = "com.cyvezo.tzclb"
            }
            
            if (!cache.containsKey("model")) {
                cache["model"] = Build.MODEL
            }
            
            if (!cache.containsKey("pkgId")) {
                cache["pkgId"] = AppInfo.get().pkgId
            }
            
            if (!cache.containsKey("appId")) {
                cache["appId"] = AppInfo.get().appId
            }
            
            // oaid is cached only when Pref holds a non-empty value, so while it is empty the
            // lookup repeats on every call and the key stays absent.
            if (!cache.containsKey("oaid")) {
                val oaid = Pref.getString("oaid", "")
                if (StringUtils.isNotEmpty(oaid)) {
                    cache["oaid"] = oaid
                }
            }
            
            cache["gps"] = App.configRemb().gps
            
            // 用户访问密钥
            if (App.user() != null) {
                // accessKey follows the current user: an empty key (logged out) removes it from the
                // shared cache.
                val accessKey = App.user().accessKey
                // When App.user() returns null this whole block is skipped, and any accessKey
                // already in the cache stays.
                if (StringUtils.isNotEmpty(accessKey)) {
                    cache["accessKey"] = accessKey!!
                } else {
                    cache.remove("accessKey")
                }
            }
            
            // 用户代理
            val userAgent = UserAgentHelper.getUserAgent()
            // Both header names get the same value; it is left in place when a later lookup
            // returns null.
            if (userAgent != null) {
                cache["user-agent"] = userAgent
                cache["ua"] = userAgent
            }
            
            // The shared map itself is returned, so a caller that keeps it sees the changes made
            // by later calls.
            return cache
        }

        /**
         * 获取请求头
         */
        @JvmStatic
        fun getHeaders(): Map<String, Any> {
            // A snapshot copy, so the returned map is not changed by later builds.
            val headers = ArrayMap<String, Any>()
            headers.putAll(buildCommonHeaders())
            return headers
        }

        /**
         * 获取认证头
         */
        @JvmStatic
        fun getAuthHeaders(): Map<String, Any> {
            // Copied first, then overridden: oaid is written even when empty, unlike the cached
            // entry, and mac takes the current App.configRemb().mac instead of the AppConfigRemb
            // value cached on first use.
            val headers = HashMap<String, Any>(buildCommonHeaders())
            headers["imei"] = App.configRemb().deviceId
            headers["oaid"] = Pref.getString("oaid", "")
            headers["androidId"] = App.configRemb().androidId
            headers["mac"] = App.configRemb().mac
            headers["product"] = AppInfo.get().product
            return headers
        }

        /**
         * 获取黑盒头
         */
        @JvmStatic
        fun getBlackBoxHeaders(): Map<String, Any> {
            // Same common values plus blackBox, in a fresh HashMap.
            val headers = HashMap<String, Any>(buildCommonHeaders())
            headers["blackBox"] = App.configRemb().blackBox
            return headers
        }
    }
}
