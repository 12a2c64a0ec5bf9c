/*
 * Checks ClickThrottle. The first click reaches the listener at once, and a second click right
 * after it is swallowed. Once the one-second lock has run out, a click gets through again.
 */
package com.cyvezo.tzclb.reflect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {

    @Test
    public void aSecondClickWithinOneSecondIsDropped() throws Exception {
        ClickThrottle throttle = new ClickThrottle();
        AtomicInteger clicks = new AtomicInteger();
        // The listener only counts its calls, so clicks.get() is the number of clicks the throttle
        // let through.
        ClickThrottle.ClickListener listener = clicks::incrementAndGet;

        throttle.handleClick(listener);
        throttle.handleClick(listener);
        assertEquals(1, clicks.get());

        // the countdown ticks on a real one-second interval and completes on the main looper
        Thread.sleep(1500);
        // Idling runs the countdown's finish callback, which is posted to the main looper, so the
        // throttle is unlocked before the third click.
        shadowOf(Looper.getMainLooper()).idle();
        throttle.handleClick(listener);
        assertEquals(2, clicks.get());
    }
}
