/*
 * Keeps one OAID string in a static volatile field shared by all callers, and writes each value it
 * reports to Pref under the key "oaid". init calls a.n at most once and should run before either
 * getter. Both getters take the same path. They reuse a non-empty cached value, otherwise read
 * a.g(), and if that is empty they hand a b_2 callback to a.h, which stores a later result.
 * getOaidAsync reports through a Callback, while getOaid returns whatever is cached at that
 * moment.
 */
package com.cyvezo.tzclb.oaid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.base.helper.Logger;
import com.android.base.helper.Pref;
import com.android.base.util.Callback;
import com.github.gzuliyujiang.oaid.a;
import com.github.gzuliyujiang.oaid.b_2;

public final class OaidManager {

    private static volatile boolean initialized = false;// 标记：是否已调用初始化函数
    private static volatile String oaidTemp = null;
    private static volatile String oaidBackup = null;
    private static volatile String oaid = null;
    private static volatile String vaidTemp = null;
    private static volatile String aaidTemp = null;
    private static volatile String imeiTemp = null;
    private static volatile String udidTemp = null;

    private OaidManager() {}

    public static void init(Application app) {
        Logger.log("OaidManager init. register");
        // This check reads the volatile flag without taking the lock, so calls after the first
        // return at once.
        if (initialized) {
            Logger.log("OaidManager init. registered");
            return;// 如果已经初始化过就不需要再次初始化
        }
        synchronized (OaidManager.class) {
            // Re-checked inside the lock because another thread may have finished init while this
            // one waited.
            if (!initialized) {
                try {
                    a.n(app);
                } catch (Throwable error) {
                    error.printStackTrace();
                }
                // Set even when a.n throws, so a failed init is not retried by later calls.
                initialized = true;// 将已初始化的标记设置为true
            }
        }
    }


    public static String getOaid(Context context) {
        // Double-checked so the lock is taken only while no value is cached; the inner test skips
        // the work if another thread filled oaid meanwhile.
        if (TextUtils.isEmpty(oaid)) {
            synchronized (OaidManager.class) {
                if (TextUtils.isEmpty(oaid)) {

                    oaid = a.g();

                    if (oaid == null || oaid.length() == 0) {
                        Logger.log("getting ==");
                        // When a.g() yields nothing, the value comes later through this callback,
                        // so the current call returns "" and a later call returns the stored
                        // result.
                        a.h(context, new b_2() {

                            @Override
                            public void a(String oaid) {
                                OaidManager.oaid = oaid;
                                Pref.edit().putString("oaid", oaid).commit();
                                Logger.log("oaid号== complete" + oaid);
                            }

                            @Override
                            public void b(Exception error) {
                                // Storing "" keeps oaid empty, so the next getter call will query
                                // a.g() again.
                                oaid = "";
                                Logger.log("oaid号== error" + oaid);
                            }
                        });
                    } else {
                        Pref.edit().putString("oaid", oaid).commit();
                        Logger.log("oaid号== has" + oaid);
                    }

                }
            }
        } else {
            // Each call with a cached value writes it to Pref again.
            Pref.edit().putString("oaid", oaid).commit();
            Logger.log("oaid号==" + oaid);
        }

        // For example, a null from a.g() with no callback result yet leaves oaid null, and it
        // becomes "" here so callers never get null.
        if (oaid == null) {
            oaid = "";
        }

        return oaid;
    }

    public static void getOaidAsync(Context context, Callback<String> call) {
        if (TextUtils.isEmpty(oaid)) {
            synchronized (OaidManager.class) {
                if (TextUtils.isEmpty(oaid)) {

                    oaid = a.g();

                    if (oaid == null || oaid.length() == 0) {
                        Logger.log("getting ==");
                        a.h(context, new b_2() {

                            @Override
                            public void a(String oaid) {
                                OaidManager.oaid = oaid;
                                Pref.edit().putString("oaid", oaid).commit();
                                Logger.log("oaid号== complete" + oaid);
                                // The callback is optional; with a null call the value is still
                                // cached and saved.
                                if (call != null) {
                                    call.back(OaidManager.oaid);
                                }
                            }

                            @Override
                            public void b(Exception error) {
                                oaid = "";
                                Logger.log("oaid号== error" + oaid);
                                if (call != null) {
                                    call.back(OaidManager.oaid);
                                }
                            }
                        });
                    } else {
                        Pref.edit().putString("oaid", oaid).commit();
                        Logger.log("oaid号== has" + oaid);
                        if (call != null) {
                            call.back(OaidManager.oaid);
                        }
                    }

                }
            }
        } else {
            Pref.edit().putString("oaid", oaid).commit();
            Logger.log("oaid号==" + oaid);
            if (call != null) {
                call.back(OaidManager.oaid);
            }
        }

    }
}
