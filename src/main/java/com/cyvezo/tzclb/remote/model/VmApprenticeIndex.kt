/*
 * One invited friend's record: status, earned money, name, avatar, grade and creation time.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmApprenticeIndex : BaseVm() {
    private var status = 0
    private var prenticeMoney = 0L
    /**
     * This is lateinit, so reading prenticeName before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prenticeName: String
    @JvmField
    var prenticeImg: String? = null
    private var currentGrade = 0
    private var createTime: Long = 0
}
