/*
 * User profile: nickname, photo, mobile number, anonymous and restricted flags, and the account
 * creation time as a long.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmUserInfo : BaseVm() {
    @JvmField
    var nickName: String? = null
    @JvmField
    var photoUrl: String? = null
    @JvmField
    var mobile: String? = null
    private val isAnonymous = false
    @JvmField
    var isRestricted = false
    @JvmField
    var createTime: Long = 0 // 账号创建时间
}
