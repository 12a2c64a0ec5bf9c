/*
 * Exercises PermissionRequester on a Robolectric ComponentActivity, setting the application's
 * permission grants through its shadow before each requester is built. A granted permission must
 * emit true and complete without any system request. A denied one must raise a request and stay
 * silent until the activity delivers the result.
 */
package com.android.base.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    private ComponentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    @Test
    public void grantedPermissionGivesTrueWithoutAsking() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        PermissionRequester requester = new PermissionRequester(activity);

        assertTrue(requester.isGranted(PHONE));
        TestObserver<Boolean> observer = requester.request(PHONE).test();
        // Runs pending main-looper tasks, so anything that request posted has happened before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        observer.assertValue(true).assertComplete();
        // No requestPermissions call reached the activity.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedRequestGivesFalse() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(PHONE);
        PermissionRequester requester = new PermissionRequester(activity);

        assertFalse(requester.isGranted(PHONE));
        TestObserver<Boolean> observer = requester.request(PHONE).test();
        // Nothing is emitted while the request is unanswered.
        observer.assertNoValues();

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Replays the recorded request to the activity with a denial, the way the system reports
        // the user's answer.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        observer.assertValue(false).assertComplete();
    }
}
