/*
 * Builds query-string URLs by appending URL-encoded key=value pairs to a mutable url, with one
 * method per commonly sent parameter and addCommonParams bundling them. Instances come only from
 * from(), which returns the same object each time, so the url read from an earlier result changes
 * once from() is called again. Every add method returns the builder for chaining, and callers read
 * the finished string from url.
 */
package com.cyvezo.tzclb.launch

import android.os.Build
import com.android.base.application.AppStrategy
import com.android.base.helper.Pref
import com.android.base.net.NetConfig
import com.cyvezo.tzclb.application.App
import java.net.URLEncoder

class UrlBuilder private constructor(url: String) {

    var url = url
        private set

    /**
     * A null value leaves the url unchanged, and a pair already present as an exact key=value
     * substring is not added twice, though the same key with a new value is appended. Example:
     * from("a").addParam("os","android") gives a?os=android, repeating it changes nothing, and
     * addParam("env","t") then gives a?os=android&env=t.
     */
    fun addParam(key: String, value: String?): UrlBuilder {
        if (value == null) {
            return this
        }

        val param = URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        if (!url.contains(param)) {
            if (url.contains("?")) {
                url = "$url&$param"
            } else {
                url = "$url?$param"
            }
        }
        return this
    }

    fun addIntParam(key: String, value: Int): UrlBuilder {
        return addParam(key, value.toString())
    }


    fun addAccessKey(): UrlBuilder {
        return addParam("accessKey", App.user().accessKey)
    }


    fun addBrand(): UrlBuilder {
        return addParam("brand", Build.MANUFACTURER)
    }


    fun addChannel(): UrlBuilder {
        return addParam("channel", App.configRemb().channel)
    }

    /**
     * Adds device, build, user, environment and config parameters in this fixed order, skipping
     * any whose value is null, then two flags that are 1 when their ChannelUtil check returns
     * false and 0 otherwise.
     */
    fun addCommonParams(): UrlBuilder {
        return this
            .addDeviceId()
            .addBrand()
            .addAppVersion()
            .addOs()
            .addChannel()
            .addRom()
            .addOsVersion()
            .addAccessKey()
            .addUserId()
            .addEnv()
            .addPkg()
            .addParam("oaid", Pref.getString("oaid", ""))
            .addIntParam("immersion", 1)
            .addIntParam("appId", AppStrategy.strategy().appId())
            .addIntParam("pkgId", AppStrategy.strategy().pkgId())
            .addParam("gps", App.configRemb().gps)
            .addIntParam("isPassAndMarket", if (!ChannelUtil.isSpecialUiHidden()) 1 else 0)
            .addIntParam("isPass", if (!ChannelUtil.isUiStatusOff()) 1 else 0)
    }

    fun addDeviceId(): UrlBuilder {
        return addParam("deviceId", App.configRemb().deviceId)
    }

    fun addEnv(): UrlBuilder {
        return addParam("env", NetConfig.env())
    }

    fun addOs(): UrlBuilder {
        return addParam("os", "android")
    }

    fun addOsVersion(): UrlBuilder {
        return addParam("osVersion", Build.VERSION.RELEASE)
    }

    fun addPkg(): UrlBuilder {
        return addParam("pkg", "com.cyvezo.tzclb")
    }

    fun addPkgId(): UrlBuilder {
        return addIntParam("pkgId", AppStrategy.strategy().pkgId())
    }

    fun addRom():UrlBuilder {
        return addParam("rom","default")
    }

    fun addUserId():UrlBuilder {
        return addParam("userId", App.userId())
    }

    fun addAppVersion():UrlBuilder {
        return addParam("appVersion", "1.0.0")
    }

   private fun updateUrl(url:String):UrlBuilder {
       this.url = url
       return this
   }


    companion object {
        private var instance:UrlBuilder? = null

        // Reuses a single builder, replacing its url on each call
        fun from(url: String): UrlBuilder {
            if (instance == null) {
                instance = UrlBuilder(url)
            } else {
                instance?.updateUrl(url)
            }

            return instance!!
        }
    }
}
