/*
 * One income row split by prentice, disciple, friend binding and friend video, with a total and a
 * creation time.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmIncomeItem : BaseVm() {
    private val prenticeMoney = 0
    private val discipleMoney = 0
    private val friendBound = 0
    private val friendVideo = 0
    private val total = 0
    private val createTime: Long = 0
}
