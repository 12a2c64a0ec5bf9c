/*
 * Declares the read-only contract a news feed entry offers to display and tracking code, plus
 * shared integer codes for content kinds, image layouts and sources. Extending Serializable lets
 * implementations travel through Java serialization.
 */
package com.cyvezo.tzclb.model

import java.io.Serializable

interface NewsItem : Serializable {
    fun title(): String?
    fun desc(): String?
    fun id(): String?
    fun url(): String?
    fun imgUrls(): MutableList<String?>
    fun showType(): Int
    fun contentType(): Int
    fun isPureNews(): Boolean
    fun source(): Int
    fun author(): String?
    fun pubTime(): String?
    fun playMode(): Int
    fun viewTimes(): Int
    fun typeName(): String?
    fun duration(): Int
    fun hasClick(): Boolean
    fun getCommentNum(): Int
    fun click(page: String?, channel: String?)
    fun exposure(page: String?)
    fun lastCommentTime(): Long
    fun setLastCommentTime(time: Long)
    fun isTopicPk(): Boolean
    fun networkShowType(): Int


    companion object {
        const val CONTENT_DEFAULT = 0
        const val CONTENT_IMG = 1
        const val CONTENT_VIDEO = 2
        /**
         * Layout codes for showType(); NewsKH maps a gallery to IMG_GALLERY and thumbMode 0, 2 and
         * 3 to IMG_NO, IMG_LAR and IMG_MUL.
         */
        const val IMG_NO = -1
        const val IMG = 0
        const val IMG_MUL = 1
        const val IMG_LAR = 2
        const val IMG_GALLERY = 3
        const val NEWS_TOPIC = 4
        /**
         * Source codes for source(); the values have gaps, so compare against the constants
         * instead of relying on ranges.
         */
        const val SRC_KB = 1
        const val SRC_UC = 2
        const val SRC_TT = 3
        const val SRC_KH = 4
        const val SRC_DF = 5
        const val SRC_HT = 6
        const val SRC_GMW = 7
        const val SRC_ZQ = 14
        const val SRC_BQ = 15
        const val SRC_BD = 50
        const val SRC_HTT = 51
    }
}
