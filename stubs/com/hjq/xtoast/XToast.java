// Stand-in for the XToast floating-window library com.hjq.xtoast (its members under the obfuscated names the code calls), which no registry serves.
package com.hjq.xtoast;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/** A view floated over an activity's window for a while. */
@SuppressWarnings("unchecked")
public class XToast<X extends XToast<?>> {
    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cancelTask = this::b;
    private View contentView;
    private int duration;
    private boolean showing;

    public XToast(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    /** setDuration: ms until it cancels itself (0 = stays). */
    public X j(int ms) {
        duration = ms;
        return (X) this;
    }

    /** setGravity. */
    public X k(int gravity) {
        params.gravity = gravity;
        return (X) this;
    }

    /** setContentView from a layout. */
    public X h(int layoutId) {
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        return (X) this;
    }

    /** setXOffset (px). */
    public X n(int px) {
        params.x = px;
        return (X) this;
    }

    /** setYOffset (px). */
    public X o(int px) {
        params.y = px;
        return (X) this;
    }

    /** show. */
    public X p() {
        if (contentView == null || activity.isFinishing()) return (X) this;
        if (showing) windowManager.updateViewLayout(contentView, params);
        else windowManager.addView(contentView, params);
        showing = true;
        handler.removeCallbacks(cancelTask);
        if (duration > 0) handler.postDelayed(cancelTask, duration);
        return (X) this;
    }

    /** cancel. */
    public X b() {
        handler.removeCallbacks(cancelTask);
        if (showing) {
            windowManager.removeViewImmediate(contentView);
            showing = false;
        }
        return (X) this;
    }
}
