/*
 * Receives intents built by OutsideIntentBuilder, reads their OutsideEvent extra, acts on it, then
 * finishes at once. For a notification tap, it brings the app's existing task forward when the
 * app's liftManager reports a top activity. Otherwise it launches SplashActivity in a new task.
 */
package com.cyvezo.tzclb.notification

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.cyvezo.tzclb.about_cocos.pager.SplashActivity
import com.cyvezo.tzclb.application.App

class OutsideDispatcherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val event = intent.readEvent()
        // An intent without a valid event leaves nothing to do, so the activity closes at once.
        if (event == null) {
            finish()
            return
        }
        Logger.log("OutsideDispatcherActivity", event)
        when (event) {
            OutsideEvent.PermanentNotificationDefault -> {
                val app = BaseApp.instance() as App
                val topActivity = app.liftManager.getTopActivity()
                if (topActivity != null) {
                    bringToFront(topActivity)
                } else {
                    val intent = Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        }
        // Every path ends in finish, so this activity does not stay on the back stack.
        finish()
    }

    private fun bringToFront(activity: Activity) {
        try {
            val activtyManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // From API 29 on, the first task listed by appTasks is moved to the front and the
            // method returns. With no tasks listed, control falls through to getRunningTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val runningTaskInfos = activtyManager.appTasks
                if (runningTaskInfos.size > 0) {
                    for (runningTaskInfo in runningTaskInfos) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            activtyManager.moveTaskToFront(runningTaskInfo.taskInfo.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
                        }
                        return
                    }
                }
            }

            // Checks up to 10 tasks and moves the first one whose top activity belongs to this
            // package; MOVE_TASK_WITH_HOME puts the home screen behind it.
            val runningTaskInfos = activtyManager.getRunningTasks(10)
            if (runningTaskInfos.isNotEmpty()) {
                for (runningTaskInfo in runningTaskInfos) {
                    val topPackage = runningTaskInfo.topActivity?.packageName
                    if (topPackage == packageName) {
                        activtyManager.moveTaskToFront(runningTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME)
                        return
                    }
                }
                /**
                 * new launch
                 */
                val intent = Intent(this, activity.javaClass)
                // No task matched, so a new instance of the top activity's class is started
                // instead.
                startActivity(intent)
            } else {
                val intent = Intent(this, activity.javaClass)
                startActivity(intent)
            }
        } catch (e: Exception) {
            // Any exception is printed and otherwise ignored.
            e.printStackTrace()
        }
    }

}
