/*
 * Wraps a nullable list of Share entries under the invite field.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class InviteMode : BaseVm() {
    private val invite: List<Share>? = null
}
