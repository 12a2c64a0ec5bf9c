/*
 * Base for the app's dialogs built on the framework DialogFragment. onCreateView sets up the
 * dialog window before inflating the subclass layout: no title, wrap-content size, transparent
 * background, swallowed back key and ImmersionBar styling. Unless system UI is kept, the window is
 * first marked not focusable; that flag is cleared once the dialog shows, and later system-bar
 * changes are undone by re-hiding the bars. onActivityCreated then calls initData, and onStart can
 * stretch the window to full screen with no dimming. disposables lives from onCreateView to
 * onDestroyView, and dismiss notifies an optional DismissListener.
 */
package com.cyvezo.tzclb.about_cocos.base

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.CompositeDisposable

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Captured in onAttach so getHostActivity still has an Activity when getActivity returns null;
     * a context that is not an Activity makes the cast throw.
     */
    private var fallbackActivity: Activity? = null
    @JvmField
    protected var disposables: CompositeDisposable? = null
    private var rootView: View? = null
    private var dismissListener: DismissListener? = null
    private val simpleName: String = javaClass.simpleName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fallbackActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A fresh container for each created view; onDestroyView clears and nulls it, so
        // subclasses must not keep references across view recreation.
        disposables = CompositeDisposable()
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            // Window features must be requested before the dialog's content is set, so this has to
            // run here, before the view is returned.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
            if (dialog.window != null) {
                dialog.window!!.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            // shouldForbidBack returns true, so the key listener consumes back and neither the
            // back key nor cancel closes the dialog.
            setBackKeyForbidden(shouldForbidBack())
            if (shouldInitImmersion()) {
                initImmersionBar()
            }
            // isSystemUiKept returns false, so this path always runs: the window is added without
            // focus, then made focusable in the show listener.
            if (!isSystemUiKept()) {
                if (dialog.window != null) {
                    dialog.window!!.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                }
                //获取当前Activity所在的窗体
                val window: Window? = getHostActivity()?.window
                if (window != null) {
                    //重新应用当前的系统UI标志
                    val decorView = window.decorView
                    // Assigning the decor view's flags to themselves reapplies the host's current
                    // system UI visibility.
                    decorView.systemUiVisibility = decorView.systemUiVisibility
                }
                // The two steps are caught separately so that a failure clearing the flag still
                // lets the layout update run.
                dialog.setOnShowListener { dialogInterface ->
                    try {
                        getDialog()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        val wm: WindowManager? =
                            getHostActivity()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                        val p: Window? = getDialog()?.window
                        if (p != null && wm != null) {
                            // Pushes the dialog's current attributes, now without
                            // FLAG_NOT_FOCUSABLE, to its already-added decor view through the
                            // host's WindowManager.
                            wm.updateViewLayout(p.decorView, p.attributes)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // The layout id can depend on savedInstanceState, so subclasses may pick a layout per
        // restore state.
        val v: View = inflater.inflate(getLayoutId(savedInstanceState), container)
        // The listener fires only after rootView is assigned below, so each time the bars reappear
        // they are hidden again on the dialog's root view.
        v.setOnSystemUiVisibilityChangeListener {
            if (!isSystemUiKept()) {
                hideSystemUi(rootView)
            }
        }
        rootView = v
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData(savedInstanceState)
    }

    /**
     * Returns null before onCreateView has set rootView; otherwise it behaves like findViewById on
     * the dialog's layout.
     */
    protected fun <T : View?> findView(resId: Int): T {
        if (rootView == null) {
            return null as T
        }
        return rootView!!.findViewById(resId)
    }

    protected fun shouldInitImmersion(): Boolean = true

    protected abstract fun getLayoutId(savedInstanceState: Bundle?): Int

    protected fun isSystemUiKept(): Boolean = false

    protected fun shouldForbidBack(): Boolean = true

    interface DismissListener {
        fun onDismiss()
    }

    protected open fun initData(savedInstanceState: Bundle?) {}

    /**
     * getActivity returns null once the fragment is detached, so the Activity from onAttach is
     * used instead.
     */
    fun getHostActivity(): Activity? = if (activity == null) fallbackActivity else activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Dismisses the Dialog object directly, swallowing any exception, and then notifies
     * dismissListener whether or not that call succeeded.
     */
    override fun dismiss() {
        try {
            if (dialog != null) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }

    private fun setBackKeyForbidden(shouldForbid: Boolean) {
        if (!shouldForbid) {
            return
        }
        val d: Dialog? = dialog
        if (d != null) {
            d.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
                isBackKey(
                    dialogInterface,
                    keyCode,
                    keyEvent
                )
            }
        }
    }

    /**
     * True only for KEYCODE_BACK, which consumes both its down and up events; every other key
     * returns false and keeps its normal handling.
     */
    private fun isBackKey(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean = keyCode == KeyEvent.KEYCODE_BACK

    protected abstract fun isCancelableOnTouchOutside(): Boolean

    protected fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    private fun hideSystemUi(view: View?) {
        // IMMERSIVE is not sticky, so a user swipe brings the bars back and fires the visibility
        // listener, which calls this again.
        view?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE  //布局不会改变
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  //隐藏虚拟按键
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  //全屏
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  //隐藏导航栏
                or View.SYSTEM_UI_FLAG_IMMERSIVE  //保持全屏稳定性
                or View.SYSTEM_UI_FLAG_FULLSCREEN)  //隐藏状态栏
    }

    override fun onStart() {
        super.onStart()
        if (shouldSetDialogLayout()) {
            val dialog: Dialog? = getDialog()
            if (dialog != null) {
                // On API 19 and below, ProgressDialog and DatePickerDialog get their background
                // set to transparent again here.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    if (dialog is ProgressDialog || dialog is DatePickerDialog) {
                        if (getDialog() != null) {
                            getDialog()!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        }
                    }
                }
                if (getDialog() != null) {
                    dialog.window?.apply {
                        // MATCH_PARENT for both dimensions. A dimAmount of 0 leaves the
                        // content behind undimmed.
                        this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        val windowParams = this.attributes
                        // getDimAmount returns 0, so the full-screen window leaves the host
                        // content undimmed.
                        windowParams.dimAmount = getDimAmount()
                        this.attributes = windowParams
                    }
                }
            }
        }
    }

    protected fun getDimAmount(): Float {
        return 0f
    }

    protected abstract fun shouldSetDialogLayout(): Boolean
    /**
     * Clearing cancels every subscription added while the view existed; the next onCreateView
     * creates a new container.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (disposables != null) {
            disposables!!.clear()
        }
        disposables = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // A RuntimeException from showing, such as the IllegalStateException raised after the
            // host has saved its state, is swallowed, so the caller gets no sign that the dialog
            // did not appear.
            super.show(manager, tag)
        } catch (e: RuntimeException) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
