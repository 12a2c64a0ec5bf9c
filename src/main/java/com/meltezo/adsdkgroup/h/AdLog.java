/*
 * Debug-level logging under the adSdk tag, written only when showLog or logV is set. logJson
 * appends the object serialized with fastjson and logs a serialization failure as an error
 * instead.
 */
package com.meltezo.adsdkgroup.h;

import android.util.Log;

import com.alibaba.fastjson.JSON;

public class AdLog {
    public static boolean showLog;
    public static boolean logV;
    public static String TAG = "adSdk";

    public static void logDebug(String msg) {
        if (showLog || logV) {
            Log.d(TAG,msg);
        }
    }
    public static void logJson(String msg, Object obj) {
        if (showLog || logV) {
            try {
                Log.d(TAG,msg+ JSON.toJSONString(obj));
            }catch (Exception e){
                Log.e("adSdk",e.getMessage());
            }
        }
    }

}
