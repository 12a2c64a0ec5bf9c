/*
 * Wraps a single boolean result, false by default.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmResultBoolean : BaseVm() {
    private var result = false
}
