/*
 * Builds one analytics event as a JSON property set and sends it through SensorsDataAPI. Callers
 * get an instance from create, chain putString, putLong or putValue, and then call post. post
 * hands track to TaskHelper.execute with the Constants.FLUSH_IMMEDIATELY flag. track adds the
 * shared user, device, battery and location properties last, records the event, and flushes when
 * asked.
 */
package com.cyvezo.tzclb.tracking

import com.android.base.application.BaseApp
import com.android.base.application.AppInfo
import com.android.base.broadcast.BatteryReceiver
import com.android.base.helper.Pref
import com.android.base.helper.TaskHelper
import com.cyvezo.tzclb.Constants
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.launch.ChannelUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

class HitEvent private constructor(private val eventName: String) {
    private val params: JSONObject

    init {
        this.params = JSONObject()
    }

    /**
     * 提交事件
     */
    fun post() {
        TaskHelper.execute({ this.track(Constants.FLUSH_IMMEDIATELY) })
    }

    /**
     * 跟踪事件
     *
     * @param flush 是否立即上传
     */
    fun track(flush: Boolean) {
        // In this mode nothing is recorded or flushed, and the common properties are not added.
        if (ChannelUtil.isSpecialUiHidden()) {
            return
        }

        // These are added after the caller's put calls, so a key of the same name set earlier,
        // such as channel or oaid, is overwritten.
        addCommonProperties()

        val analytics = SensorsDataAPI.sharedInstance(BaseApp.instance())
        if (analytics == null) {
            return
        }

        analytics.track(eventName, params)

        if (flush) analytics.flush()
    }

    /**
     * 添加字符串属性
     *
     * @param key   键
     * @param value 值
     * @return HitEvent实例
     */
    fun putString(key: String, value: String?): HitEvent {
        try {
            // JSONObject.put with a null value removes the key, so a null argument leaves the
            // event without that property.
            params.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * 添加长整型属性
     *
     * @param key   键
     * @param value 值
     * @return HitEvent实例
     */
    fun putLong(key: String, value: Long): HitEvent {
        try {
            params.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * 添加自定义属性
     *
     * @param key   键
     * @param value 值
     * @return HitEvent实例
     */
    fun putValue(key: String, value: Any?): HitEvent {
        try {
            // A non-finite Double throws JSONException here; the exception is only printed and the
            // key is skipped.
            params.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * 添加通用属性
     *
     * @return HitEvent实例
     */
    private fun addCommonProperties(): HitEvent {
        // One try covers every put, so a JSONException, for example from a NaN lat or lon, stops
        // all the properties after it.
        try {
            // 用户ID
            params.put("userId", App.userId())
            // 渠道
            params.put("channel", App.configRemb().channel)
            // IMEI
            params.put("imei", App.configRemb().deviceId)
            // 是否充电
            params.put("is_charging", BatteryReceiver.isCharging)
            // 电池电量
            params.put("battery_level", BatteryReceiver.batteryLevel)
            // 是否匿名用户
            params.put("is_anonymity", if (App.isAnonymous()) 1 else 0)
            // 是否受限区域
            if (App.configRemb().lon == 0.0 && App.configRemb().lat == 0.0) {
                // Both coordinates exactly 0.0 are taken as no location and give area 2; lat 0.0
                // with lon 116.4 falls through to the restricted check, which gives 1 or 0.
                params.put("area", 2)
            } else {
                params.put("area", if (App.isRestrict()) 1 else 0)
            }
            // 纬度
            params.put("lat", App.configRemb().lat)
            // 经度
            params.put("lon", App.configRemb().lon)
            // 产品
            params.put("product", AppInfo.get().product)
            // OAID
            params.put("oaid", Pref.getString("oaid", ""))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    companion object {
        /**
         * 创建HitEvent实例
         *
         * @param eventName 事件名称
         * @return HitEvent实例
         */
        fun create(eventName: String): HitEvent {
            return HitEvent(eventName)
        }
    }
}
