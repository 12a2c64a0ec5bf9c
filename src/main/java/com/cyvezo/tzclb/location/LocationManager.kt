package com.cyvezo.tzclb.location

import android.annotation.SuppressLint
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.cyvezo.tzclb.api.AppRepository

/**
 * Area state of this device: city, ocpc and limitArea from the IP city lookup, locked from the
 * server's lock check. Fetched once per process when the first callback is added; callbacks added
 * before the answer are called when it comes (after a failed lookup too, with the area open), later
 * ones at once. A callback gets (locked, city, ocpc, limitArea).
 */
object LocationManager {
    private var city = ""
    private var ocpc = false
    private var limitArea = false
    private var locked = false
    private var fetching = false
    private var fetched = false
    private val callbacks = ArrayList<(Boolean, String, Boolean, Boolean) -> Unit>()

    /** A locked or limited area: the start-up strategies then ask for no permission and start no location. */
    @JvmStatic
    fun isRestricted(): Boolean = locked || limitArea

    @JvmStatic
    fun isOcpcEnabled(): Boolean = ocpc

    fun addCallback(callback: (Boolean, String, Boolean, Boolean) -> Unit) {
        if (fetched) {
            callback(locked, city, ocpc, limitArea)
            return
        }
        callbacks.add(callback)
        fetch()
    }

    @SuppressLint("CheckResult")
    private fun fetch() {
        if (fetching) return
        fetching = true
        AppRepository.getCity().subscribe({ vmCity ->
            city = vmCity.city ?: ""
            ocpc = vmCity.ocpc
            limitArea = vmCity.limitArea
            checkLock()
        }, { e ->
            Logger.log("LocationManager", "getCity", e.message)
            checkLock()
        })
    }

    @SuppressLint("CheckResult")
    private fun checkLock() {
        AppRepository.checkLock(installedPackages()).subscribe({ vmLock ->
            locked = vmLock.locked
            notifyCallbacks()
        }, { e ->
            Logger.log("LocationManager", "checkLock", e.message)
            notifyCallbacks()
        })
    }

    private fun installedPackages(): String =
        BaseApp.instance().packageManager.getInstalledPackages(0).joinToString(",") { it.packageName }

    private fun notifyCallbacks() {
        fetched = true
        fetching = false
        val pending = ArrayList(callbacks)
        callbacks.clear()
        for (callback in pending) {
            callback(locked, city, ocpc, limitArea)
        }
    }
}
