package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmMj : BaseVm() {
    private var delayApplyPermission = 0
    val copyWrite: CopyWrite? = null

    val isAndroidPass = false
    val mustApply = false

    /**
     * Inner class: creating a CopyWrite needs an enclosing VmMj instance.
     */
    inner class CopyWrite : BaseVm() {
        val failed = false
        val pass = false
    }
}
