/*
 * Builds a short, centred toast from the SDK's toast layout and context, hooks its handler through
 * SafeToastHandler, then shows it.
 */
package com.meltezo.adsdkgroup.utils;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.R;

public class ToastUtils {
    public static void show(Object message) {
        buildAndShow(message, 0, Toast.LENGTH_SHORT);
    }

    @SuppressLint("InflateParams")
    private static void buildAndShow(Object msg, int iconRes, int duration) {
        // Shows nothing for a null message, a negative icon id or a missing SDK context.
        if (msg == null || iconRes < 0 || AdSdk.getInstance().getContext() == null) {
            return;
        }
        // The layout's root must be a TextView for this cast. An Integer message is used as a
        // string resource id; anything else is shown through toString().
        TextView text = (TextView) LayoutInflater.from(AdSdk.getInstance().getContext()).inflate(R.layout.sdk___toast, null);
        if (msg instanceof Integer) {
            text.setText((Integer) msg);
        } else {
            text.setText(msg.toString());
        }
        // Icon id 0, as passed by show, means no drawable above the text.
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);

        showToastView(text, duration);
    }

    private static void showToastView(View view, int duration) {
        try {
            Toast toast = new Toast(AdSdk.getInstance().getContext());
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            SafeToastHandler.hook(toast);
            toast.show();
        } catch (Exception e) {
            // Failures while building, hooking or showing the toast are printed and not rethrown.
            e.printStackTrace();
        }
    }

}
