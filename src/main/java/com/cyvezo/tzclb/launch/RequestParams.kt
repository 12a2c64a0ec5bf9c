/*
 * Builds the JSON body of shared request fields through chainable put methods that each return the
 * same builder. create() and obtain() return a new instance on every call, so params are never
 * shared between requests. putString drops null values, so a missing value leaves its key out, and
 * putInt stores numbers as strings. buildParams adds device, app, user, channel and preference
 * fields in one chain.
 */
package com.cyvezo.tzclb.launch

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.android.base.application.AppStrategy
import com.android.base.helper.Pref
import com.android.base.net.NetConfig
import com.cyvezo.tzclb.BuildConfig
import com.cyvezo.tzclb.application.App

class RequestParams() {

    companion object {
        /**
         * This is overwritten by each create(). Nothing shown reads it back.
         */
        private var instance: RequestParams? = null

        @JvmStatic
        fun create(): RequestParams {
            instance = RequestParams()
            // The !! cannot fail here, because the line above has just assigned instance.
            return instance!!
        }

        @JvmStatic
        fun obtain() = create()
    }

    /**
     * Writing an existing key replaces its value, so the last put wins.
     */
    val params = JSONObject()

    fun putString(key: String, value: String?): RequestParams {
        // A null value is skipped, so the key is left out rather than sent as null.
        if (value == null) {
            return this
        }
        params[key] = value
        return this
    }

    fun putInt(key: String, value: Int): RequestParams {
        // Example: 1 is stored as the string "1".
        return putString(key, value.toString())
    }

    fun putEnv(): RequestParams {
        return putString("env", NetConfig.env())
    }

    fun putPackage(): RequestParams {
        return putString("pkg", "com.cyvezo.tzclb")
    }

    fun putAppVersion(): RequestParams {
        return putString("appVersion", "1.0.0")
    }

    fun putDeviceId(): RequestParams {
        return putString("deviceId", App.configRemb().deviceId)
    }

    fun putBrand(): RequestParams {
        return putString("brand", Build.MANUFACTURER)
    }


    fun putOs(): RequestParams {
        return putString("os", "android")
    }

    fun putChannel(): RequestParams {
        return putString("channel", App.configRemb().channel)
    }

    fun putRomVersion(): RequestParams {
        return putString("romVsersion", "default")
    }

    fun putOsVersion(): RequestParams {
        return putString("osVersion", Build.VERSION.RELEASE)
    }

    fun putAccessKey(): RequestParams {
        return putString("accessKey", App.user().accessKey)
    }

    fun putUserId(): RequestParams {
        return putString("userId", App.userId())
    }

    /**公共*/
    fun buildParams(): RequestParams {
        // Boolean states are flattened to 1 or 0. "channel" and "currentChannel" carry the same
        // value. isPassAndMarket is 0 only when ChannelUtil.isSpecialUiHidden() is true. The
        // music, sound and bullet-screen flags count as on when their preference has never been
        // stored.
        return putDeviceId()
            .putBrand()
            .putAppVersion()
            .putOs()
            .putChannel()
            .putRomVersion()
            .putOsVersion()
            .putAccessKey()
            .putUserId()
            .putEnv()
            .putPackage()
            .putString("bs", "default")
            .putString("oaid", Pref.getString("oaid", ""))
            .putInt("immersion", 1)
            .putInt("appId", AppStrategy.strategy().appId())
            .putString("currentChannel", App.configRemb().channel)
            .putInt("isNewUser", if (App.user().isNewUser) 1 else 0)
            .putInt("pkgId", AppStrategy.strategy().pkgId())
            .putString("gps", App.configRemb().gps)
            .putString("mac", App.configRemb().mac)
            .putInt("isAnonymous", if (App.isAnonymous()) 1 else 0)
            .putString("androidId", App.configRemb().androidId)
            .putInt("isPassAndMarket", if (!ChannelUtil.isSpecialUiHidden()) 1 else 0)
            .putInt("musicIsOpen", if (Pref.getBoolean("background_music", true)) 1 else 0)
            .putInt("soundIsOpen", if (Pref.getBoolean("sound_effect", true)) 1 else 0)
            .putInt("bulletScreenIsOpen", if (Pref.getBoolean("bullet_screen", true)) 1 else 0)
            /*约定参数*/
            .putInt("isPass", 1)
            .putInt("VERSION_CODE", BuildConfig.VERSION_CODE)
    }
}
