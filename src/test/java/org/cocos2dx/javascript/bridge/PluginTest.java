/*
 * Checks that Plugin's static calls evaluate nothing while they run, and only reach the bridge
 * once the main looper runs. Each call arrives as a cc.NativeUtils function call with a
 * single-quoted argument.
 */
package org.cocos2dx.javascript.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvezo.tzclb.application.App;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PluginTest {

    @Test
    public void callsReachTheBridgeAsNativeUtilsFunctionsOnTheGlThread() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Start-up of the activity comes first; clearing EVALUATED after it drops whatever
        // start-up evaluated, so indexes 0 and 1 below belong to the two Plugin calls in the order
        // made.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();

        Plugin.setBackgroundMusic(true);
        Plugin.callJsFunction("showTip", "it's\nok");
        // Both calls are only posted so far, so the count stays 0 until the main looper is idled.
        assertEquals(0, Cocos2dxJavascriptJavaBridge.EVALUATED.size());

        shadowOf(Looper.getMainLooper()).idle();
        // setBackgroundMusic(true) becomes turnOnMusic with {"result":"true"} as its argument.
        assertEquals("cc.NativeUtils.turnOnMusic('{\"result\":\"true\"}')", Cocos2dxJavascriptJavaBridge.EVALUATED.get(0));
        // In "it's\nok" the quote and the newline come out backslash-escaped, so the single-quoted
        // script literal stays one valid line.
        assertEquals("cc.NativeUtils.showTip('it\\'s\\nok')", Cocos2dxJavascriptJavaBridge.EVALUATED.get(1));
    }
}
