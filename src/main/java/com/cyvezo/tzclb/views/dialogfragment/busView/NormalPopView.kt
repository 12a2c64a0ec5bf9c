package com.cyvezo.tzclb.views.dialogfragment.busView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.android.base.helper.ViewHelper
import com.cyvezo.tzclb.popup.contract.DismissListener
import com.cyvezo.tzclb.popup.contract.PopupCallback
import com.cyvezo.tzclb.popup.contract.PopupComponent

/**
 * This is the innermost component. It inflates view_pop_root and fades viewPopRoot in and out with
 * fixed animations, so the animIn, animOut and showAnim arguments are ignored.
 */
class NormalPopView : PopupComponent {
    private var container: ViewGroup? = null
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, popListener: PopupCallback?): View {
        val root = inflater.inflate(
            com.cyvezo.tzclb.R.layout.view_pop_root, container, false
        )
        this.container = ViewHelper.findView(root, com.cyvezo.tzclb.R.id.viewPopRoot)
        // Only a positive resource id is applied. A null callback or an id of 0 keeps the layout's
        // own background.
        var backgroundRes: Int? = null
        if (popListener != null) {
            backgroundRes = popListener.getBackgroundColorRes()
        }
        if (backgroundRes != null && backgroundRes > 0) {
            this.container?.apply {
                setBackgroundResource(backgroundRes)
            }
        }
        // A tap that reaches the root closes the popup only when the callback reports
        // isCancelable.
        root.setOnClickListener { view: View? -> onContainerClick(popListener, view) }
        return root
    }

    private fun onContainerClick(popListener: PopupCallback?, view: View?) {
        if (popListener?.isPopupCancelable() == true) {
            popListener.onCloseClicked()
        }
    }

    override fun playAnimation(context: Context, animIn: Int, showAnim: Boolean) {
        if (container != null) {
            // The view is made visible again because a previous fade-out left it GONE.
            if (container!!.visibility == View.GONE) {
                container!!.visibility = View.VISIBLE
            }
            val animation =  AnimationUtils.loadAnimation(context,com.cyvezo.tzclb.R.anim.anim_fade_in)
            container!!.startAnimation(animation)
        }
    }

    override fun playAnimationWithCallback(context: Context, animOut: Int, showAnim: Boolean, listener: DismissListener) {
        // The listener fires only after the fade-out ends and the container is GONE. If createView
        // has not run, the container is null and the listener is never called.
        if (container != null) {
            val animation =  AnimationUtils.loadAnimation(context,com.cyvezo.tzclb.R.anim.anim_fade_out)
            container!!.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    container!!.visibility = View.GONE
                    listener.onDismiss()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }
}
