/*
 * Popup view that fills the viewStubBase stub of the base view with the dialog_root_inflate_base
 * layout and binds it through the PopupCallback. contentView is null until createView runs.
 * setupViews gets the top of the hierarchy that contains the inflated layout, so bindContentView
 * and the ivClose and ll_title lookups cover that whole tree.
 */
package com.cyvezo.tzclb.popup.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import com.android.base.helper.findView
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.popup.contract.PopupCallback
import com.cyvezo.tzclb.popup.contract.PopupComponent
import com.cyvezo.tzclb.views.dialogfragment.busView.BasePopView

class RootInflatePopView(component: PopupComponent) : BasePopView(component) {

    private var inflatedView: View? = null

    override val contentView: View? get() {
        return inflatedView
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, popListener: PopupCallback?): View {
        val root = super.createView(inflater, container, popListener)
        val base = root.findView<ViewStub>(R.id.viewStubBase)
        base.layoutResource = R.layout.dialog_root_inflate_base
        // A stub can be inflated only once; this needs super.createView to hand back a root whose
        // stub is still in place.
        val inflated = base.inflate()
        // Clickable, so taps on the content are consumed there and do not fall through to views
        // behind it.
        inflated.isClickable = true
        val rootView = inflated.getRootView()
        setupViews(popListener, rootView)
        this.inflatedView = inflated
        return root
    }

    protected fun setupViews(popListener: PopupCallback?, contentView: View) {
        popListener?.bindContentView(contentView)
        val close = contentView.findView<ImageView?>(R.id.ivClose)
        val titleView = contentView.findView<View?>(R.id.ll_title)

        close?.setOnClickListener { v -> onCloseClick(popListener, v) }
        val config = popListener?.getPopConfig()
        // With no PopConfig, the close button and title keep their visibility from the layout.
        config?.let {
            val showClose = it.isCancelable()
            close?.visibility = if(showClose) View.VISIBLE else View.GONE
            val showTitle = it.isShowTitle()
            titleView?.visibility = if(showTitle) View.VISIBLE else View.GONE
        }
    }

    private fun onCloseClick(popListener: PopupCallback?, v: View){
        popListener?.onCloseClicked()
    }
}
