/*
 * Supplies the channel id for the permanent notification. On API 26 and above, it registers a
 * low-importance channel without vibration the first time it is asked.
 */
package com.cyvezo.tzclb.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.android.base.application.BaseApp

internal object NotificationChannelCreator {

    private val notificationManager = BaseApp.instance()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Channels do not exist below API 26, so the id is returned without creating anything; callers
     * pass it to NotificationCompat either way.
     */
    fun createPermanentTools(): String {
        val channelId = "MainNotificationID"
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return channelId
        }
        createChannelInternal(channelId, "tools",
                NotificationManager.IMPORTANCE_LOW, false)
        return channelId
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannelInternal(id: String, name: String,
                              imp: Int, vibration: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // Creation is skipped when a channel with this id already exists, so repeated calls leave
        // that channel untouched.
        if (notificationManager.getNotificationChannel(id) == null) {
            NotificationChannel(id, name, imp).let {
                it.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                it.enableVibration(vibration)
                notificationManager.createNotificationChannel(it)
            }
        }
    }

}
