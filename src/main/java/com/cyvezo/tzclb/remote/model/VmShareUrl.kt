/*
 * Holds a non-null share URL, empty by default, and an optional second URL.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmShareUrl : BaseVm() {
    val shareUrl: String = ""
    private var shareUrl2: String? = null
}
