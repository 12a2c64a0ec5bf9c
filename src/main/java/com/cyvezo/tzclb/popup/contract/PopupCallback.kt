/*
 * Popup content provider: it supplies the layout, background color, cancelability and PopConfig,
 * binds the inflated content view and handles close clicks.
 */
package com.cyvezo.tzclb.popup.contract

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.cyvezo.tzclb.views.dialogfragment.model.PopConfig

interface PopupCallback{
    @LayoutRes
    fun getLayoutRes():Int
    @ColorRes
    fun getBackgroundColorRes():Int
    fun isPopupCancelable():Boolean
    fun onCloseClicked()
    fun getPopConfig():PopConfig?
    fun bindContentView(view: View)
}
