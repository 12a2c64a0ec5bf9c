package com.cyvezo.tzclb.component.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.cyvezo.tzclb.data.AppConfig

/**
 * Start-up work put off until the splash is under way (the strategies start it 3 s in): the
 * analytics SDK. Stops itself when done.
 */
class InitializeService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppConfig.initSensors()
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, InitializeService::class.java))
        }
    }
}
