/*
 * Location result: province and city text plus limitArea and ocpc flags, empty or false by
 * default.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmCity : BaseVm() {
    val province = ""
    val city = ""
    val limitArea = false
    val ocpc = false
}
