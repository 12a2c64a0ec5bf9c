/*
 * A single isShow flag, exposed as a plain Java field and false by default.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmIdCardCheck : BaseVm() {
    @JvmField
    var isShow = false
}
