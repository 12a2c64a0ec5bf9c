/*
 * Builds and posts a custom-layout notification for download progress. The constructor binds the
 * layout and a tap intent. The chained setters change the RemoteViews or the builder, and show
 * posts a fresh build under the given id, so changes appear only on the next show. updateIntent
 * swaps the tap target and re-posts, and cancel removes the notification by id.
 */
package com.meltezo.adsdkgroup.view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.meltezo.adsdkgroup.AdSdk;

/**
 * 下载进度通知（自定义布局），点击打开给定的 Intent
 */
public class DownloadNotification {
    private final Context context;
    private final RemoteViews views;
    private final NotificationCompat.Builder builder;

    public DownloadNotification(int layoutRes, Intent intent) {
        // Requires AdSdk to already hold a context, since the package name and system services are
        // taken from it.
        context = AdSdk.getInstance().getContext();
        views = new RemoteViews(context.getPackageName(), layoutRes);
        // Posts on the notification channel "reward". setOnlyAlertOnce keeps repeated progress
        // updates under the same id from alerting again, and setAutoCancel removes the
        // notification when it is tapped.
        builder = new NotificationCompat.Builder(context, "reward")
                .setCustomContentView(views)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        setIntent(0, intent);
    }

    /**
     * The id is the PendingIntent request code. FLAG_UPDATE_CURRENT replaces the extras of an
     * existing PendingIntent with the same code, and FLAG_IMMUTABLE keeps receivers from altering
     * it.
     */
    private void setIntent(int id, Intent intent) {
        builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public DownloadNotification setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public DownloadNotification setImageViewResource(int viewId, int resId) {
        views.setImageViewResource(viewId, resId);
        return this;
    }

    public DownloadNotification setTextViewText(int viewId, String text) {
        views.setTextViewText(viewId, text);
        return this;
    }

    public DownloadNotification setProgressBar(int viewId, int max, int progress, boolean indeterminate) {
        views.setProgressBar(viewId, max, progress, indeterminate);
        return this;
    }

    /**
     * Each call builds from the builder's current state, so progress or text set since the last
     * call becomes visible here.
     */
    public void show(int id) {
        manager().notify(id, builder.build());
    }

    /**
     * Uses the notification id as the request code, so each notification gets its own
     * PendingIntent, apart from the one made with code 0 in the constructor.
     */
    public void updateIntent(int id, Intent intent) {
        setIntent(id, intent);
        show(id);
    }

    public void cancel(int id) {
        manager().cancel(id);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
