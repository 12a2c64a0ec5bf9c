/*
 * Lock decision with a locked flag, a lock key and two untyped payloads held as Any.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmLock : BaseVm() {
    /**
     * 是否需要锁定
     * true 表示需要锁定，
     * false 表示不需要锁定
     */
    val locked = false
    private val lockKey: String? = null
    private val installedPkgList: Any? = null

    private val gdIpRsp: Any? = null

}
