/*
 * One-method hook passed to PopupComponent.playAnimationWithCallback.
 */
package com.cyvezo.tzclb.popup.contract

interface DismissListener {
    fun onDismiss()
}
