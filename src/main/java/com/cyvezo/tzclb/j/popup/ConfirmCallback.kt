/*
 * A configurable popup dialog built on BasePopupFragment. Callers chain setters for layout,
 * config, style, gravity, animations and a content binder, then call show(activity). That call
 * passes through a ClickThrottle and adds the fragment under a time-based tag. onCreateView
 * chooses a PopupComponent renderer from the style number and may wrap it in an ad view.
 * bindContentView gives the child view and a CompositeDisposable to the content binder. Fields
 * marked SaveState survive recreation, but showCall, closeCallback and renderer do not. After
 * recreation the fragment therefore builds only the base view and dismisses itself in onStart.
 * Dismissal waits for the renderer's exit animation when a renderer exists.
 */
package com.cyvezo.tzclb.j.popup

import android.app.Activity
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.android.base.util.BackCallback
import com.android.base.util.LifeCallback
import com.gyf.immersionbar.ImmersionBar
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.reflect.ClickThrottle
import com.cyvezo.tzclb.j.popup.BasePopupFragment.SaveState
import com.cyvezo.tzclb.popup.contract.DismissListener
import com.cyvezo.tzclb.popup.contract.PopupCallback
import com.cyvezo.tzclb.popup.contract.PopupComponent
import com.cyvezo.tzclb.popup.view.RootInflateAltPopView
import com.cyvezo.tzclb.popup.view.RootInflatePopView
import com.cyvezo.tzclb.popup.view.SimplePopView
import com.cyvezo.tzclb.views.dialogfragment.busView.NormalPopView
import com.cyvezo.tzclb.views.dialogfragment.busView.PopAdView
import com.cyvezo.tzclb.views.dialogfragment.busView.StubPopView
import com.cyvezo.tzclb.views.dialogfragment.model.PopConfig
import io.reactivex.disposables.CompositeDisposable

open class ConfirmCallback : BasePopupFragment(), PopupCallback {

  companion object PopupDialogCompanion {

    /**
     * Only the layout is set here. The other settings are chained on the returned instance.
     */
    fun create(@LayoutRes childLayout: Int): ConfirmCallback {
      return ConfirmCallback().also { it.layoutRes = childLayout }
    }

    /**
     * An isAdded check, so dismissing a popup that was never added does nothing.
     */
    fun dismissIfAdded(popup: ConfirmCallback) {
      if (popup.isAdded) {
        popup.dismiss()
      }
    }

    fun dismiss(popup: ConfirmCallback) = dismissIfAdded(popup)
  }

  /**
   * Set during onAttach. It stays null until then, and the animation and ad calls need it.
   */
  private var activity: Activity? = null

  @SaveState
  private var backgroundRes: Int = 0

  /**
   * Kept only if PopConfig is Parcelable or Serializable at runtime. Otherwise onSaveInstanceState
   * skips it and the default config is used after recreation.
   */
  @SaveState
  private var config: PopConfig = PopConfig.Builder().build()

  @SaveState
  private var enterAnim: Int = 0

  @SaveState
  private var exitAnim: Int = 0

  @SaveState
  private var cancelable : Boolean = false

  @SaveState
  private var layoutRes : Int = 0

  /**
   * Not saved. A null value after recreation makes onCreateView return the base view and onStart
   * dismiss the dialog.
   */
  private var showCall: ((ConfirmCallback, View, CompositeDisposable) -> Unit)? = null

  private var closeCallback: BackCallback<ConfirmCallback>? = null

  @SaveState
  private var tag: String? = null

  @SaveState
  private var hasAd : Boolean = false

  @SaveState
  private var adId : String = ""

  private var renderer: PopupComponent? = null

  /**
   * Picks the renderer in onCreateView: 0 is StubPopView, 1 is SimplePopView, 4 is
   * RootInflatePopView and 5 is RootInflateAltPopView. Any other value throws.
   */
  @SaveState
  private var style : Int = 0

  private var disposables: CompositeDisposable? = null

