/*
 * Sets up OAID reading against the shared BaseApp instance. Both entry points run OaidManager.init
 * before reading, one synchronously and one through a callback. The static block calls e_2.a()
 * only when Constants.AppFlags is set.
 */
package com.cyvezo.tzclb.oaid;

import com.android.base.application.BaseApp;
import com.android.base.helper.Logger;
import com.android.base.util.Callback;
import com.github.gzuliyujiang.oaid.e_2;
import com.cyvezo.tzclb.Constants;

public class OaidInitializer {
    static {
        if (Constants.AppFlags) {
            e_2.a();
        }
    }

    public static void initOaid() {
        Logger.log("OaidManager init. oaid");
        OaidManager.init(BaseApp.instance());
        OaidManager.getOaid(BaseApp.instance());
    }

    public static void initOaidAsync(Callback<String> back) {
        OaidManager.init(BaseApp.instance());
        OaidManager.getOaidAsync(BaseApp.instance(), back);
    }
}
