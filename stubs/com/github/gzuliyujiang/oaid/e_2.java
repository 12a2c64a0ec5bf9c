// Stand-in for Android-OAID's log switch (OAIDLog; obfuscated name kept, the library is not on any registry).
package com.github.gzuliyujiang.oaid;

import android.util.Log;

public final class e_2 {
    private static volatile boolean enabled;

    /** Turns the library's logging on. */
    public static void a() {
        enabled = true;
    }

    static void print(String message) {
        if (enabled) {
            Log.d("OAID", message);
        }
    }
}