  private val clickThrottle = ClickThrottle()

  /**
   * The tag is generated once from the current time in milliseconds and then reused. It is also
   * saved, so later shows of this instance use the same tag.
   */
  private fun ensureTag(): String {
    if (this.tag == null) {
      tag = "" + System.currentTimeMillis()
    }
    return tag!!
  }

  fun getEnterAnim(): Int {
    return this.enterAnim
  }

  fun withConfig(popConfig: PopConfig): ConfirmCallback {
    this.config = popConfig
    // Cancelability is copied out of the config and applied to the dialog in onViewCreated.
    this.cancelable = popConfig.isCancelable()
    return this
  }

  fun setConfig(popConfig: PopConfig) = withConfig(popConfig)

  fun setContentBinder(showCall: (dialog: ConfirmCallback, child: View, disposable: CompositeDisposable) -> Unit) = withShowCall(showCall)

  fun setOnConfirm(call: BackCallback<ConfirmCallback>) = withClickCloseCall(call)

  fun show(activity: Activity) = withActivity(activity)

  @SaveState
  private var gravity: Int = 0

  @SaveState
  private var animStyle: Int = 0

  fun setGravity(gravity: Int): ConfirmCallback {
    this.gravity = gravity
    return this
  }

  fun setAnimStyle(@StyleRes animStyle: Int): ConfirmCallback {
    this.animStyle = animStyle
    return this
  }

  fun withShowCall(showCall: (dialog: ConfirmCallback, child: View, disposable: CompositeDisposable) -> Unit): ConfirmCallback {
    this.showCall = showCall
    return this
  }

  fun withClickCloseCall(clickCloseCall: BackCallback<ConfirmCallback>): ConfirmCallback {
    this.closeCallback = clickCloseCall
    return this
  }

  fun withBackgroundColor(@ColorRes colorRes: Int): ConfirmCallback {
    this.backgroundRes = colorRes
    return this
  }

  fun withStyle(style: Int) : ConfirmCallback {
    this.style = style
    return this
  }

  fun withActivity(activity: Activity) : ConfirmCallback {
    // The show request goes through clickThrottle.handleClick, so the throttle decides whether
    // onClick runs. This method returns the popup either way.
    clickThrottle.handleClick(ShowOnClickListener(activity, this))
    return this
  }

  override fun show(manager: FragmentManager, tag: String) {
      // Without a content binder the popup is never added.
      if (showCall==null) return
      try {
          val ft = manager.beginTransaction()
          // A fragment that is not yet added is attached under the tag. One that is already added
          // is only made visible again. commitAllowingStateLoss keeps the commit from throwing
          // after the activity has saved its state.
          if (!isAdded) {
              ft.remove(this)
              ft.add(this, tag)
          } else {
              ft.show(this)
          }
          ft.commitAllowingStateLoss()
      } catch (e: Exception) {
          e.printStackTrace()
      }
  }

  override fun dismiss() {
    dismissWithAnimation(this.hasAnimations())
  }

  /**
   * Animation counts as present only when both the enter and the exit animation ids are non-zero.
   */
  fun hasAnimations() = this.enterAnim != 0 && this.exitAnim != 0

  private fun dismissWithAnimation(showAnim: Boolean) {
    // With a renderer, removal happens in the exit animation's onDismiss callback, and nothing
    // happens while activity is null. Without a renderer the popup is removed at once.
    if (getRenderer() != null) {
      if (activity != null) {
        getRenderer()!!.playAnimationWithCallback(activity!!, exitAnim, showAnim, object : DismissListener {
            override fun onDismiss() {
              dismissAllowingStateLoss()
            }
        })
      }
    } else {
      dismissAllowingStateLoss()
    }
  }

  fun isShowing(): Boolean {
    return dialog != null && dialog!!.isShowing
  }

