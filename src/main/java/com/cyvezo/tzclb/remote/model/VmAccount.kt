/*
 * Describes an account: nickname, avatar, several long balances, user id and a nested bonus
 * progress object.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmAccount : BaseVm() {
    val nickName: String? = null
    val photoUrl: String? = null
    private val dec: Long = 0
    private val bonusDragonVo: BonusDragonVo? = null
    private val todayAmount: Long = 0
    private val hashRate:Long = 0
    private  val userId: String? = null
    private var goldAmount: Long= 0

    private val amount3:Long = 0


    /**
     * This nested bonus record holds only a float schedule, and VmBonusPageInfo reuses it as
     * dragonVo.
     */
    class BonusDragonVo:BaseVm(){
        private var schedule = 0f
    }
}
