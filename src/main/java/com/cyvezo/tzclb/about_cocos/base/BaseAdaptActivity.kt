/*
 * AppCompat variant of the shared activity base with the same onCreate flow: optional finish of a
 * non-root launcher or brought-to-front launch, then layout, lifecycle registry, ActivityStack
 * push, CompositeDisposable, ImmersionBar, optional AdSdkManager initialization, initView and
 * afterInit. It also implements AutoSize's CustomAdapt, so screens are scaled against a 360 dp
 * width, and adds a generic findView helper. onDestroy undoes the stack push and disposes the
 * subscriptions, so disposable is non-null only between onCreate and onDestroy.
 */
package com.cyvezo.tzclb.about_cocos.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.ActionBarHelper
import com.android.base.helper.Logger
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.cyvezo.tzclb.ad.render.AdSdkManager
import com.cyvezo.tzclb.data.AppConfig
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.reflect.ActivityStack
import com.vivo.mobad.R
import io.reactivex.disposables.CompositeDisposable
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseAdaptActivity : AppCompatActivity(), CustomAdapt, LifecycleOwner {
    /**
     * Set to CREATED in onCreate and STARTED in onStart; getLifecycle creates it if it is read
     * before onCreate.
     */
    var lifecycleRegistry: LifecycleRegistry? = null
    @JvmField
    var disposable: CompositeDisposable? = null
    /**
     * Caches the first actionbar builder so repeated calls return one instance with one up-click
     * listener; it stays null, and creation is retried, while create returns null.
     */
    private var actionBarCache: ActionBarHelper.Builder? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected open fun shouldCheckTaskRoot(): Boolean = false

    protected open fun shouldReinitialize(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldCheckTaskRoot() && !isTaskRoot) {
            val mainIntent: Intent? = intent
            if (mainIntent != null) {
                val action: String? = mainIntent.action
                // Infix and binds tighter than !=, and && tighter than ||: the instance finishes
                // when brought to front, or when started by a launcher MAIN intent while not the
                // task root.
                if (mainIntent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
                    || mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN == action) {
                    finish()
                    // Returning skips all setup below, so this instance never gets a registry,
                    // disposable or stack entry.
                    return
                }
            }
        }
        setContentView(getLayoutId())
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry!!.setCurrentState(Lifecycle.State.CREATED)
        ActivityStack.getInstance().push(this)
        disposable = CompositeDisposable()
        initImmersionBar()
        // Only a recreated activity that does not check task root recomputes the UI visibility
        // flag.
        if (!shouldCheckTaskRoot() && savedInstanceState != null) {
            AppConfig.setUiVisible(!ChannelUtil.isSpecialUiHidden())
        }
        if (shouldReinitialize()) {
            Logger.log("重新初始化")
            AdSdkManager.ensureInitialized()
        }
        // initView runs after the layout, disposable and bar styling exist, so subclasses may use
        // findView and disposable in it.
        initView()
        afterInit()
    }

    override fun isImmersive(): Boolean = true

    protected fun afterInit() {}

    protected fun initImmersionBar() {
        if (!isImmersive()) {
            ImmersionBar.with(this)
                .navigationBarEnable(true)
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarColor(R.color.white)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .fullScreen(true)
                .init()
        } else {
            // Taken whenever isImmersive returns true, which is the default here.
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarEnable(true)
                .fullScreen(true)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .init()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun getLifecycle(): Lifecycle {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
        return lifecycleRegistry!!
    }

    override fun onStart() {
        super.onStart()
        if (lifecycleRegistry != null) {
            lifecycleRegistry!!.setCurrentState(Lifecycle.State.STARTED)
        }
    }

    /**
     * Removal from ActivityStack happens before super.onDestroy; afterwards every subscription is
     * disposed and the field is nulled.
     */
    override fun onDestroy() {
        ActivityStack.getInstance().remove(this)
        super.onDestroy()
        if (disposable != null) {
            disposable!!.dispose()
        }
        if (disposable != null) {
            disposable!!.clear()
        }
        disposable = null
    }

    protected fun <T : View?> findView(resId: Int): T? {
        // Unchecked cast to the caller's expected type; returns null when no view has that id, and
        // a wrong type fails only where the result is used.
        return super.findViewById(resId) as T
    }

    fun startActivity(clz: Class<*>) {
        val intent = Intent(this, clz)
        startActivity(intent)
    }

    fun startActivity(clz: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, clz)
        // A null bundle starts the target without extras.
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 使用已集成的标题栏模板。
     *
     * @param defaultUp 默认启用返回（当前 [Activity.finish]）。
     */
    @JvmOverloads
    fun actionbar(defaultUp: Boolean = true): ActionBarHelper? {
        if (actionBarCache == null) {
            val builder = ActionBarHelper.create(this)
            actionBarCache = builder
            if (defaultUp && builder != null) {
                // With defaultUp true, the up button finishes this activity.
                builder.findView(R.mipmap.actionbar_up).setOnClickListener { finish() }
            }
        }
        return actionBarCache
    }

    /**
     * Together with getSizeInDp, AutoSize scales density so the screen width equals 360 dp; for
     * example a 1080 px wide screen gets density 1080 / 360 = 3.
     */
    override fun isBaseOnWidth(): Boolean = true

    override fun getSizeInDp(): Float = 360F
}
