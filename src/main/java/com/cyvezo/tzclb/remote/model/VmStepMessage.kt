/*
 * Step report for a user: step count, reward, step time, distance and calories, all integers.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmStepMessage : BaseVm() {
    private var userId: String? = null
    private var stepCount = 0
    private var stepReward = 0

    private var stepTime = 0
    private var distance = 0
    private var calorie = 0
}
