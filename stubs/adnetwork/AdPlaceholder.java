// Shared helper of the ad-network stand-ins (Pangle, GDT, Kuaishou, vivo, OPPO, Huawei, Baidu): main-thread posting and the placeholder "Ad" views.
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AdPlaceholder {
    /** How long a placeholder video "plays" before it counts as watched. */
    public static final long PLAY_MS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdPlaceholder() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    /** The extra-info map the networks hand out with a loaded ad: request id and slot. */
    public static Map<String, Object> extraInfo(String requestId, String slotId) {
        Map<String, Object> m = new HashMap<>();
        m.put("request_id", requestId);
        m.put("tag_id", slotId);
        return m;
    }

    public static TextView view(Context context, Runnable onClick) {
        TextView v = new TextView(context);
        v.setText("Ad");
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.DKGRAY);
        v.setMinHeight(100);
        if (onClick != null) v.setOnClickListener(x -> onClick.run());
        return v;
    }

    /** Draws the placeholder into a container where the network draws its ad. */
    public static View render(ViewGroup container, Runnable onClick) {
        View v = view(container.getContext(), onClick);
        container.removeAllViews();
        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    /** The placeholder ad with a close mark in its corner: onClick on a tap of the ad, onClose on the mark. */
    public static FrameLayout closable(Context context, Runnable onClick, Runnable onClose) {
        FrameLayout screen = new FrameLayout(context);
        screen.addView(view(context, onClick));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setPadding(30, 30, 30, 30);
        close.setOnClickListener(x -> onClose.run());
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return screen;
    }

    /** Posts r once, when v is first attached to a window: the network reports exposure on a later main-looper turn. */
    public static void onShown(View v, Runnable r) {
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    /**
     * Shows a full-screen placeholder over the activity: onShow on the next main-looper turn, onClick on a tap of the ad,
     * onSkip then onClose on a tap of the close mark; when played (PLAY_MS) onPlayed then onClose.
     */
    public static void showFullScreen(Activity activity, Runnable onShow, Runnable onClick, Runnable onPlayed,
                                      Runnable onSkip, Runnable onClose) {
        post(() -> {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            boolean[] done = {false};
            View[] screen = new View[1];
            Runnable skipped = () -> {
                if (done[0]) return;
                done[0] = true;
                decor.removeView(screen[0]);
                if (onSkip != null) onSkip.run();
                if (onClose != null) onClose.run();
            };
            Runnable played = () -> {
                if (done[0]) return;
                done[0] = true;
                decor.removeView(screen[0]);
                if (onPlayed != null) onPlayed.run();
                if (onClose != null) onClose.run();
            };
            screen[0] = closable(activity, onClick, skipped);
            screen[0].setTag("ad_placeholder");
            decor.addView(screen[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (onShow != null) post(onShow);
            MAIN.postDelayed(played, PLAY_MS);
        });
    }
}
