/*
 * Runs a foreground service that shows a permanent notification drawn from a custom layout. Each
 * start command reads a start mode from the intent, builds the title and subtitle off the main
 * thread, then posts the notification through startForeground. Tapping the notification's
 * container fires a PendingIntent that opens OutsideDispatcherActivity with the
 * PermanentNotificationDefault event. The channel id comes from NotificationChannelCreator, and
 * one RemoteViews instance is reused and rewritten on every build.
 */
package com.cyvezo.tzclb.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.cyvezo.tzclb.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainNotificationServices : Service() {

    /**
     * Created once per service instance; buildNotification rewrites this same object, so the texts
     * written last are the ones shown.
     */
    private val remoteViewsLazy = lazy {
        RemoteViews(BaseApp.instance().packageName, R.layout.layout_permanent_notification)
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23, so older versions get FLAG_UPDATE_CURRENT alone.
     */
    private val pendingFlagsLazy = lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    private fun getRemoteViews() = remoteViewsLazy.value
    fun getPendingFlags() = pendingFlagsLazy.value

    /**
     * This is set while the service is constructed, so pendingFlagsLazy must stay declared above
     * it, or its backing field is still null here. With FLAG_UPDATE_CURRENT, a matching earlier
     * PendingIntent with request code 10001 has its extras replaced.
     */
    private val defaultIntent = PendingIntent.getActivity(BaseApp.instance(),
            10001,
            OutsideIntentBuilder.buildIntent(BaseApp.instance(), OutsideEvent.PermanentNotificationDefault),
            getPendingFlags())

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.d(LOG_TAG, "onStartCommand() called with: intent = $intent, flags = $flags, startId = $startId")
        // A missing extra, or one of another type, falls back to Init.
        val opportunity = (intent?.getSerializableExtra("o") as? NotificationStartMode)
                ?: NotificationStartMode.Init
        // The text is gathered on Dispatchers.Default, and startForeground then runs on the main
        // dispatcher of the shared scope. Any exception inside is caught by runCatching and not
        // rethrown.
        serviceScope.launch {
            runCatching {
                val info = withContext(Dispatchers.Default) { getNotificationUIInfo(opportunity) }
                startForeground(foregroundId, buildNotification(info))
            }
        }
        Logger.log(LOG_TAG, "start commend,opportunity:${opportunity}")
        return START_NOT_STICKY
    }

    fun getNotificationUIInfo(opportunity: NotificationStartMode) = NotificationUiInfo.getEmpty().apply {
        title = BaseApp.instance().getString(R.string.app_name)
        subTitle = BaseApp.instance().getString(R.string.notification_sub_title)
    }

    fun buildNotification(info: NotificationUiInfo) = NotificationCompat.Builder(BaseApp.instance(),
                NotificationChannelCreator.createPermanentTools())
            .setSmallIcon(R.mipmap.ic_launcher)
            .setCustomContentView(getRemoteViews())
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setAutoCancel(false).let {
                getRemoteViews().setTextViewText(R.id.title, info.title)
                getRemoteViews().setTextViewText(R.id.notes, info.subTitle)
                getRemoteViews().setOnClickPendingIntent(R.id.container, defaultIntent)
                it.build()
            }

    override fun onBind(intent: Intent?): Binder? {
        return null
    }

    companion object {

        private const val LOG_TAG = "MainNotificationServices"

        private val serviceScope = MainScope()

        val foregroundId = 20000

    }
}
