/*
 * Wraps a Baidu LocationClient to take one location fix and pass it to registered callbacks.
 * start() builds a fresh client, attaches the shared receiver, applies the options and starts it.
 * On a successful fix the receiver stores the coordinates and address and stops the client. On
 * every fix it persists latitude and longitude to App.configRemb() and calls each listener,
 * dropping those that return true. Coordinates and lastAddress live in the singleton, so they keep
 * the last good fix across later failures.
 */
package com.cyvezo.tzclb.launch

import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.baidu.location.Address
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.cyvezo.tzclb.application.App
import java.util.concurrent.CopyOnWriteArraySet

object LocationHelper {
    /**
     * Only one client is tracked: stop() clears it, and each start() replaces it.
     */
    private var locationClient: LocationClient? = null
    private val receiver: LocationReceiver = LocationReceiver()
    private var locationFailed: Boolean = false
    var lastAddress: Address? = null
        private set

    /**
     * These stay 0.0 until the first good fix. A failed fix reports these stored values, so a
     * failure before any success passes 0.0, 0.0.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    /**
     * A copy-on-write set lets the receiver remove a listener while looping over the set, and
     * adding the same callback twice keeps only one entry.
     */
    private val listeners = CopyOnWriteArraySet<LocationCallback>()

    fun getCurrentAddress(): Address? {
        return lastAddress
    }

    /**
     * Any exception from client setup is printed and swallowed. The object is still returned so
     * callers can chain.
     */
    fun start(): LocationHelper {
        try {
            locationClient = LocationClient(BaseApp.instance())
            locationClient?.registerLocationListener(receiver)
            configureOption()
            locationClient?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }

    private fun configureOption() {
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Battery_Saving
        option.setIsNeedAddress(true)
        option.setCoorType("bd09ll")
        // A scan span of 0 asks the SDK for a single location instead of periodic updates.
        option.setScanSpan(0)
        option.isOpenGps = true
        option.setLocationNotify(true)
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(true)
        // 5 * 60 * 1000 = 300000 ms, that is, five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000)
        option.setEnableSimulateGps(false)
        locationClient?.setLocOption(option)
    }

    fun stop() {
        // Inside apply, stop() resolves to LocationClient.stop(). The assignment targets this
        // object's field, because the client has no property of that name.
        locationClient?.apply {
            stop()
            locationClient = null
        }
    }

    fun addListener(onGetLocationListener: LocationCallback) {
        listeners.add(onGetLocationListener)
    }

    @JvmStatic
    fun clearListeners() {
        listeners.clear()
    }

    class LocationReceiver : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            val lat = location.latitude
            val lng = location.longitude
            val errCode = location.locType

            // A latitude equal to Double.MIN_VALUE is treated as a failed fix. The stored
            // coordinates and address are left as they were.
            if (lat == Double.MIN_VALUE) {
                locationFailed = true
                Logger.e("定位失败, 错误码:", errCode)
            } else {
                LocationHelper.latitude = lat
                LocationHelper.longitude = lng
                lastAddress = location.address
                locationFailed = false
                // The client is stopped after the first good fix, so listeners kept after this
                // callback only hear again after another start().
                stop()
                lastAddress?.apply {
                    Logger.log("##== lbs baidu ", latitude, longitude, errCode, adcode, province, city, district, street, "listeners: ", listeners)
                }
            }

            // This runs on failure too, so the stored values are rewritten with the previous or
            // zero coordinates.
            App.configRemb().latitude(latitude).longitude(longitude).save()

            for (listener in listeners) {
                // The value is the same for every listener. Example: an error before any success
                // gives 0.0, 0.0, so isFailure is true even when locType is not
                // TypeCriteriaException.
                val isFailure = errCode == BDLocation.TypeCriteriaException || (latitude == 0.0 && longitude == 0.0)
                if (listener.onLocation(latitude, longitude, isFailure)) {
                    listeners.remove(listener)
                }
            }
        }
    }

    interface LocationCallback {
        /**
         * @param latitude,longitude 经纬度
         * @param isFailure 定位是否失败
         * @return 返回 true 时移除该监听
         */
        fun onLocation(latitude: Double, longitude: Double, isFailure: Boolean): Boolean
    }

}
