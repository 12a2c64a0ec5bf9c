/*
 * A list of VmCreditInfo entries for rate, with a total count.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmRateInfo : BaseVm() {
    private var rateList: List<VmCreditInfo>? = null
    private var rateCount: Long = 0
}
