package com.cyvezo.tzclb.remote.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.android.base.helper.Pref
import com.android.base.util.Action
import com.cyvezo.tzclb.BuildConfig
import com.cyvezo.tzclb.model.BaseVmAndRemember
import com.cyvezo.tzclb.popup.PopupHelper

/**
 * The latest release the server knows; the last one fetched is remembered.
 */
class VmVersion : BaseVmAndRemember() {
    var version: String? = null
    var versionCode = 0
    var url: String? = null
    var force = false
    var content: String? = null

    fun hasUpdate() = versionCode > BuildConfig.VERSION_CODE

    /** Shows the upgrade popup: the forced one when this release must be installed. */
    fun checkUpdate(activity: Activity) {
        if (force) {
            PopupHelper.showForceUpgradePopup(activity, content, version, { download(activity) }, null)
        } else {
            showSuggestedUpdate(activity)
        }
    }

    fun showSuggestedUpdate(activity: Activity) {
        PopupHelper.showSuggestUpgradePopup(activity, content, version, { download(activity) }, Action {})
    }

    // The package is fetched by the system's browser / download handler.
    private fun download(activity: Activity) {
        if (!url.isNullOrEmpty()) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): VmVersion = Pref.restore(VmVersion::class.java) ?: VmVersion()
    }
}
