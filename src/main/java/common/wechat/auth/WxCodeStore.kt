/*
 * Writes the code under one preference key, so each save replaces the last.
 */
package common.wechat.auth

import com.android.base.helper.Pref

/**
 * 最近一次微信授权码
 */
object WxCodeStore {

    @JvmStatic
    fun save(code: String?) {
        Pref.edit().putString("wx_auth_code", code).apply()
    }
}
