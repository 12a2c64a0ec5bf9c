package com.android.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 修改状态栏工具
 */
public class StatusBarUtils {

    /**
     * 设置沉浸式状态栏
     */
    public static void setTransparentStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int colorInt) {
        // Below Lollipop this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets the content draw under the status bar, so a transparent color
            // shows that content.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(colorInt);
        }
    }

    /**
     * 设置状态栏文字颜色
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // The light status bar flag exists only from M, and below M the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            if (dark) {
                // setSystemUiVisibility replaces the whole flag set, so this overwrites the flags
                // set by setStatusBarColor.
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View
                        .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                        .SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * 设置沉浸式状态栏，并且设置状态栏文字颜色
     */
    public static void setStatusBarStyle(Activity activity, boolean dark) {
        // Order matters here, because the second call's flags replace those of the first.
        setTransparentStatusBar(activity);
        setLightStatusBar(activity, dark);
    }
}
