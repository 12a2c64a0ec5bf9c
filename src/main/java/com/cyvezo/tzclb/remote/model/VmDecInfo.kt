/*
 * A list of VmCreditInfo entries for dec, with a total count.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmDecInfo : BaseVm() {
    private var decList: List<VmCreditInfo>? = null
    private var decCount: Long = 0
}
