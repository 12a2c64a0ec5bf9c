/*
 * Runs the runtime-permission flow for the splash screen and for single-permission requests.
 * requestPermissions asks for whichever of three permissions are still missing under REQUEST_ALL.
 * onPermissionsResult then asks again, sends the user to the app settings page, or finishes
 * through afterPermissionGranted, reporting each step to initCallback as a string.
 * Single-permission codes use the callbacks array keyed by request code: openAppSettings fills it,
 * and it is consumed once when the permission result or the return from settings is routed through
 * onPermissionsResult or onSettingsResult. Both entry points switch on the same request codes.
 */
package com.cyvezo.tzclb.launch

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.base.callback.PermissionCallback
import com.android.base.helper.ToastUtils
import com.android.base.util.ResultCallback
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.about_cocos.base.BaseAdaptActivity
import com.cyvezo.tzclb.about_cocos.pager.SplashActivity
import com.cyvezo.tzclb.reflect.CrashReporter

object PermissionHelper {
    /**
     * One pending callback per request code. A second put for the same code replaces the first.
     */
    private val callbacks = SparseArray<PermissionCallback?>()
    /**
     * These codes serve both as permission request codes and as startActivityForResult codes, so
     * onSettingsResult routes a return from settings by the same value.
     */
    const val REQUEST_ALL = 3000
    const val REQUEST_READ_CONTACTS = 3001
    const val REQUEST_WRITE_CALENDAR = 3002
    const val REQUEST_CAMERA = 3003
    const val REQUEST_LOCATION = 3004
    private var initCallback: ResultCallback<String>? = null
    /**
     * Counts empty results across this object's lifetime. Results 1 to 3 ask again, and the 4th
     * opens the settings page.
     */
    private var denyCount: Int = 0

    /**请不要持有初始化该变量的Activity对象否则会出现内存泄漏*/
    fun setInitCallback(initPermissionSuccess: ResultCallback<String>?) {
        this.initCallback = initPermissionSuccess
    }

