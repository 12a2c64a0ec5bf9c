/*
 * Drives the app from its launcher intent through its start-up screens inside Robolectric, against
 * a local BackendServer. Each new screen's view tree is printed and saved as a PNG. The run loop
 * advances the main looper 100 ms at a time. After each step it grants any new permission request,
 * builds the next started activity, echoes JavaScript newly sent to the game, and checks every
 * window root. A root whose shape() differs from the one last recorded counts as a new screen: it
 * is settled, described, drawn and, when agreeing, its agree button is tapped. shown, screens and
 * screenNo carry this state between steps. The loop ends after the step in which a login or game
 * activity is current.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.base.helper.Pref;
import com.cyvezo.tzclb.about_cocos.pager.SplashActivity;
import com.cyvezo.tzclb.about_cocos.pager.login.LoginActivity;
import com.cyvezo.tzclb.api.UserApi;
import com.cyvezo.tzclb.application.App;
import com.cyvezo.tzclb.reflect.ChannelResolver;
import com.cyvezo.tzclb.reflect.FirstRunPref;
import com.cyvezo.tzclb.remote.model.VmAccessKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start-up run StartApp drives. Settings (system properties):
 * channel (the install's channel, read by the app from its CHANNEL meta-data; empty: none), state
 * ("first": a fresh install, the default; "loggedin": a WeChat user who has agreed before), agree
 * ("true", the default: tap agree on the first-run popup and go on), screens (folder for the PNGs,
 * default target/screens; each run writes to its subfolder STATE or STATE-CHANNEL), log ("true":
 * the app's log switch on, Android's log on stdout), steps (how many 100 ms looper steps to follow
 * the flow, default 300).
 * The permissions the app asks for are granted as the user would at the system dialog. The run
 * stops once the login or the game screen is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    /** Each window shown so far, with the shape (views, ids, visibility) it had then. */
    private final Map<View, String> shown = new HashMap<>();
    /**
     * The output folder for this run's PNGs, chosen from the state and channel at the start of
     * run().
     */
    private File folder;
    /** Each started activity by its window. */
    private final Map<View, Activity> screens = new HashMap<>();
    /**
     * Counts the screens saved so far and gives each file its two-digit prefix, so the files sort
     * in the order the screens appeared.
     */
    private int screenNo;

    @Test
    public void run() throws Exception {
        String host = BackendServer.start(0);
        // API and ad requests are both pointed at the local backend before any activity starts.
        System.setProperty("api.host", host);
        System.setProperty("ad.host", host);
        System.out.println("backend " + host);
        App app = (App) RuntimeEnvironment.getApplication();
        String channel = System.getProperty("channel", "");
        String state = System.getProperty("state", "first");
        // one folder per state and channel, emptied first
        folder = new File(System.getProperty("screens", "target/screens"), channel.isEmpty() ? state : state + "-" + channel);
        folder.mkdirs();
        // Deletes the files left by an earlier run with the same state and channel, so the folder
        // holds only this run's screens.
        for (File old : folder.listFiles()) old.delete();
        if (!channel.isEmpty()) {
            // the channel packaging writes into the install; the app reads it on start
            ApplicationInfo info = shadowOf(app.getPackageManager())
                    .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            // The installed package may have no meta-data Bundle, so one is created before CHANNEL
            // is written. ChannelResolver then reads the channel again.
            if (info.metaData == null) info.metaData = new Bundle();
            info.metaData.putString("CHANNEL", channel);
            ChannelResolver.resolveChannel(app);
        }
        System.out.println("channel \"" + App.configRemb().getChannel() + "\"");
        if (Boolean.getBoolean("log")) {
            // the debug page's log switch, and Android's log on stdout
            Pref.edit().putBoolean("isShowAppLog", true).apply();
            App.setShowLog(true);
            ShadowLog.stream = System.out;
        }
        // loggedin signs in before the launch, so the app starts with a stored user; any value
        // other than first or loggedin stops the run.
        if ("loggedin".equals(state)) {
            signIn("launcher-wx-code");
            System.out.println("signed in as user " + App.userId());
        } else if (!"first".equals(state)) {
            throw new IllegalArgumentException("state is first or loggedin, not " + state);
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        // The splash activity is built with the launcher intent, as the system would start it, and
        // its window is recorded, so later windows can be matched to their activity.
        Activity current = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screens.put(current.getWindow().getDecorView(), current);
        System.out.println("started " + current.getClass().getName());
        settle();
        boolean agree = Boolean.parseBoolean(System.getProperty("agree", "true"));
        // answered is the last permission request handled; comparing by identity grants each
        // request exactly once.
        ShadowActivity.PermissionsRequest answered = null;
        int js = 0;
        int steps = Integer.getInteger("steps", 300);
        for (int step = 0; step < steps; step++) {
            step(100);
            ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                System.out.println("permissions asked " + Arrays.toString(asked.requestedPermissions) + ": granted");
                // Grants at the package level, then reports the answer to the activity with a
                // results array of the same length, all PERMISSION_GRANTED, as the system dialog
                // would.
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] results = new int[asked.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            }
            // Takes at most one started activity per step; any further queued start is built in a
            // later step.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The class is loaded from the intent's component name; intents without a
                // component are not followed.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                screens.put(current.getWindow().getDecorView(), current);
                System.out.println("started " + type.getName());
                settle();
            }
            // Worked out before the windows are checked, so the target screen is still described
            // and saved before the loop breaks.
            boolean target = current instanceof LoginActivity || current instanceof AppActivity;
            // js counts the calls already printed, so only calls recorded since the last step are
            // echoed.
            while (js < Cocos2dxJavascriptJavaBridge.EVALUATED.size()) {
                System.out.println("js to the game: " + Cocos2dxJavascriptJavaBridge.EVALUATED.get(js++));
            }
            for (View root : rootViews()) {
                Activity owner = screens.get(root);
                // A window of a finishing activity that was already shown is skipped, so its
                // teardown is not saved as a new screen.
                if (owner != null && owner.isFinishing() && shown.containsKey(root)) continue;
                // A root never shown before, or one whose shape has changed, is a new screen;
                // changes in text or size alone are not.
                if (!shape(root).equals(shown.get(root))) {
                    // Settling first lets the new screen finish layout and its first answers
                    // before it is described and drawn.
                    settle();
                    // Popup windows belong to no recorded activity, so they are named after, and
                    // drawn over, the current activity.
                    show(root, owner != null ? owner : current);
                    // The shape is recorded after settling, so changes that happened during
                    // settle() are not reported again as another screen.
                    shown.put(root, shape(root));
                    // With agree false no button is looked up, so the popup is left as it is.
                    View ok = agree ? findByName(root, "tvAgree") : null;
                    if (ok != null && ok.isShown()) {
                        System.out.println("tap tvAgree");
                        ok.performClick();
                    }
                }
            }
            if (target) {
                break;
            }
        }
        System.out.println("reached " + current.getClass().getName());
        BackendServer.stop();
    }

    /** One looper step of the given time, and a little real time for the network threads. */
    private static void step(long millis) throws InterruptedException {
        // idleFor runs the tasks due within the given looper time. The real 30 ms sleep lets
        // network threads post their results, which the following idle() then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a new screen lay out and take its first answers. */
    private static void settle() throws InterruptedException {
        // Five steps give 500 ms of looper time and about 150 ms of real time.
        for (int i = 0; i < 5; i++) step(100);
    }

    /** What the login screen does after WeChat answers: the code's account, stored as the user. */
    private static void signIn(String wxCode) {
        // Trampoline schedulers run the Rx chain on the calling thread, so blockingFirst gets the
        // account here. reset() in finally restores the default schedulers.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            VmAccessKey key = UserApi.bindOrLoginByWechat(wxCode).blockingFirst();
            // Besides storing the user, first launch is marked as done, so the launch that follows
            // behaves as a returning user's.
            App.user().withWxCode(wxCode).withAccessKey(key.getAccessKey()).rememberSelf();
            FirstRunPref.INSTANCE.setFirstLaunch(false);
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        // Reads WindowManagerGlobal's private mViews list by reflection, which holds every window
        // root, activity windows and popups alike. It is copied, so windows added during the loop
        // do not disturb it.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private void show(View root, Activity activity) throws Exception {
        // For example 03-LoginActivity, or 04-popup-over-SplashActivity for a popup window.
        String name = String.format("%02d-%s", ++screenNo,
                root == activity.getWindow().getDecorView() ? activity.getClass().getSimpleName() : "popup-over-" + activity.getClass().getSimpleName());
        System.out.println("== screen " + name);
        StringBuilder tree = new StringBuilder();
        describe(root, 0, tree);
        System.out.print(tree);
        View screen = activity.getWindow().getDecorView();
        // A decor view that has not been laid out has width or height 0; it is only described, not
        // saved.
        int width = screen.getWidth(), height = screen.getHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The activity's screen is always drawn first, and a popup is then painted over it.
            screen.draw(canvas);
            if (root != screen) {
                // a popup window: over the screen it covers, dimmed as the window asks
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // Dims the screen with black at alpha 255 x dimAmount; for example, dimAmount
                    // 0.5 gives round(127.5) = 128.
                    canvas.drawColor(Color.argb(Math.round(255 * lp.dimAmount), 0, 0, 0));
                }
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                // Moves the canvas to the popup's on-screen position, so its root is drawn where
                // it sits.
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
            }
            File png = new File(folder, name + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png.getPath());
        }
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // GONE views and their children are left out of the tree; INVISIBLE views are listed with
        // a mark.
        if (view.getVisibility() == View.GONE) return;
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids are printed by their resource entry name; an id with no resource name falls
                // back to hex.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException unnamed) {
                out.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each view stays on one line of the tree.
            out.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        if (view.getVisibility() == View.INVISIBLE) out.append(" (invisible)");
        out.append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }

    /** The window's views, ids and visibility, without texts and sizes: a new shape is a new screen. */
    private static String shape(View view) {
        // A GONE view contributes an empty string, so hiding or showing a view changes the
        // parent's shape.
        if (view.getVisibility() == View.GONE) return "";
        // Each view contributes its class name and numeric id, '~' if invisible, and for groups
        // the children's shapes in parentheses, each followed by a comma.
        StringBuilder out = new StringBuilder(view.getClass().getName()).append(view.getId());
        if (view.getVisibility() == View.INVISIBLE) out.append('~');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            out.append('(');
            for (int i = 0; i < group.getChildCount(); i++) out.append(shape(group.getChildAt(i))).append(',');
            out.append(')');
        }
        return out.toString();
    }

    /**
     * Depth-first search for the first view whose id has the entry name idName; returns null when
     * there is none.
     */
    private static View findByName(View view, String idName) {
        if (view.getId() != View.NO_ID) {
            try {
                if (idName.equals(view.getResources().getResourceEntryName(view.getId()))) return view;
            } catch (Resources.NotFoundException ignored) {
                // a view without a named id
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByName(group.getChildAt(i), idName);
                if (found != null) return found;
            }
        }
        return null;
    }
}
