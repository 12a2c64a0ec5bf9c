package com.cyvezo.tzclb.tracking

import com.cyvezo.tzclb.application.App

/**
 * extend1 goes through putValue, so a null extra is accepted; JSONObject.put with a null value
 * removes the key instead of storing it.
 */
object EventTracker {
    /**
     * 程序启动追踪
     */
    @JvmStatic
    fun trackStartup() {
        HitEvent.create("Startup")
            .putString("extend3", App.configRemb().ssid)
            .putString("ad_action", "Startup")
            .putValue("extend1", App.configRemb().extra)
            .post()
    }

    /**
     * 强制登出追踪
     */
    @JvmStatic
    fun trackForcedLogout() {
        // Sent by ErrorHandler on a 401 response; extend1 carries that status code as a string.
        HitEvent.create("eruser")
            .putString("extend1", "401")
            .post()
    }

    /**
     * 页面访问追踪
     *
     * @param name 页面名称
     */
    fun trackPageView(name: String) {
        // Same event name as trackPageEntered and trackElementView, but the page goes under
        // extend1 instead of page_name.
        HitEvent.create("AppPageView")
            .putString("extend1", name)
            .post()
    }

    /**
     * 页面进入追踪
     *
     * @param name 页面名称
     */
    @JvmStatic
    fun trackPageEntered(name: String?) {
        HitEvent.create("AppPageView")
            .putValue("page_name", name)
            .post()
    }

    /**
     * 元素查看追踪
     *
     * @param currentPage 当前页面
     * @param newPage     目标页面
     */
    @JvmStatic
    fun trackElementView(currentPage: String?, newPage: String?) {
        HitEvent.create("AppPageView")
            .putValue("page_name", currentPage)
            .putValue("element_uri", newPage)
            .post()
    }

    /**
     * 点击事件追踪
     *
     * @param page    页面名称
     * @param element 元素名称
     */
    @JvmStatic
    fun trackClick(page: String?, element: String?) {
        HitEvent.create("AppClick")
            .putValue("element_page", page)
            .putValue("element_name", element)
            .post()
    }

    /**
     * 带URI的点击事件追踪
     *
     * @param page 页面名称
     * @param name 元素名称
     * @param uri  目标URI
     */
    @JvmStatic
    fun trackClickWithUri(page: String?, name: String?, uri: String?) {
        HitEvent.create("AppClick")
            .putValue("element_page", page)
            .putValue("element_name", name)
            .putValue("element_uri", uri)
            .post()
    }

    /**
     * 状态追踪
     *
     * @param page   页面名称
     * @param status 状态
     */
    @JvmStatic
    fun trackStatus(page: String?, status: String?) {
        // Reuses the AppClick keys, with the status sent under element_name.
        HitEvent.create("AppStatus")
            .putValue("element_page", page)
            .putValue("element_name", status)
            .post()
    }

    /**
     * 使用时长追踪
     *
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @param duration  使用时长
     */
    @JvmStatic
    fun trackUsage(beginTime: Long, endTime: Long, duration: Long) {
        // duration is sent as given under "minus"; it is not computed from beginTime and endTime
        // here.
        HitEvent.create("AppUse")
            .putLong("begin_time", beginTime)
            .putLong("end_time", endTime)
            .putLong("minus", duration)
            .post()
    }
}
