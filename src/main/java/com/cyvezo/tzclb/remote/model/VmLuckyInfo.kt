/*
 * Result of a lucky draw: an amount and a lucky flag.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmLuckyInfo : BaseVm() {
    private var amount = 0
    private var lucky = false
}
