package com.cyvezo.tzclb.application

import android.content.Intent
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.data.AppConfigRemb
import com.cyvezo.tzclb.notification.MainNotificationServices
import com.cyvezo.tzclb.notification.NotificationStartMode
import com.cyvezo.tzclb.reflect.ChannelResolver

/**
 * The Application: holds the stored user and device record, the hot-splash manager, the log
 * switch, and starts the permanent notification service.
 */
class App : BaseApp() {

    lateinit var liftManager: LiftManager
        private set

    override fun onCreate() {
        super.onCreate()
        liftManager = LiftManager(this)
        ChannelResolver.resolveChannel(this)
    }

    fun startMainServices() {
        startService(
            Intent(this, MainNotificationServices::class.java).putExtra("o", NotificationStartMode.Init)
        )
    }

    companion object {
        private var user: User? = null

        @JvmStatic
        fun configRemb(): AppConfigRemb = AppConfigRemb.instance()

        /** The stored user, read from Pref once and kept for the process. */
        @JvmStatic
        @Synchronized
        fun user(): User {
            return user ?: User.getInstance().also { user = it }
        }

        @JvmStatic
        fun userId(): String = user().userId ?: ""

        /** A user who has not signed in with WeChat (device account only). */
        @JvmStatic
        fun isAnonymous(): Boolean = StringUtils.isEmpty(user().wxCode)

        @JvmStatic
        fun isRestrict(): Boolean = user().isRestricted

        @JvmStatic
        fun logout() {
            user().logout()
        }

        @JvmStatic
        fun setShowLog(show: Boolean) {
            Logger.setEnabled(show)
        }
    }
}
