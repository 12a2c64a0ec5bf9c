/*
 * Scratch card page state: used count, ad list, card feed, amount, countdown and card count, with
 * card type codes 0 to 2.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmLuckyIndex : BaseVm() {
    class VmLucky : BaseVm() {
        private val isUnlock = 0
        private val num = 0
        private val type = 0
        private val index = 0
        private val url: String? = null
        private val limitNum = 0
        /**
         * Marked transient at JVM level, so serializers that honour transient skip this flag.
         */
        @Transient
        private val isClickVideoBtn = false
    }

    private val used = 0

    private val adArr: List<Int>? = null

    private val feed: List<VmLucky>? = null

    private val amount = 0

    private val countDown: Long = 0

    private val scrapingCardNum = 0

    companion object LuckyIndexCompanion {
        const val TYPE_NORMAL_CARD = 0
        const val TYPE_LOCK_CARD = 1
        const val TYPE_TASK_CARD = 2
    }
}
