/*
 * Runs one download. If the target file already exists in downloadDir, it reports success, and
 * installs when asked, without downloading. Otherwise it registers with DownloadManager and
 * downloads to a temp-prefixed name via HttpDownloader. It shows progress in a notification when
 * an activity is current, renames the finished file to its real name and forwards each event to
 * the caller's listener. It unregisters on success or failure.
 */
package com.meltezo.adsdkgroup.h;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.R;
import com.meltezo.adsdkgroup.utils.ActivityUtils;
import com.meltezo.adsdkgroup.utils.FileUtils;
import com.meltezo.adsdkgroup.utils.StringUtils;
import com.meltezo.adsdkgroup.utils.ToastUtils;
import com.meltezo.adsdkgroup.view.DownloadNotification;

import java.io.File;

public class DownloadTask {

    /**
     * The absolute directory on external storage where downloads are written.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory() + File.separator + DownloadManager.apkDir;
    /**
     * Prefix on the file name while downloading. On success it is removed by the rename.
     */
    public static String tempPrefix = "TXW-down_";
    private String fileName;
    private String url;
    private boolean install;
    private HttpDownloader.DownloadListener callback;

    private Intent intent;
    private DownloadNotification notification;

    public DownloadTask(String apkName, String url, boolean isInstall, HttpDownloader.DownloadListener downloadCallback) {
        if (StringUtils.isNotEmpty(apkName)) {
            this.fileName = apkName;
        } else {
            this.fileName = DownloadManager.getFileName(url);
        }
        // The existence check uses the final name, so a leftover temp-prefixed file is not treated
        // as complete.
        File file = new File(downloadDir, fileName);
        if (FileUtils.isFileExists(file)) {
            if (downloadCallback != null) {
                downloadCallback.onSuccess(file);
            }
            if (isInstall) {
                ApkInstaller.install(file, AdSdk.getInstance().getContext());
            }
            return;
        }
        // From here on fileName includes the prefix, so "app.apk" becomes "TXW-down_app.apk".
        this.fileName = tempPrefix + fileName;

        this.url = url;
        this.install = isInstall;
        this.callback = downloadCallback;
        // Registered before starting, so DownloadManager rejects a second request for the same URL
        // while this one runs.
        DownloadManager.getInstance().addDownload(url, this);
        startDownload();
    }

    private void startDownload() {
        // A notification is shown only when a current activity exists. Otherwise intent stays null
        // and every notification update below is skipped by the intent check.
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity != null) {
            this.intent = new Intent(AdSdk.getInstance().getContext(), activity.getClass());
            // The path points to the temp-prefixed file. onReady later adds the total length to
            // this intent.
            this.intent.putExtra("notification_install_apk", downloadDir + File.separator + fileName);
            this.notification = new DownloadNotification(R.layout.sdk_download_progress, this.intent);
            this.notification.setSmallIcon(R.mipmap.ic_launcher).setImageViewResource(R.id.image, R.mipmap.ic_launcher).setTextViewText(R.id.filename, fileName);
            // The task's hashCode is the notification id, used for every later update and cancel.
            this.notification.show(hashCode());
        }
        new HttpDownloader().download(url, downloadDir, fileName, new HttpDownloader.DownloadListener() {
            @Override
            public void onReady(long totalProgress) {
                if (intent != null) {
                    intent.putExtra("apk_file_length", totalProgress);
                    notification.updateIntent(DownloadTask.this.hashCode(), intent);
                }
                if (callback != null) {
                    callback.onReady(totalProgress);
                }
            }

            @Override
            public void onLoading(long currentProgress, long totalProgress) {
                // A zero total skips both the notification and the listener, which also avoids
                // dividing by zero.
                if (totalProgress == 0) {
                    return;
                }
                // Computed in long before the cast, so 1536 of 2048 bytes gives 75.
                int percent = (int) (100 * currentProgress / totalProgress);
                if (intent != null) {
                    notification.setProgressBar(R.id.progress, 100, percent, false).setTextViewText(R.id.progress_tip, percent + "%").show(DownloadTask.this.hashCode());
                }
                if (callback != null) {
                    callback.onLoading(currentProgress, totalProgress);
                }
            }

            @Override
            public void onSuccess(File file) {

                if (intent != null) {
                    notification.setProgressBar(R.id.progress, 100, 100, false).setTextViewText(R.id.progress_tip, "100%").show(DownloadTask.this.hashCode());
                    notification.cancel(DownloadTask.this.hashCode());
                }
                // replace removes every occurrence of the prefix in the name. The renamed file,
                // not the downloaded one, goes to the listener and the installer.
                File realNameFile = FileUtils.rename(file, file.getName().replace(tempPrefix, ""));
                if (callback != null) {
                    callback.onSuccess(realNameFile);
                }
                if (install) {
                    ApkInstaller.install(realNameFile, AdSdk.getInstance().getContext());
                }
                // Unregistered last, so the URL can be downloaded again.
                DownloadManager.getInstance().removeDownload(url);
            }

            @Override
            public void onFailure(String failureMessage) {
                if (intent != null) {
                    notification.cancel(DownloadTask.this.hashCode());
                }
                if (callback != null) {
                    callback.onFailure(failureMessage);
                }
                // The failure toast is shown in addition to the listener call.
                ToastUtils.show("下载失败，请稍候重试");
                DownloadManager.getInstance().removeDownload(url);

            }
        });
    }

}
