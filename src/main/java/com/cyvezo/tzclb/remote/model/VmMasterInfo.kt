/*
 * A master's nickname and photo URL, both empty strings by default.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmMasterInfo : BaseVm() {
    val nickName = ""
    val photoUrl = ""
}
