/*
 * Hands a downloaded APK file to the system installer through an ACTION_VIEW intent.
 */
package com.meltezo.adsdkgroup.h;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 调起系统安装器安装 APK
 */
public class ApkInstaller {
    public static void install(File apk, Context context) {
        // A missing file or a null context returns silently; the caller gets no error.
        if (apk == null || !apk.exists() || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N, file URIs may not be shared with other apps, so a FileProvider content
        // URI plus a read grant is used. The manifest must declare a provider with this authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".AppFileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
