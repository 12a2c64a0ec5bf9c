/*
 * Result of binding a master: a success flag, an amount, and the isSuccess alias.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmBindMaster : BaseVm() {
    val success = false

    val amount = 0
    val isSuccess get() = success

}
