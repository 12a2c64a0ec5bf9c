/*
 * Wraps a single integer result, 0 by default.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmResultInt : BaseVm() {
    private val result = 0
}
