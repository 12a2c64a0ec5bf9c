/*
 * One bonus list row: picture, name and a float money amount.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmBonusListInfo : BaseVm() {
    private var picture: String? = null
    private var name: String? = null
    private var money = 0f
}
