package com.cyvezo.tzclb.remote.model

import android.app.Activity
import android.widget.TextView
import com.android.base.helper.Pref
import com.android.base.util.Action
import com.cyvezo.tzclb.BuildConfig
import com.cyvezo.tzclb.model.BaseVmAndRemember
import com.cyvezo.tzclb.popup.PopupHelper
import com.cyvezo.tzclb.popup.PopupViews
import com.meltezo.adsdkgroup.h.ApkInstaller
import com.meltezo.adsdkgroup.h.DownloadManager
import com.meltezo.adsdkgroup.h.HttpDownloader
import java.io.File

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
            PopupHelper.showForceUpgradePopup(activity, content, version, { download(activity, it) }, null)
        } else {
            showSuggestedUpdate(activity)
        }
    }

    fun showSuggestedUpdate(activity: Activity) {
        PopupHelper.showSuggestUpgradePopup(activity, content, version, { download(activity, it) }, Action {})
    }

    // The package is downloaded into the popup's progress bar, then installed. A failure is toasted by
    // the download; the button reads 立即更新 again and another tap starts over.
    private fun download(activity: Activity, views: PopupViews?) {
        DownloadManager.getInstance().download(url, object : HttpDownloader.DownloadListener {
            override fun onReady(totalProgress: Long) {
                views?.progressBar?.max = totalProgress.toInt()
            }

            override fun onLoading(currentProgress: Long, totalProgress: Long) {
                views?.progressBar?.progress = currentProgress.toInt()
            }

            override fun onSuccess(file: File?) = ApkInstaller.install(file, activity)

            override fun onFailure(failureMessage: String?) {
                (views?.button as? TextView)?.text = "立即更新"
            }
        })
    }

    companion object {
        @JvmStatic
        fun getInstance(): VmVersion = Pref.restore(VmVersion::class.java) ?: VmVersion()
    }
}
