/*
 * Push card result with a success flag and a message.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmPushCardResult : BaseVm() {
    val success = false

    /**
     * The getter is renamed to messageText so it does not clash with getMessage() below.
     */
    @get:JvmName("messageText")
    val message: String? = null

    fun getMessage() = message

    fun isSuccess() = success
}
