/*
 * Models a news feed response whose result holds NewsKH entries, each adapting raw feed fields to
 * the NewsItem accessors. The priority field drives both source() and the third-party check, while
 * isVideo, gallery, items and thumbMode choose the link, content kind and image layout. The order
 * of those checks decides which one wins when several flags are set. ThumbUrl entries in thumbArr
 * supply the image list, and Side entries in items mark topic entries.
 */
package com.cyvezo.tzclb.model

import com.android.base.util.CollectionUtils
import com.android.base.util.StringUtils

class VmNews: BaseVm() {
    private var result: List<NewsKH>? = null

    class NewsKH : BaseNews() {
        companion object {
            const val TYPE_ARTICLE = 0
            const val TYPE_VIDEO = 1
            const val SOURCE_GM = 12
            const val SOURCE_DF = 13
            const val SOURCE_ZQ = 14
            const val SOURCE_BQ = 15
            const val SOURCE_TT_VIDEO = 20
            const val SOURCE_HT_VIDEO = 21
            const val SOURCE_YOUKU_VIDEO = 26
            private const val API_NEWS_URL = "https://www.portal.example/share/xwz_article/article_three_new.html?id=%s&userId=%s&environment=%s"
            private const val API_NEWS_URL_GALLERY = "https://www.newsshare.example/share/xwz_article/big_pic.html?id=%s&userId=%s&environment=%s"
        }

        var flag: String? = null
        var imgSize = 0
        var exposureTime: Long = 0
        var gallery = false
        var hasSelected = false
        var id: String? = null
        /**
         * A non-empty list makes the entry a topic through isTopicPk, which makes url() return url
         * unchanged.
         */
        var items: List<Side>? = null
        var isCached = false
        var requestId: String? = null
        var priority = 0
        var pubTime: Long = 0
        var tags: String? = null
        var commentNum1 = 0
        var playMode = 0
        var reportUrl: String? = null
        var hasUpvoted = false
        var viewTimes = 0
        var typeName: String? = null
        var typeId: String? = null
        var upvoteNum = 0
        var views = 0
        var url: String? = null
        var isVideo = 0
        var duration: String? = null
        var uperAvatar: String? = null
        @JvmField
        var uperName: String? = null
        var title: String? = null
        var thumbImage: String? = null
        var lockPic: String? = null
        var lockDesc: String? = null
        var thumbArr: List<ThumbUrl>? = null
        var thumbMode = 0

        /**
         * The backing field is marked transient, so Java serialization of the entry skips it.
         */
        @Transient
        var avatars: MutableList<Int> = ArrayList()

        var wHScale = -1.0
        override fun isTopicPk(): Boolean {
            return CollectionUtils.isNotEmpty(items)
        }

        fun isGMNews(): Boolean {
            return priority == SOURCE_GM
        }

        /**
         * Covers priorities 14 through 99. That includes SOURCE_ZQ, SOURCE_BQ, both video sources
         * and SOURCE_YOUKU_VIDEO, but not SOURCE_GM or SOURCE_DF.
         */
        fun isThirdNews(): Boolean {
            return priority in (SOURCE_DF + 1)..99
        }

        fun isThirdVideo() = isVideo == 1 && playMode == 2

        /**
         * Keeps thumbnail order and keeps null urls, so there is one slot per ThumbUrl; a null
         * list gives a fresh empty list.
         */
        private fun imgUrls(imgs: List<ThumbUrl>?): MutableList<String?> {
            val imgUrls: MutableList<String?> = ArrayList()
            if (imgs == null) {
                return imgUrls
            }
            for (imgUrl in imgs) {
                imgUrls.add(imgUrl.getUrl())
            }
            return imgUrls
        }

        override fun id(): String? {
            return id
        }

        override fun title(): String? {
            return title
        }

        override fun desc(): String? {
            return null
        }

