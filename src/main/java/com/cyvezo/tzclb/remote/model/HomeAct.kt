/*
 * Holds one activity entry's description, content, URL, icon and a login-required flag, all null
 * or false by default.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class HomeAct : BaseVm() {
    private val desc: String? = null
    private val content: String? = null
    private val url: String? = null
    private val icon: String? = null
    private val needLogin = false
}
