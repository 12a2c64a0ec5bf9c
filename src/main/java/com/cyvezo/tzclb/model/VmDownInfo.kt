/*
 * Describes an app to download and install, filled from JSON (pkgName comes from productBagName).
 * As an InstallCallback it reports its package name. Once the app is installed, it sends the
 * numeric taskId to TaskRepository.getDailyReward and fires iUiChange when that succeeds.
 */
package com.cyvezo.tzclb.model

import com.android.base.helper.Logger
import com.android.base.util.StringUtils
import com.meltezo.adsdkgroup.callback.InstallCallback
import com.meltezo.adsdkgroup.callback.UiChangeCallback
import com.google.gson.annotations.SerializedName
import com.cyvezo.tzclb.api.TaskRepository
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.remote.model.RemoteModelHolder

class VmDownInfo : BaseVm(), InstallCallback{

    /** 下载地址 */
    @JvmField
    var download: String? = null
    /** 图标地址 */
    @JvmField
    var logoPic: String? = null
    /** 包名 */
    @SerializedName("productBagName")
    @JvmField
    var pkgName: String? = null

    /** 名称 */
    @JvmField
    var productName: String? = null
    /** 任务id, 用于安装成功反馈给服务器 */
    @JvmField
    var taskId: String? = null

    /**
     * Transient, so Gson skips it; when it is null, a successful reward triggers no UI refresh.
     */
    @Transient
    var iUiChange: UiChangeCallback? = null

    override fun packageName(): String? = pkgName

    override fun onInstalled() {
        if (StringUtils.isNotEmpty(taskId)) {
            // A non-numeric taskId makes toInt throw; the catch prints the error and no request is
            // sent.
            try {
                TaskRepository.getDailyReward(taskId!!.toInt()).subscribe(object : BaseObserver<RemoteModelHolder>(null) {
                    override fun onSuccess(vmResultString: RemoteModelHolder?) {
                        Logger.log("##== 任务完成", packageName())
                        iUiChange?.onUiChange()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
