/*
 * Carousel entry where money is kept as a string rather than a number, and friendNum defaults to
 * 0.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmCarousel : BaseVm() {
    private val id: String? = null // 用户Id
    private val nickName: String? = null // 用户名称
    private val photoUrl: String? = null // 用户头像地址
    private val money: String? = null // 提现金额

    private val friendNum = 0 // 用户邀请好友数
}
