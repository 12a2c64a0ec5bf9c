/*
 * Uses reflection to set a boolean field to true on an Activity, where the class and field names
 * come from StringDecoder.
 */
package com.cyvezo.tzclb.reflect;

import android.app.Activity;

import com.android.base.helper.Logger;
import com.cyvezo.tzclb.StringDecoder;

import java.lang.reflect.Field;

public class ActivityReflector {

    /**
     * Sets a reflected boolean field of the activity to true.
     *
     * @return true if the field was set
     */
    public static boolean markCalled(Activity activity) {
        boolean success = false;
        try {
            // A missing class or field throws here and is handled by the catch, so success stays
            // false and the error is logged.
            Class<?> cls = Class.forName(StringDecoder.decode(""));
            Field fieldCalled = cls
                            .getDeclaredField(StringDecoder.decode(""));
            if (fieldCalled != null) {
                fieldCalled.setAccessible(true);
                fieldCalled.setBoolean(activity, true);
                // Switching access back off after the write keeps the Field's accessible flag at
                // false for any later use.
                fieldCalled.setAccessible(false);
                success = true;
            }
        }
        catch (Exception e) {
            Logger.logError(
                    StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            e);
            e.printStackTrace();
        }
        return success;
    }

}
