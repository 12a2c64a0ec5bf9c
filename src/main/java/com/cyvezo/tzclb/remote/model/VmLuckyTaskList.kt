/*
 * Lucky task list, with a config holding one position value and the task entries.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmLuckyTaskList : BaseVm() {
    private val taskConf: VmTaskConf? = null
    private val list: List<VmLuckyTask>? = null

    class VmTaskConf : BaseVm() {
        private val position = 0
    }
}
