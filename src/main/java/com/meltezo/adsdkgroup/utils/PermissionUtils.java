/*
 * Reports permission state as 1 for granted and 0 for not granted, for a few specific permissions
 * and for every permission the manifest requests. All checks go through granted, except
 * checkAdPage, which asks the package manager whether the app may request package installs.
 */
package com.meltezo.adsdkgroup.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 权限授予情况，供上报
 */
public class PermissionUtils {
    /**
     * Maps the Context permission check to 1 or 0, so results can be summed or reported as
     * numbers.
     */
    private static int granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }

    /**
     * 位置权限
     */
    public static int checkUri(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 电话状态权限
     */
    public static int checkName(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 存储权限
     */
    public static int checkPage(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 安装应用（广告下载）权限
     */
    public static int checkAdPage(Context context) {
        return context.getPackageManager().canRequestPackageInstalls() ? 1 : 0;
    }

    /**
     * 清单中申请的每个权限及是否已授予
     */
    public static Map<String, Integer> getPermissionInfo(Context context) {
        // A LinkedHashMap keeps permissions in the order the manifest lists them. If the package
        // lookup fails or nothing is requested, the map is returned empty.
        Map<String, Integer> info = new LinkedHashMap<>();
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (pi.requestedPermissions != null) {
                for (String p : pi.requestedPermissions) {
                    info.put(p, granted(context, p));
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return info;
    }
}
