/*
 * Operations a popup view depends on: playing an enter or exit animation, with an optional
 * DismissListener, and building the popup's view from an inflater.
 */
package com.cyvezo.tzclb.popup.contract

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnimRes

interface PopupComponent{
    fun playAnimation(context: Context, @AnimRes anim: Int, enter: Boolean)
    fun playAnimationWithCallback(context: Context, @AnimRes anim: Int, enter: Boolean, callback: DismissListener)
    fun createView(inflater: LayoutInflater, container: ViewGroup?, popListener: PopupCallback?): View
}