    /**
     * Pass fromSettingsActivity as true only when returning from settings. Then, if everything is
     * granted, this method reports "成功". When the grant happens in the system dialog,
     * onPermissionsResult reports it instead.
     */
    fun requestPermissions(splashActivity: SplashActivity, fromSettingsActivity: Boolean = false) {
        // DO NOT USE 'AND' or condition, ALL PERMISSIONS NEED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check whether each permission is already granted or not.
            val requiredPermissions = arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // Only the missing permissions are requested, so the dialog shows just those.
            val mPermissionList = ArrayList<String>()
            for (requiredPermission in requiredPermissions) {
                if (!hasPermissions(splashActivity, requiredPermission)) {
                    mPermissionList.add(requiredPermission)
                }
            }

            if (mPermissionList.isEmpty()) {// 未授予的权限为空，表示都授予了
                // 权限获取完毕

                if (fromSettingsActivity) {
                    initCallback?.back("成功")
                }

                // initCallback is cleared before the activity continues, so no later result
                // reaches a stale callback.
                PermissionHelper.initCallback = null
                splashActivity.afterPermissionGranted()
            } else {//请求权限方法
                val permissions = mPermissionList.toTypedArray()//将List转为数组
                ActivityCompat.requestPermissions(
                    splashActivity, permissions,
                    REQUEST_ALL
                )
            }
        } else {// In-App permissions are granted on app installation.
            // Below API 23, permissions are granted at install time, so the flow continues at
            // once.
            splashActivity.afterPermissionGranted()
            initCallback = null
        }
    }

    /**
     * 请求权限结果，对应onRequestPermissionsResult()方法。
     */
    fun onPermissionsResult(
        activity: SplashActivity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_ALL -> {
                if (grantResults.isNotEmpty()) {
                    // 请求结果数组不空，进行判断
                    var isAllPermissionGranted = true//假设都允许了权限
                    // Check if any permission is not granted
                    for (index in grantResults.indices) {
                        // The loop stops at the first denial, so only that permission's rationale
                        // flag decides: if it is true, the permissions are requested again; if it
                        // is false, the settings page opens.
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                            isAllPermissionGranted = false //有一个没有允许
                            val shouldProvideRationale = ActivityCompat
                                .shouldShowRequestPermissionRationale(
                                    activity,
                                    permissions[index]
                                )

                            if (shouldProvideRationale) {// 被拒绝，再次请求
                                // This asks again only for the permissions that are still missing.
                                requestPermissions(activity)
                            } else {// 拒绝&勾选不再提醒，跳转APP设置页面开启权限
                                openAppSettings(activity, requestCode)
                                ToastUtils.show("点击权限并打开\"电话\"、\"存储\"、\"位置\"权限")
                                // Because isAllPermissionGranted is now false, "失败" is also
                                // reported below. A caller on this path receives "设置" and then
                                // "失败".
                                initCallback?.back("设置")
                            }
                            break
                        }
                    }

                    if (isAllPermissionGranted) {
                        // 已经获得全部权限
                        initCallback?.back("成功")
                        initCallback = null
                        (activity).afterPermissionGranted()
                    } else {
                        initCallback?.back("失败")
                    }
                } else {
                    // Empty result: the request was cancelled.
                    if (++denyCount > 3) {
                        // This is reached when the prefix increment pushes the count past 3. The
                        // settings page opens, and an exception is reported so repeated cancels
                        // can be seen.
                        openAppSettings(activity, requestCode)
                        ToastUtils.show("点击权限并打开\"电话\"、\"存储\"、\"位置\"权限")
                        CrashReporter.reportException(Exception("permission resultToRequestTimes > 3"))
                    } else {
                        requestPermissions(activity)
                    }
                }
            }
            // Each single-permission code checks the rationale for its own permission, then hands
            // off to dispatchPermissionResult.
            REQUEST_READ_CONTACTS -> {
                val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.READ_CONTACTS
                )

                dispatchPermissionResult(requestCode, grantResults, shouldShowRationale)
            }
            REQUEST_WRITE_CALENDAR -> {
                val shouldShowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)
                dispatchPermissionResult(requestCode, grantResults, shouldShowRationale)
            }
            REQUEST_CAMERA -> {
                val shouldShowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                dispatchPermissionResult(requestCode, grantResults, shouldShowRationale)
            }
            REQUEST_LOCATION -> {
                val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )

                dispatchPermissionResult(requestCode, grantResults, shouldShowRationale)
            }

            else -> {
            }
        }
    }


    /**
     * A null activity gives false. Empty permission strings are skipped, so a call with no
     * permissions, or only empty ones, gives true.
     */
    fun hasPermissions(activity: BaseAdaptActivity?, vararg permissions: String): Boolean {
        if (activity == null) return false

        for (permission in permissions) {
            if (StringUtils.isNotEmpty(permission)) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * 调用系统设置，打开权限设置页面
     */
    fun openAppSettings(
        activity: BaseAdaptActivity?,
        requestCode: Int,
        onRequestPermission: PermissionCallback? = null
    ) {
        // A null activity returns before any callback is stored.
        val mActivity = activity ?: return
        if (onRequestPermission != null) {
            // A callback is stored only when one is passed. The REQUEST_ALL paths pass none, so
            // nothing is stored for that code.
            callbacks.put(requestCode, onRequestPermission)
        }

        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mActivity.packageName, null)
        intent.data = uri
        // The return from settings comes back through onSettingsResult with this same request
        // code.
        mActivity.startActivityForResult(intent, requestCode)
    }

    private fun dispatchPermissionResult(
        requestCode: Int, grantResults: IntArray, shouldShowRequestPermission: Boolean
    ) {
        // takeCallback removes the entry, so each callback fires at most once. Only the first
        // grant result is read, and onDenied gets false here, against true for the return from
        // settings.
        val onRequestPermission = takeCallback(requestCode)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onRequestPermission?.onGranted()
        } else {
            onRequestPermission?.onDenied(shouldShowRequestPermission, false)
        }
    }

    /**
     * The settings screen gives no grant result, so each branch re-reads the real permission
     * state.
     */
    fun onSettingsResult(
        activity: SplashActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            REQUEST_ALL -> {
                // Passing true makes the all-granted path report "成功" to initCallback.
                requestPermissions(activity, true)
            }

            REQUEST_READ_CONTACTS -> {
                notifySingleResult(activity, requestCode, Manifest.permission.READ_CONTACTS)
            }
            REQUEST_WRITE_CALENDAR -> {
                notifySingleResult(activity, requestCode, Manifest.permission.WRITE_CALENDAR)
            }
            REQUEST_CAMERA -> {
                notifySingleResult(activity, requestCode, Manifest.permission.CAMERA)
            }
            REQUEST_LOCATION -> {
                notifySingleResult(activity, requestCode, Manifest.permission.ACCESS_FINE_LOCATION)
            }
            else -> {
            }
        }
    }

    private fun notifySingleResult(
        activity: BaseAdaptActivity, requestCode: Int, permission: String
    ) {
        // If no callback is stored for the code, nothing happens, even when the permission is now
        // granted.
        val onRequestPermission = takeCallback(requestCode)
        if (onRequestPermission != null) {
            if (hasPermissions(activity, permission)) {
                onRequestPermission.onGranted()
            } else {
                onRequestPermission.onDenied(
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission), true
                )
            }
        }
    }

    /**
     * Get-then-delete makes each stored callback one-shot.
     */
    private fun takeCallback(key: Int): PermissionCallback? {
        val onRequestPermission = callbacks.get(key)
        callbacks.delete(key)
        return onRequestPermission
    }

    @JvmStatic
    fun clearCallbacks() {
        callbacks.clear()
    }
}
