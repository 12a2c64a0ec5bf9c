/*
 * Holds the three ad SDK app ids and reports whether any of them is empty.
 */
package com.cyvezo.tzclb.remote.model

import android.text.TextUtils
import com.cyvezo.tzclb.model.BaseVm

class VmAdId : BaseVm() {
    @JvmField
    var ttAppId: String = ""
    @JvmField
    var gdtAppId: String = ""
    @JvmField
    var ksAppId: String = ""
    /**
     * This is true when any id is empty, or null if set from Java, and VmConf.getInstance then
     * rewrites all three.
     */
    fun hasMissingAppId(): Boolean {
        return TextUtils.isEmpty(ttAppId) || TextUtils.isEmpty(gdtAppId) || TextUtils.isEmpty(ksAppId)
    }
}
