/*
 * Requests runtime permissions through the Activity Result API without registering in advance.
 * Each subscription to request registers a launcher under a new key, launches it, and unregisters
 * when the result arrives. It then emits one boolean and completes.
 */
package com.android.base.permission;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

/**
 * 运行时权限申请: request 发出 true 表示所申请的权限全部已授予
 */
public class PermissionRequester {

    private static final AtomicInteger nextKey = new AtomicInteger();

    private final ComponentActivity activity;

    public PermissionRequester(ComponentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            // 结果回来后注销; 已全部授予时 launch 内直接回调, 不弹窗
            @SuppressWarnings("unchecked")
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register(
                    "PermissionRequester#" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher[0].unregister();
                        // An empty result, such as no permissions passed or a cancelled request,
                        // yields false; a single denial also yields false.
                        emitter.onNext(!result.isEmpty() && !result.containsValue(false));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}
