/*
 * Process-wide holder for a login listener and a weakly referenced activity; resetLogin only
 * evaluates the channel check.
 */
package com.cyvezo.tzclb.about_cocos.pager.login

import android.app.Activity
import com.cyvezo.tzclb.launch.ChannelUtil
import java.lang.ref.WeakReference

object LoginManager {

    var listener: LoginListener? = null
    var activityRef: WeakReference<Activity>? = null


    @JvmStatic
    fun resetLogin() {
        ChannelUtil.isYingyongbaoChannel()
    }


    @JvmStatic
    fun clearActivity() {
    }


}
