/*
 * Task reward: a gold amount and a task id.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmTask : BaseVm() {
    private var gold = 0
    private var taskId: String? = null
}
