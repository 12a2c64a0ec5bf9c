/*
 * Invite page figures: user, prentice and disciple rates, friend and valid counts, and the current
 * user's master.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmInvitePage : BaseVm() {
    private var userRate: Long = 0
    private var prenticeRate: Long = 0
    private var validPrenticeNum = 0
    private var discipleRate: Long = 0
    private var friendCount = 0
    private var validDiscipleNum = 0
    private var myMaster: Master? = null

    /**
     * Master is an inner class, so each instance can only be created from an outer VmInvitePage.
     */
    inner class Master : BaseVm() {
        private val currentGrade = 0
        private val yesterdayGold = 0

        private val masterImg: String? = null

        private val masterName: String? = null
    }
}
