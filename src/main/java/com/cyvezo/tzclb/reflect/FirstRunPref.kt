/*
 * Stores and reads a boolean first-launch flag in Pref under a single decoded key; reads return
 * true until setFirstLaunch writes a value.
 */
package com.cyvezo.tzclb.reflect

import com.android.base.helper.Pref
import com.cyvezo.tzclb.StringDecoder

object FirstRunPref {
    fun setFirstLaunch(isFirst: Boolean) {
        Pref.edit().putBoolean(StringDecoder.decode("XgVWQQQFJAs9"), isFirst).apply()
    }

    /**
     * 首次进入应用
     */
    @JvmStatic
    fun isFirstLaunch(): Boolean {
        return Pref.getBoolean(StringDecoder.decode("XgVWQQQFJAs9"), true)
    }
}
