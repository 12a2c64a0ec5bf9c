/*
 * Base for the repository objects: the companion helpers prefix a path with one of the three hosts
 * from HostConfig, and getService asks the shared ApiClient for a Retrofit service built from the
 * given interface.
 */
package com.cyvezo.tzclb.api

import com.android.base.net.ApiClient
import com.android.base.net.HostConfig

open class ApiBase {
    companion object {
        /**
         * 主域名
         */
        @JvmStatic
        protected fun primaryUrl(path: String) = HostConfig.primaryHost() + path

        /**
         * 次域名
         */
        @JvmStatic
        protected fun secondaryUrl(path: String) = HostConfig.secondaryHost() + path

        /**
         * 第三域名
         */
        @JvmStatic
        protected fun tertiaryUrl(path: String) = HostConfig.tertiaryHost() + path
    }

    fun <T> getService(clazz: Class<T>): T = ApiClient.instance().getApiService(clazz)
}
