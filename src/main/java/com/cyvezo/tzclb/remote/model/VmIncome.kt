/*
 * Income summary for the friend system: today's earnings, daily and master counts, friend list,
 * contribution, master account and several totals. Today and CountDay each split a value into
 * prentice and disciple parts plus a total. Friend describes a single master-to-prentice link with
 * grade, gold, status and timestamps.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmIncome : BaseVm() {
    private var today: Today? = null
    /**
     * countDay and masterCount share the CountDay shape of prentice, disciple and total counts.
     */
    private val countDay: CountDay? = null

    private val masterCount: CountDay? = null
    private val friendList: List<VmApprenticeIndex>? = null
    private var myContribute: Long = 0
    private var master: VmAccount? = null
    private val yearIncome: Long = 0
    private var masterValidPrentice = 0
    private val fixedAmount: List<Int>? = null
    private var validFriendNum = 0

    class Today : BaseVm() {
        private val prenticeMoney = 0
        private val discipleMoney = 0
        private val total = 0
    }

    class CountDay : BaseVm() {
        private val prenticeCount = 0
        private val discipleCount = 0
        private val total = 0
    }

    class Friend : BaseVm() {
        private val prenticeId = 0
        private val masterId = 0
        private val currentGrade = 0
        private val yesterdayGold = 0
        private val status = 0
        private val createTime: Long = 0
        private val updateTime: Long = 0
    }
}