        /**
         * Checks run in order: video or topic returns url as is, third-party appends query
         * parameters to url, and gallery or plain articles fill the id into a template. For
         * example, isVideo 0, priority 20, id "a" and url "u" give
         * "u?cArticleId=a&userId=1&environment=production", even when gallery is set.
         */
        override fun url(): String? {
            return if (1 == isVideo || isTopicPk()) {
                url
            } else if (isThirdNews()) {
                url + "?cArticleId=" + id + "&userId=" + 1 + "&environment=" + "production"
            } else if (gallery) {
                String.format(
                    API_NEWS_URL_GALLERY,
                    id,
                    "1",
                    "production"
                )
            } else {
                String.format(
                    API_NEWS_URL,
                    id,
                    "1",
                    "production"
                )
            }
        }

        override fun imgUrls(): MutableList<String?> {
            return imgUrls(thumbArr)
        }

        /**
         * gallery wins over thumbMode; thumbMode 1 or any unlisted value falls through to IMG.
         */
        override fun showType(): Int {
            return if (gallery) {
                NewsItem.IMG_GALLERY
            } else when (thumbMode) {
                0 -> {
                    NewsItem.IMG_NO
                }
                2 -> {
                    NewsItem.IMG_LAR
                }
                3 -> {
                    NewsItem.IMG_MUL
                }
                else -> {
                    NewsItem.IMG
                }
            }
        }

        /**
         * A video that is also marked gallery reports CONTENT_VIDEO, because isVideo is checked
         * first.
         */
        override fun contentType(): Int {
            return if (1 == isVideo) {
                NewsItem.CONTENT_VIDEO
            } else if (gallery) {
                NewsItem.CONTENT_IMG
            } else {
                NewsItem.CONTENT_DEFAULT
            }
        }

        override fun isPureNews(): Boolean {
            // Decided only by the fixed text appearing in tags; no other field is consulted.
            return StringUtils.contains(tags, "新时代")
        }

        /**
         * Named priorities map to their NewsItem codes first. Any other priority from 14 to 99 is
         * returned as is (26 gives 26), and anything else, such as 0, gives SRC_KH.
         */
        override fun source(): Int {
            return when (priority) {
                SOURCE_DF -> {
                    NewsItem.SRC_DF
                }
                SOURCE_GM -> NewsItem.SRC_GMW
                SOURCE_ZQ -> NewsItem.SRC_ZQ
                SOURCE_BQ -> NewsItem.SRC_BQ
                SOURCE_TT_VIDEO -> NewsItem.SRC_TT
                SOURCE_HT_VIDEO -> NewsItem.SRC_HT
                else -> {
                    if (isThirdNews()) priority else NewsItem.SRC_KH
                }
            }
        }

        override fun author(): String? {
            return uperName
        }

        override fun pubTime(): String? {
            return getPubTime(pubTime)
        }

        override fun getCommentNum(): Int {
            return commentNum1
        }

        override fun playMode(): Int {
            return playMode
        }

        override fun viewTimes(): Int {
            return views
        }

        override fun typeName(): String? {
            return typeName
        }

        /**
         * Parses duration as a whole number and multiplies it by 1000, so "15" gives 15000; null
         * or non-numeric text is caught and gives 0.
         */
        override fun duration(): Int {
            return try {
                duration!!.toInt() * 1000
            } catch (ex: Exception) {
                0
            }
        }

        fun isYoukuVideo(): Boolean{
            return SOURCE_YOUKU_VIDEO == priority
        }

        /**
         * Only records the click on the entry; the page, channel, position and count arguments go
         * unused here.
         */
        override fun click(page: String?, channel: String?, pos: Int, hasRedbag: Boolean, leftReadCount: Int) {
            hasClick = true
        }

        class Side : BaseVm() {
            private var id: Long = 0
            private val name: String? = null
            private val selected = false
            private val num = 0
        }

    }

    class ThumbUrl : BaseVm() {
        private val url: String? = null
        fun getUrl(): String? {
            return url
        }
    }

}
