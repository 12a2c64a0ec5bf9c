package com.cyvezo.tzclb.launch.helper

import android.webkit.WebStorage
import com.android.base.application.BaseApp
import java.io.File

/**
 * 清缓存: 应用缓存目录里的文件, 以及网页的缓存记录
 */
object CacheCleaner {

    @JvmStatic
    fun clearCacheFiles() {
        val context = BaseApp.instance()
        deleteChildren(context.cacheDir)
        deleteChildren(context.externalCacheDir)
    }

    @JvmStatic
    fun clearCacheRecords() {
        WebStorage.getInstance().deleteAllData()
    }

    private fun deleteChildren(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
