/*
 * Tracks the app's activities for code that needs one but is not handed it, and reads the channel
 * name from manifest meta-data. register hooks lifecycle callbacks that add an activity on
 * creation and drop it on destruction, and getCurrentActivity returns the newest tracked one that
 * is still alive and not finishing. The list holds weak references, so tracking never keeps an
 * activity alive; the list is guarded by its own lock, separate from the class lock used by
 * register.
 */
package com.meltezo.adsdkgroup.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前界面与渠道
 */
public class ActivityUtils {
    /**
     * Kept in creation order, so the newest activity is at the end. Every access synchronizes on
     * this list.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * The last application passed to register, used only to make repeat calls with the same
     * application a no-op.
     */
    private static Application registered;

    /**
     * Starts following the app's activities (the newest created and not destroyed one is current).
     */
    public static synchronized void register(Application application) {
        // A null application, or the same one again, registers nothing, so callbacks are never
        // added twice for one application.
        if (application == null || application == registered) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                synchronized (activities) {
                    activities.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    // Walks backwards so that removing index i does not shift entries still to be
                    // visited. Entries whose activity was already garbage-collected are pruned in
                    // the same pass.
                    for (int i = activities.size() - 1; i >= 0; i--) {
                        Activity a = activities.get(i).get();
                        if (a == null || a == activity) {
                            activities.remove(i);
                        }
                    }
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        synchronized (activities) {
            // Searches from the newest entry and skips cleared and finishing activities. For
            // example, if A was created and then B, and B is finishing, A is returned. Returns
            // null if register was never called or nothing qualifies.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i).get();
                if (a != null && !a.isFinishing()) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * 渠道名：application 的 meta-data "CHANNEL"
     */
    public static String getChannelName(Context context) {
        // Any failure, such as a missing package entry, falls through to the empty-string result,
        // as does a missing or null CHANNEL value. A non-string value is converted with
        // String.valueOf.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
