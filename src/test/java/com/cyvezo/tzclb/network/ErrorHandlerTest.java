/*
 * Feeds ErrorHandler.handleApiException one code at a time, with a logged-in user saved and a
 * plain activity on screen. After each call it checks the return value, the toast, whether the
 * user was logged out and whether the login page was started. UserSession lets the login page open
 * only once until it is cleared, so each call clears it first. The second test shows that gate on
 * its own.
 */
package com.cyvezo.tzclb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.base.net.exception.ApiException;
import com.cyvezo.tzclb.about_cocos.pager.login.LoginActivity;
import com.cyvezo.tzclb.application.App;
import com.cyvezo.tzclb.launch.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ErrorHandlerTest {

    private Activity top;

    /** Handles the code with a logged-in user on screen; returns the activity it started, if any. */
    private Intent handle(int code, boolean handled) {
        // Each call resets the user, the session and the toasts so that one code's outcome cannot
        // leak into the next; the access key makes the user count as logged in.
        App.user().setAccessKey("key_7").withWxCode("wx").save();
        UserSession.clear();
        ShadowToast.reset();
        assertEquals(handled, ErrorHandler.handleApiException(new ApiException(code, "server says " + code)));
        // Idling runs whatever the handler posted, such as a toast or a page start, before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(top).getNextStartedActivity();
    }

    /**
     * Logged out means the saved access key is gone.
     */
    private static boolean loggedOut() {
        return App.user().getAccessKey() == null;
    }

    @Test
    public void eachCodeLogsOutToastsAndOpensLoginAsItsOwn() {
        top = Robolectric.buildActivity(Activity.class).setup().get();

        // 401: another device logged in: local logout, stays on the page
        assertNull(handle(401, true));
        assertTrue(loggedOut());

        // 1000: toast, logout and the login page
        Intent login = handle(1000, true);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("获取数据失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(loggedOut());

        // 1001 / 1003 / 1002: toast and the login page, the user is kept
        for (int code : new int[] {1001, 1003}) {
            assertEquals(LoginActivity.class.getName(), handle(code, true).getComponent().getClassName());
            assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertFalse(loggedOut());
        }
        assertEquals(LoginActivity.class.getName(), handle(1002, true).getComponent().getClassName());
        assertEquals("当前网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());

        // 1004: only the login page
        assertEquals(LoginActivity.class.getName(), handle(1004, true).getComponent().getClassName());
        // The toast count was reset in handle, so this shows that 1004 by itself shows nothing.
        assertEquals(0, ShadowToast.shownToastCount());

        // any other code: the server's message, not handled
        assertNull(handle(500, false));
        assertEquals("server says 500", ShadowToast.getTextOfLatestToast());
        assertFalse(loggedOut());
    }

    @Test
    public void loginPageOpensOnceUntilSessionCleared() {
        top = Robolectric.buildActivity(Activity.class).setup().get();
        handle(1004, true);
        UserSession.goToLogin();
        // The start from handle has already been taken, so finding nothing here means goToLogin
        // was held back by the still-open session.
        assertNull(shadowOf(top).getNextStartedActivity());
        UserSession.clear();
        UserSession.goToLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }
}
