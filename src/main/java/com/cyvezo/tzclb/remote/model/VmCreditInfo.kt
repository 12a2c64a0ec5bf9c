/*
 * One credit change entry: description, user id, amount and creation time, with an empty named
 * companion.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmCreditInfo : BaseVm() {
    private var description: String? = null //信用变化相关描述
    private var userId: String? = null
    private var amount //信用变化数量
            : Long = 0
    private var createTime: Long = 0

    companion object CreditInfoCompanion
}
