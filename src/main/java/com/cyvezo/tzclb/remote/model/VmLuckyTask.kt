/*
 * One lucky task: gold, extra text, title, description, id, H5 icon and link, state and type.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmLuckyTask : BaseVm() {
    private var gold = 0
    private var extra: String? = null
    /**
     * Marked transient, so extraModel is not serialized alongside the raw extra string.
     */
    @Transient
    private val extraModel: Extra? = null
    private val desc: String? = null
    private val title: String? = null
    private val taskId = 0
    private val h5Icon: String? = null
    private var state = 0
    private val h5Jump: String? = null
    private val type = 0

    class Extra : BaseVm() {
        private val time = 0
    }
}
