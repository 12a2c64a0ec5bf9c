/*
 * Returns an access key and whether the account is already registered.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmAccessKey : BaseVm() {
    val accessKey: String? = null
    val isRegistered = false
}
