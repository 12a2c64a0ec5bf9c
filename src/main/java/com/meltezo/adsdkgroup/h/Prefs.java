/*
 * Static wrapper over the app's default SharedPreferences. init must be called with a Context
 * before any getter or edit, because prefs is null until then.
 */
package com.meltezo.adsdkgroup.h;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 存储配置信息，存于默认的SharedPreferences中
 */
public class Prefs {
    private static SharedPreferences prefs;

    /**
     * 初始化，用于初始化prefs
     */
    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 根据key来获取对应的value,默认为null
     */
    public static String getString(String key, String... defaultValue) {
        // The default is optional and only the first value is used. getString("k") defaults to
        // null, while getString("k", "x") defaults to "x".
        return prefs.getString(key, defaultValue.length > 0 ? defaultValue[0] : null);
    }

    /**
     * 根据key来获取对应的value,默认为false
     */
    public static boolean getBoolean(String key, boolean... defaultValue) {
        return prefs.getBoolean(key, defaultValue.length > 0 ? defaultValue[0] : false);
    }

    /**
     * 根据key来获取对应的value,默认为0
     */
    public static int getInt(String key, int... defaultValue) {
        return prefs.getInt(key, defaultValue.length > 0 ? defaultValue[0] : 0);
    }

    /**
     * 根据key来获取对应的value,默认为0
     */
    public static long getLong(String key, long... defaultValue) {
        return prefs.getLong(key, defaultValue.length > 0 ? defaultValue[0] : 0);
    }

    /**
     * 获取编辑器
     */
    public static SharedPreferences.Editor edit() {
        // Changes take effect only after commit or apply on the returned editor.
        return prefs.edit();
    }

}
