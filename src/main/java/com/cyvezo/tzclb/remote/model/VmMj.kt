/*
 * Review and permission flags, plus a nested copy-write result with failed and pass flags.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmMj : BaseVm() {
    private var delayApplyPermission = 0
    val copyWrite: CopyWrite? = null

    /**
     * JvmName renames this getter to androidPass so it does not clash on the JVM with the explicit
     * isAndroidPass() function.
     */
    @get:JvmName("androidPass")
    val isAndroidPass = false
    val mustApply = false

    /**
     * Renamed to mustApplyFlag so this getter and isMustApply() below end up with different JVM
     * names.
     */
    @get:JvmName("mustApplyFlag")
    val isMustApply get() = mustApply

    fun isAndroidPass() = isAndroidPass

    fun isMustApply() = mustApply

    inner class CopyWrite : BaseVm() {
        val failed = false
        val pass = false
        val isFailed get() = failed
        val isPass get() = pass
    }
}
