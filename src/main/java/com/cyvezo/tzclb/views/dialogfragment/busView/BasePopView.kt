/*
 * Wraps another PopupComponent and adds an entry and exit animation for a subclass-supplied
 * contentView on top of it. Building the view is left wholly to the wrapped component. On show,
 * the wrapped component animates first and then contentView is made visible and animated in. On
 * dismiss the order flips: contentView animates out, and only when that animation ends does the
 * wrapped component run its own exit and get the listener. When contentView is null, both
 * animation paths simply call the wrapped component.
 */
package com.cyvezo.tzclb.views.dialogfragment.busView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import com.cyvezo.tzclb.popup.contract.DismissListener
import com.cyvezo.tzclb.popup.contract.PopupCallback
import com.cyvezo.tzclb.popup.contract.PopupComponent

abstract class BasePopView(val component: PopupComponent) : PopupComponent{

    /**
     * Read again at each use, so a subclass can return a view that only exists after createView
     * has run.
     */
    protected abstract val contentView: View?
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        popListener: PopupCallback?
    ): View {
        return component.createView(inflater, container, popListener)
    }

    override fun playAnimation(context: Context, @AnimRes animIn: Int, showAnim: Boolean) {
        component.playAnimation(context, animIn, showAnim)
        // The wrapped component animates first so its background is already on screen when the
        // content starts its own entry animation.
        if (showAnim && contentView != null) {
            contentView?.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(
                context, animIn
            )
            contentView?.startAnimation(animation)
        }
    }

    override fun playAnimationWithCallback(
        context: Context,
        @AnimRes animOut: Int,
        showAnim: Boolean,
        listener: DismissListener
    ) {
        // With no content view, or when showAnim is false, the else branch passes the listener
        // straight to the wrapped component.
        if (showAnim && contentView != null) {
            val animation = AnimationUtils.loadAnimation(context, animOut)
            contentView!!.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // Hiding the content and then calling the wrapped component chains the exits, so
                // the listener only hears about the dismiss after both animations have played.
                override fun onAnimationEnd(animation: Animation) {
                    contentView!!.visibility = View.GONE
                    component.playAnimationWithCallback(context, animOut, showAnim, listener)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        } else {
            component.playAnimationWithCallback(context, animOut, showAnim, listener)
        }
    }
}
