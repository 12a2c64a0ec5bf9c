/*
 * Holds a rememberable list of VmAdInfo ad slot entries under result.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVmAndRemember

class VmAdConfig : BaseVmAndRemember() {
    private var result: List<VmAdInfo>? = null

    companion object AdConfigCompanion

}
