/*
 * Custom action bar that inflates its layout into itself, caches its child views once at
 * construction, and offers chainable setters for the title, the up icon and the back click
 * handler. Every lookup goes through findView against the inflated root, so the accessors and
 * setters act on those cached references and do nothing when an id is absent from the layout.
 */
package com.cyvezo.tzclb.about_cocos.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.base.helper.ViewHelper
import com.cyvezo.tzclb.R

class ActionBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var container: ConstraintLayout? = null
    private var upView: TextView? = null
    private var moreView: TextView? = null
    private var titleView: TextView? = null
    private var closeView: TextView? = null
    private var closeArea: View? = null
    private var icon: ImageView? = null

    private var rootView: View? = null

    init {
        initView(context)
    }

    fun getTvColse() = closeView

    fun setTvColse(tvColse: TextView?) {
        closeView = tvColse
    }

    // Looks up a child of the inflated layout, null before inflation
    fun <V : View> findView(@IdRes id: Int): V? = rootView?.findViewById(id)

    private fun initView(context: Context) {
        // Inflating with this as the root attaches the layout to this RelativeLayout, so rootView
        // is this view itself and later lookups search its subtree.
        rootView = LayoutInflater.from(context).inflate(R.layout.action_bar_view, this)

        upView = findView<TextView>(R.id.up_area)

        closeArea = findView<View>(R.id.content_area)
        icon = findView<ImageView>(R.id.up_icon)
        moreView = findView<TextView>(R.id.action_more)
        titleView = findView<TextView>(R.id.title)

        closeView = findView<TextView>(R.id.tv_close)

        container = findView<ConstraintLayout>(R.id.action_bar_container)

        ViewHelper.adaptTopBar(container)
    }

    fun getvUp() = upView

    fun getvMore() = moreView

    fun getvTitle() = titleView

    fun setTitle(text: String?): ActionBarView {
        titleView?.text = text
        return this
    }

    fun setUpIcon(@DrawableRes r: Int): ActionBarView {
        // Sets only the start-side drawable and clears the other three sides; an r of 0 removes
        // the icon.
        upView?.setCompoundDrawablesWithIntrinsicBounds(r, 0, 0, 0)
        return this
    }

    fun setBackClickListener(backClickListener: OnClickListener?): ActionBarView {
        // A null listener disables the up view and a non-null one enables it, but the listener
        // itself goes on the content_area view, not on the up view.
        ViewHelper.prepareView(upView)?.isEnabled = backClickListener != null
        closeArea?.setOnClickListener(backClickListener)
        return this
    }
}
