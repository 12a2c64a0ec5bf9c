/*
 * Abstract base for news list items: it gives fixed defaults for optional NewsItem metadata (zero
 * counts, null type name, false flags), keeps click state and the last comment time in transient
 * fields, and turns publish timestamps into relative labels for subclasses. Subclasses supply the
 * content accessors. toString dumps the item as JSON through gson, and because the state fields
 * are transient, Gson leaves them out.
 */
package com.cyvezo.tzclb.model

import com.android.base.helper.gson
import com.android.base.proguard.Keep

abstract class BaseNews : NewsItem, Keep {


    companion object {
        const val ZERO = "0"
    }

    abstract override fun showType(): Int

    override fun viewTimes(): Int {
        return 0
    }

    override fun networkShowType(): Int {
        return 0
    }

    abstract override fun source(): Int

    /**
     * Reports only what a click overload has set on this instance; it starts false and nothing in
     * this class resets it.
     */
    override fun hasClick(): Boolean {
        return hasClick
    }

    override fun click(page: String?, channel: String?) {
        hasClick = true

    }

    /**
     * Extended click overload for subclasses to override; the base version ignores every argument
     * and just marks the item clicked, like the two-argument form.
     */
    open fun click(page: String?, channel: String?, pos: Int, hasRedbag: Boolean, leftReadCount: Int) {
        hasClick = true
    }

    /**
     * Transient, so it is left out of Gson output and is lost if the item is serialized and
     * rebuilt.
     */
    @Transient
    protected var hasClick: Boolean = false
    @Transient
    protected var isExposure: Boolean = false

    override fun exposure(page: String?) {

    }

    override fun duration(): Int {
        return 0
    }

    override fun typeName(): String? {
        return null
    }

    override fun isPureNews(): Boolean {
        return false
    }

    private val requestId: String
        get() = if (this is VmNews.NewsKH) {
            (this as VmNews.NewsKH).requestId ?: ""
        } else ""

    // Formats a publish timestamp as a relative label
    protected fun getPubTime(pubTime: Long): String {
        // pubTime is in milliseconds, like currentTimeMillis. A future time gives 最新. 2 days 5 h
        // gives 2天前, 1 h 30 min gives 1小时前, 30 min gives 30分钟前.
        val now = System.currentTimeMillis()
        val timeDiff = now - pubTime
        val time: Float = ((timeDiff / 1000).toFloat())
        val day = (time / 86400).toInt()
        if (day > 0) {
            return "${day}天前"
        }
        if (time < 0) {
            return "最新"
        }
        val hour = (time - day * 3600 * 24).toInt() / 3600
        if (hour < 1) {
            val minute = ((time - day * 3600 * 24 - hour * 3600) / 60).toInt()
            // A gap under one minute gives minute 0, which is shown as 1, so 20 s reads 1分钟前.
            return "${if (minute == 0) 1 else minute}分钟前"
        }
        return "${hour}小时前"
    }

    override fun isTopicPk(): Boolean {
        return false
    }

    @Transient
    private var lastCommentTime: Long = 0

    override fun lastCommentTime(): Long {
        return this.lastCommentTime
    }

    override fun setLastCommentTime(lastCommentTime: Long) {
        this.lastCommentTime = lastCommentTime
    }

    abstract override fun author(): String?

    abstract override fun contentType(): Int

    abstract override fun desc(): String?

    abstract override fun getCommentNum(): Int

    abstract override fun id(): String?

    abstract override fun imgUrls(): MutableList<String?>

    abstract override fun playMode(): Int

    abstract override fun pubTime(): String?

    abstract override fun title(): String?

    abstract override fun url(): String?

    override fun toString(): String {
        return gson().toJson(this)
    }
}
