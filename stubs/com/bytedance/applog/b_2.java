// Stand-in for ByteDance AppLog's IDataObserver (obfuscated names kept; the SDK is not on any registry).
package com.bytedance.applog;

import org.json.JSONObject;

public interface b_2 {
    /** The ids kept from an earlier registration were loaded: did, iid, ssid. */
    void a(String did, String iid, String ssid);

    /** A/B test vids changed. */
    void b(String vids, String extVids);

    /** Remote A/B config arrived. */
    void c(boolean changed, JSONObject config);

    /** Device registration answered: changed, old did, new did, old iid, new iid, old ssid, new ssid. */
    void d(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid);

    /** Remote config arrived. */
    void e(boolean changed, JSONObject config);
}
