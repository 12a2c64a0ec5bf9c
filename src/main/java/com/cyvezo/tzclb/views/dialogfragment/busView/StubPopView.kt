/*
 * Wraps another PopupComponent and fills the view_stub in its layout with a layout that the
 * callback chooses. The inflated view becomes contentView, so BasePopView animates it in and out
 * around the wrapped component's own animations.
 */
package com.cyvezo.tzclb.views.dialogfragment.busView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.helper.ViewHelper
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.popup.contract.PopupCallback
import com.cyvezo.tzclb.popup.contract.PopupComponent

class StubPopView(component: PopupComponent) : BasePopView(component) {
    /**
     * Stays null until createView runs, so BasePopView's animations only affect the content after
     * that.
     */
    private var stubView: View? = null
    override val contentView: View?
        get() = stubView

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, popListener: PopupCallback?): View {
        val root = super.createView(inflater, container, popListener)
        val stub = ViewHelper.findView<ViewStub>(root, R.id.view_stub)
        // popListener must be non-null here; a null callback throws on this line.
        stub.setLayoutResource(popListener!!.getLayoutRes())
        stubView = stub.inflate()
        // A clickable content view takes taps itself, so they don't reach the root's click handler
        // that can close the popup.
        contentView?.apply {
            isClickable = true
        }
        contentView?.apply {
            // The callback gets the inflated view to fill in its data.
            popListener?.bindContentView(this)
        }
        return root
    }
}
