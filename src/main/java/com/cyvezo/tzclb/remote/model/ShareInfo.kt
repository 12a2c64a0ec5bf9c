/*
 * Carries a user's sharing profile: id, nickname, avatar, QR code, H5 link and background image.
 * toString prints every field in key='value' form.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class ShareInfo : BaseVm() {
    /**
     * shareQrCode has no setter.
     */
    var userId: String? = null
    var nickName: String? = null
    var userHeadImg: String? = null
    /**
     * Private and read-only, so outside this class its value shows up only through toString.
     */
    private val shareQrCode: String? = null
    var shareH5: String? = null
    val bgimage: String? = null

    /**
     * String concatenation turns null fields into the text null, so an unset id prints as
     * userId='null'.
     */
    override fun toString(): String {
        return "ShareInfo{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userHeadImg='" + userHeadImg + '\'' +
                ", shareQrCode='" + shareQrCode + '\'' +
                ", shareH5='" + shareH5 + '\'' +
                ", bgimage='" + bgimage + '\'' +
                '}'
    }
}
