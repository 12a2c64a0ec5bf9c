/*
 * Checks the tap on the permanent notification of MainNotificationServices. When the app is
 * showing, the tap brings the app's task forward; when it is not, the tap restarts the app from
 * the splash. The app starts the service, and the test runs it until it posts its foreground
 * notification. The test then pulls the tap PendingIntent out of the service and launches
 * OutsideDispatcherActivity with its saved intent. TaskMover replaces ActivityManager's
 * moveTaskToFront to record which task was asked for, and a faked app task with id 7 is registered
 * so that there is one to move.
 */
package com.cyvezo.tzclb.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvezo.tzclb.about_cocos.pager.SplashActivity;
import com.cyvezo.tzclb.application.App;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = NotificationTapTest.TaskMover.class)
public class NotificationTapTest {

    /** Records the task ActivityManager was asked to bring forward. */
    @Implements(ActivityManager.class)
    public static class TaskMover extends ShadowActivityManager {
        /**
         * -1 means no move was requested; the field is static and is not reset between tests.
         */
        static int movedTask = -1;

        @Implementation
        protected void moveTaskToFront(int taskId, int flags) {
            movedTask = taskId;
        }
    }

    @Test
    public void tapOnThePermanentNotificationBringsTheAppTaskForward() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.startMainServices();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MainNotificationServices.class.getName(), start.getComponent().getClassName());

        // startCommand(0, 1) passes no flags and start id 1.
        MainNotificationServices service = Robolectric.buildService(MainNotificationServices.class, start)
                .create().startCommand(0, 1).get();
        Notification notification = null;
        // Polls up to 300 times with 10 ms sleeps, about 3 seconds, since the notification may
        // appear only after the looper is idled and work on other threads has run.
        for (int i = 0; i < 300 && notification == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            notification = shadowOf(service).getLastForegroundNotification();
            if (notification == null) Thread.sleep(10);
        }
        assertNotNull(notification);

        // The tap PendingIntent is read from the private field defaultIntent by reflection.
        Field tapField = MainNotificationServices.class.getDeclaredField("defaultIntent");
        tapField.setAccessible(true);
        Intent tap = shadowOf((PendingIntent) tapField.get(service)).getSavedIntent();
        assertEquals(OutsideDispatcherActivity.class.getName(), tap.getComponent().getClassName());

        // Registers one app task with task id 7, so the dispatcher has a task to move and the
        // recorded id can be checked.
        ActivityManager.AppTask appTask = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.taskId = 7;
        ((ShadowAppTask) Shadow.extract(appTask)).setTaskInfo(info);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ((ShadowActivityManager) Shadow.extract(am)).setAppTasks(Collections.singletonList(appTask));

        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        // a page opened over it and closed again (Mine over the game) leaves it in front
        shown.pause();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup().pause();
        shown.resume();
        page.stop().destroy();
        // Created with the tap intent while an activity is resumed, the dispatcher must move task
        // 7 forward, finish itself and start nothing.
        ActivityController<OutsideDispatcherActivity> dispatcher =
                Robolectric.buildActivity(OutsideDispatcherActivity.class, tap).create();
        assertEquals(7, TaskMover.movedTask);
        assertTrue(dispatcher.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no activity showing, the tap starts the app anew from its splash.
        shown.pause().stop().destroy();
        Robolectric.buildActivity(OutsideDispatcherActivity.class, tap).create();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
