/*
 * Screen size and dp-to-pixel helpers. Sizes come from the SDK context's resources, or from the
 * system resources when AdSdk has no context yet; getDisplayWidth and getDisplayHeight instead
 * read the real display size, including system bars, through the WindowManager.
 */
package com.meltezo.adsdkgroup.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meltezo.adsdkgroup.AdSdk;

/**
 * 屏幕尺寸与单位换算
 */
public class Ui {
    private static DisplayMetrics metrics() {
        Context context = AdSdk.getInstance().getContext();
        // Resources.getSystem works before AdSdk has a context, but it only knows system-level
        // display values.
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * 含系统栏的真实显示宽度
     */
    public static int getDisplayWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics fills dm with the full display size, including areas used by system bars.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }
}