  override fun dismissAllowingStateLoss() {
    // Only a popup that was handed to a fragment manager is dismissed, shown yet or not.
    if (fragmentManager != null) {
      super.dismissAllowingStateLoss()
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // From API 23 the Context overload records the activity, and below 23 the Activity overload
    // does. Each attach therefore sets it once. The cast throws if the Context is not an Activity.
    if (Build.VERSION.SDK_INT >= 23) {
      setActivity(context)
    }
  }

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    if (Build.VERSION.SDK_INT < 23) {
      setActivity(activity)
    }
  }

  protected fun setActivity(mContext: Context?) {
    this.activity = mContext as Activity?
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Sets the theme in onCreate, before the dialog is built from it.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.ConfirmDialogTheme)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
  }

  @LayoutRes
  override fun getLayoutRes(): Int {
    return layoutRes
  }

  override fun isPopupCancelable(): Boolean {
    return this.cancelable
  }

  fun getRenderer() : PopupComponent? {
    return this.renderer
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      // With no content binder, for example after recreation, no renderer or disposables are
      // created.
      if (showCall == null) return super.onCreateView(inflater, container, savedInstanceState)
      // A new container for each view. onDestroyView clears it.
      disposables = CompositeDisposable()
      val popNormalView = NormalPopView()
      val view: PopupComponent = when (style) {
          1 -> SimplePopView(popNormalView)
          0 -> StubPopView(popNormalView)
          4 -> RootInflatePopView(popNormalView)
          5 -> RootInflateAltPopView(popNormalView)
          else -> throw IllegalStateException("Unexpected value: $style")
      }.apply { renderer = this }
      return if (hasAd) {
          PopAdView(view, this.lifecycle).run {
              createView(inflater, container, this@ConfirmCallback).apply {
                  // Loading the ad needs the activity, which onAttach must already have set.
                  loadAd(this@ConfirmCallback.activity!!, adId)
              }
          }
      } else {
          view.createView(inflater, container, this)
      }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    ImmersionBar.with(this).init()
    dialog?.window?.run {
      setGravity(gravity)
      // An animStyle of 0 keeps the window animations from the theme.
      if (animStyle != 0) setWindowAnimations(animStyle)
    }

    if (activity != null && getRenderer() != null) {
      getRenderer()!!.playAnimation(activity!!, getEnterAnim(), this.hasAnimations())
    }
    this.setCancelable(cancelable)
  }

  override fun onStart() {
    super.onStart()
    // Returns early while a binder exists or while the dialog is not showing. Only a showing
    // dialog without a binder is dismissed here.
    if (showCall != null || !isShowing()) return
    dismiss()
  }

  override fun onResume() {
    super.onResume()
    resumeCallback?.run()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    //生命周期管理
    destroyCallback?.run()

    disposables?.let {
      // Clears what the content binder added and nulls the field, so bindContentView does nothing
      // until the next onCreateView.
      it.clear()
      disposables = null
    }
  }

  override fun getPopConfig(): PopConfig {
    return this.config
  }

  override fun bindContentView(childView: View) {
    // Runs the binder only between onCreateView, which creates the disposables, and onDestroyView,
    // which drops them.
    disposables?.run {
      showCall?.invoke(this@ConfirmCallback, childView, this)
    }
  }

  override fun onCloseClicked() {
    // A close callback, if set, decides what happens on close. Without one the popup dismisses
    // itself.
    closeCallback?.run {
      back(this@ConfirmCallback)
    } ?: dismiss()
  }

  @ColorRes
  override fun getBackgroundColorRes(): Int {
    return this.backgroundRes
  }

  private var destroyCallback: LifeCallback? = null
  private var resumeCallback: LifeCallback? = null


  class ShowOnClickListener(private val activity: Activity, private val popup: ConfirmCallback) : ClickThrottle.ClickListener {
    override fun onClick() {
      try {
        // Skips showing when the activity is destroyed or the dialog is already on screen.
        // Exceptions from the show are printed and swallowed.
        if (!activity.isDestroyed && !popup.isShowing()) {
          popup.show(activity.fragmentManager, popup.ensureTag())
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }
}
