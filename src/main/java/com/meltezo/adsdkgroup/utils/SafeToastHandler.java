/*
 * Wraps a Toast's internal handler so that exceptions thrown while the toast processes its
 * messages are printed instead of propagating. hook reaches the Toast's private mTN object and its
 * mHandler by reflection, caching both Field objects statically. It then swaps in a wrapper that
 * forwards each message to the original handler.
 */
package com.meltezo.adsdkgroup.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToastHandler extends Handler {


    private static Field toastTnField;
    private static Field toastHandlerField;
    private static boolean hooked = false;

    private Handler originHandler;

    public SafeToastHandler(Handler originHandler) {
        this.originHandler = originHandler;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Handler.dispatchMessage calls handleMessage for messages without a callback, so this
            // catch also covers the forwarded handler and posted Runnables.
            super.dispatchMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (originHandler != null) {
            try {
                originHandler.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Does nothing except on API 19, 24 and 25. hooked becomes true only after both lookups
     * succeed, so a failed lookup is retried on the next call.
     */
    public static void hook(Toast toast) {
        if (!isHookSupported()) {
            return;
        }
        try {
            if (!hooked) {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);

                toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                toastHandlerField.setAccessible(true);

                hooked = true;
            }

            Object tn = toastTnField.get(toast);
            Handler originHandler = (Handler) toastHandlerField.get(tn);
            // The wrapper uses the no-argument Handler constructor, so it binds to the calling
            // thread's Looper.
            toastHandlerField.set(tn, new SafeToastHandler(originHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static boolean isHookSupported() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

}
