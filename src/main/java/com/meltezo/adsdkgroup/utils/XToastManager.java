/*
 * Keeps one lazily created instance that shows and removes a reward tip on the current activity
 * using the XToast library, only while the SDK's reward-tip flag is on. The last XToast created
 * and the Handler used for a delayed show are kept in fields, so dismissToast can act on them.
 */
package com.meltezo.adsdkgroup.utils;

import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;

import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.R;
import com.meltezo.adsdkgroup.h.AdLog;
import com.hjq.xtoast.XToast;

public class XToastManager {
    private XToast toast;
    private Handler handler;


    private static XToastManager instance;

    private XToastManager() {
    }

    /**
     * Creates the instance on the first call, without locking.
     */
    public static XToastManager getInstance() {
        if (instance == null) {
            instance = new XToastManager();
        }
        return instance;
    }

    /**
     * Returns silently when the flag is off or no activity is current. A failure while building
     * the tip is logged through AdLog, not thrown.
     */
    public void showToast() {
        if (!AdSdk.getInstance().isRewardTipEnabled()) {
            return;
        }

        if (ActivityUtils.getCurrentActivity() == null) {
            return;
        }

        try {
            toast = new XToast<>(ActivityUtils.getCurrentActivity());
            // The last argument converts 85 dp to pixels with the activity's display density; for
            // example, density 2.0 gives 170, with the int cast truncating any fraction.
            toast
                    .j(5000000)
                    .k(Gravity.TOP | Gravity.LEFT)
                    .h(R.layout.reward_tip_layout)
                    .n(0)
                    .o((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, ActivityUtils.getCurrentActivity().getResources().getDisplayMetrics()))
                    .p();

        } catch (Exception ex) {
            AdLog.logDebug("adSdk XToast exception:" + ex.getMessage());

        }

    }

    public void showAdaptiveToast() {
        if (!AdSdk.getInstance().isRewardTipEnabled()) {
            return;
        }

        if (ActivityUtils.getCurrentActivity() == null) {
            return;
        }
        // Later assignments in either branch overwrite this field; until they do, dismissToast
        // operates on this instance.
        toast = new XToast<>(ActivityUtils.getCurrentActivity());

        // Huawei devices show the tip after a short delay
        if ("huawei".equalsIgnoreCase(android.os.Build.BRAND)) {
            // The no-argument Handler binds to the calling thread's Looper, so this needs a thread
            // that has one. The Runnable reads the current activity again when it runs 500 ms
            // later. If none is current by then, the resulting exception is caught and logged.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        toast = new XToast<>(ActivityUtils.getCurrentActivity());
                        toast
                                .j(5000000)
                                .k(Gravity.TOP | Gravity.LEFT)
                                .h(R.layout.reward_tip_layout)
                                .n(0)
                                .o((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, ActivityUtils.getCurrentActivity().getResources().getDisplayMetrics()))
                                .p();
                    } catch (Exception ex) {
                        AdLog.logDebug("adSdk XToast exception:" + ex.getMessage());
                    }

                }
            }, 500);
        } else {
            // Non-matching brands go straight to showToast, which repeats the flag and activity
            // checks and uses an 85 dp value instead of 100.
            showToast();
        }

    }

    /**
     * Also cancels a tip still waiting for its delay. No-op when no toast exists; failures are
     * ignored.
     */
    public void dismissToast() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (toast != null) {
                toast.b();
            }
        } catch (Exception ex) {
            //ignore
        }

    }

}
