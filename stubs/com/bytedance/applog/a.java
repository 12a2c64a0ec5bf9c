// Stand-in for ByteDance AppLog (RangersAppLog; obfuscated names kept, the SDK is not on any registry).
// No registration server is here: init registers the device by generating a did and an iid, kept for
// the process, and reports them on the main thread to every observer (d(...)); an observer added after
// that gets them through a(did, iid, ssid).
package com.bytedance.applog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a {
    private static final List<b_2> observers = new CopyOnWriteArrayList<>();
    private static volatile k config;
    private static volatile String did;
    private static volatile String iid;
    private static volatile String ssid;

    /** Initialises the SDK with its config; registers the device when the config says auto start. */
    public static synchronized void q(Context context, k initConfig) {
        if (config != null) {
            return;
        }
        config = initConfig;
        if (initConfig.autoStart) {
            new Handler(Looper.getMainLooper()).post(a::register);
        }
    }

    /** Adds a data observer. */
    public static void a(b_2 observer) {
        observers.add(observer);
        if (did != null) {
            observer.a(did, iid, ssid);
        }
    }

    private static void register() {
        SecureRandom random = new SecureRandom();
        String newDid = String.valueOf(random.nextLong() & Long.MAX_VALUE);
        String newIid = String.valueOf(random.nextLong() & Long.MAX_VALUE);
        String newSsid = UUID.randomUUID().toString();
        did = newDid;
        iid = newIid;
        ssid = newSsid;
        for (b_2 observer : observers) {
            observer.d(true, "", newDid, "", newIid, "", newSsid);
        }
    }
}
