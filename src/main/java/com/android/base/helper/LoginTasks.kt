package com.android.base.helper

import android.content.Context
import android.content.pm.PackageManager

/**
 * 安装包渠道
 */
object LoginTasks {
    /** 清单 meta-data "CHANNEL" 写的渠道 */
    @JvmStatic
    fun readChannel(context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("CHANNEL")?.toString()

    /** 去掉首尾空白, 空则为 null */
    @JvmStatic
    fun normalizeChannel(channel: String?): String? = channel?.trim()?.takeIf { it.isNotEmpty() }
}
