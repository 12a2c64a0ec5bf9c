/*
 * Holds one share channel's name, image URL and share link, all nullable.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class Share : BaseVm() {
    private val channel: String? = null
    private val imgurl: String? = null
    private val shareUrl: String? = null
}
