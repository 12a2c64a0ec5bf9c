/*
 * Static screen helpers: display size with or without the system bars, detection of touches near
 * the edge based on the full size, and finding the Activity behind a wrapped Context.
 */
package com.meltezo.player.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 触点落在屏幕四周 40dp 内（系统导航手势区）
     */
    public static boolean isEdgeTouch(Context context, MotionEvent e) {
        // 40 dp in pixels: at density 3 the band is 120 px. The bounds use the full size so that
        // they line up with raw coordinates.
        int edge = (int) (40 * context.getResources().getDisplayMetrics().density);
        return e.getRawX() < edge || e.getRawX() > getScreenWidth(context, true) - edge
                || e.getRawY() < edge || e.getRawY() > getScreenHeight(context, true) - edge;
    }

    public static Activity getActivity(Context context) {
        // Walks the chain of base contexts and returns null when the chain ends in something other
        // than an Activity, such as the application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * @param isIncludeNav 是否包含导航栏
     */
    public static int getScreenWidth(Context context, boolean isIncludeNav) {
        return isIncludeNav ? realSize(context).x : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context, boolean isIncludeNav) {
        return isIncludeNav ? realSize(context).y : context.getResources().getDisplayMetrics().heightPixels;
    }

    private static Point realSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point;
    }
}
