// Stand-in for Android-OAID's entry point (DeviceIdentifier / DeviceID; obfuscated names kept, the library is
// not on any registry). No vendor ID service is here: the OAID is a name-based UUID derived from the
// device's ANDROID_ID, and a device without one reports an error, as one without OAID support does.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class a {
    private static volatile String oaid = "";

    /** Registers with the application and caches the OAID when the device has one. */
    public static void n(Application application) {
        String id = derive(application);
        if (id != null) {
            oaid = id;
        }
        e_2.print("register, oaid=" + oaid);
    }

    /** The cached OAID, "" before one was got. */
    public static String g() {
        return oaid;
    }

    /** Gets the OAID and reports it (or the failure) to the callback. */
    public static void h(Context context, b_2 callback) {
        String id = derive(context);
        if (id == null) {
            e_2.print("OAID unavailable");
            callback.b(new IllegalStateException("OAID unavailable on this device"));
            return;
        }
        oaid = id;
        e_2.print("oaid=" + id);
        callback.a(id);
    }

    private static String derive(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            return null;
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
