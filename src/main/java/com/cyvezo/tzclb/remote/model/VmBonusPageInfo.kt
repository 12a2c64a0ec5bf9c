/*
 * Bonus page state: user, time, counts, single income and the shared VmAccount.BonusDragonVo
 * progress object.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmBonusPageInfo : BaseVm() {
    private var user: String? = null
    private var time: String? = null
    private var count = 0
    private var bonusNum = 0
    private var singleIncome = 0f
    private var dragonVo: VmAccount.BonusDragonVo? = null
}
