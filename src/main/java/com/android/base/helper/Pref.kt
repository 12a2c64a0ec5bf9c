/*
 * Wraps the default SharedPreferences and stores Rememberable objects as JSON strings. remember
 * writes the object under its rememberKey, forget removes that key, and restore reads back by
 * class name, so the round trip works only when rememberKey equals the class name. Writes use
 * apply, which persists asynchronously.
 */
package com.android.base.helper

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.android.base.application.BaseApp

/**
 * 默认 SharedPreferences, 以及按 key 以 json 存取的 Rememberable 对象
 */
object Pref {

    /**
     * 可记住的对象; 实现 prefKey 或 rememberKey() 其一 (restore 以类名为 key, 实现都用类名)
     */
    interface Rememberable {
        /**
         * Each default calls the other, so an implementation must override at least one of them.
         */
        val prefKey: String get() = rememberKey()

        fun rememberKey(): String = prefKey
    }

    @JvmStatic
    fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.instance())

    @JvmStatic
    fun edit(): SharedPreferences.Editor = prefs().edit()

    @JvmStatic
    fun editor(): SharedPreferences.Editor = edit()

    @JvmStatic
    fun getString(key: String): String? = prefs().getString(key, null)

    @JvmStatic
    fun getString(key: String, def: String): String = prefs().getString(key, def) ?: def

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = prefs().getBoolean(key, def)

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int = prefs().getInt(key, def)

    @JvmStatic
    fun <T : Rememberable> remember(obj: T): T {
        edit().putString(obj.rememberKey(), gson().toJson(obj)).apply()
        return obj
    }

    @JvmStatic
    fun forget(obj: Rememberable) {
        edit().remove(obj.rememberKey()).apply()
    }

    /**
     * An absent key gives null; otherwise Gson builds a new instance from the stored JSON.
     */
    @JvmStatic
    fun <T> restore(cls: Class<T>): T? = getString(cls.name)?.let { gson().fromJson(it, cls) }
}
