/*
 * Wraps another PopupComponent and shows a feed ad inside the ad_container view of the layout that
 * component inflates. contentView is null, so the animations are passed to the wrapped component
 * without change. The calls have an order: createView must run before loadAd, which returns early
 * until ad_container has been found. The loader's load callback picks a renderer and binds an
 * image helper, and its close callback hides the container. The init block adds this object as a
 * lifecycle observer, so the lifecycle's resume and destroy events reach the loader and the
 * helper.
 */
package com.cyvezo.tzclb.views.dialogfragment.busView

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.android.base.helper.Logger
import com.android.base.helper.ViewHelper
import com.meltezo.adsdkgroup.listener.DislikeListener
import com.meltezo.adsdkgroup.model.CAdData
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.ad.render.AdSdkManager
import com.cyvezo.tzclb.ad.display.AdLoader
import com.cyvezo.tzclb.ad.style.AdConfig
import com.cyvezo.tzclb.j.background.AdImageHelper
import com.cyvezo.tzclb.popup.contract.PopupCallback
import com.cyvezo.tzclb.popup.contract.PopupComponent

class PopAdView(component: PopupComponent, private val lifecycle: Lifecycle) : BasePopView(component) , LifecycleObserver {
    private var adContainer: ViewGroup? = null
    private var adLoader: AdLoader? = null
    private var adHelper: AdImageHelper? = null


    /**
     * A null contentView makes BasePopView skip its own content animation.
     */
    override val contentView: View?
        get() = null

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        popListener: PopupCallback?
    ): View {
        val root = super.createView(inflater, container, popListener)
        adContainer = ViewHelper.findView<ViewGroup>(root, R.id.ad_container)
        Logger.log("广告==23", "view是否是空"+(adContainer!=null))
        return root
    }

    fun loadAd(
        mActivity:Activity,
        page:String
    ) {
        Logger.log("广告==s", "view是否是空"+(adContainer!=null))
        // With no ad_container found, nothing is built and adLoader stays null.
        val container = adContainer ?: return
        // The width is the screen width in dp minus 50, with a height of 235; for example, a
        // 360dp-wide screen gives 310. Auto-show is off, so the ad is drawn by the onLoaded
        // callback through showAd.
        adLoader = AdLoader.Builder
            .create(mActivity, page, 0, container, AdConfig.feedCode, ViewHelper.px2dp(ViewHelper.screenWidth()) - 50, 235)
            .onLoaded { data -> showAd(mActivity, container, this, data) }
            .onClosed { reason -> dismissAd(container, reason) }
            .setAutoShow(false)

    }

    private fun showAd(mActivity:Activity,container: ViewGroup, popView: PopAdView, data: CAdData<Any>) {

        // The dispatcher is chosen by the data's renderType. If none is found, no render happens
        // and no image helper is bound.
        val renderStyle = AdSdkManager.getAdDispatcher(data.renderType)
        renderStyle?.setRenderCallback {
            renderAd(data, popView, container)
        }?.renderAd(
            data, mActivity, container)
        // Picking any dislike option hides the whole ad container.
        data.setDislikeListener(object : DislikeListener {
            override fun onSelected(position: Int, value: String) {
                ViewHelper.hide(container)
            }

            override fun onCancel() {
            }
        })
    }

    private fun renderAd(data: CAdData<Any>, popView: PopAdView, container: ViewGroup) {
        // Template ads get 15px padding on each side and the view_ad_self_render layout placed at
        // index 0, with the helper bound to the whole container. Other render types bind the
        // helper only to ad_image_container inside it.
        if (data.renderType == CAdData.RENDER_TEMPLATE) {
            popView.adHelper = AdImageHelper()
            container.setPadding(
                15,
                15,
                15,
                15
            )

            val vAdSelfAdRoot =
                ViewHelper.inflate(R.layout.view_ad_self_render, null)
            container.addView(vAdSelfAdRoot, 0)

            popView.adHelper?.bindTo(container)
        } else {
            val vAdImageContainer = container.findViewById<ViewGroup>(R.id.ad_image_container)
            popView.adHelper = AdImageHelper()
            popView.adHelper?.bindTo(vAdImageContainer)
        }
        // Each call swaps in a new AdImageHelper, and destory() stops only the one stored last.
        popView.adHelper?.start()
    }


    /**
     * The close reason is not used; the container is hidden whatever the reason.
     */
    private fun dismissAd(container: ViewGroup, reason: String?) {
        ViewHelper.hide(container)
    }

    val isStarted: Boolean
        get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * Resumes the loader only once the lifecycle is at least STARTED, and does nothing before
     * loadAd has set adLoader.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        Logger.print("广告弹窗=resume")
        if (isStarted) {
            adLoader?.apply {
                adLoader!!.resume()
            }
        }
    }

    /**
     * Releases the loader and stops the image helper when the lifecycle owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destory() {
        adLoader?.apply {
            adLoader!!.destroy()
        }
        adHelper?.stop()
    }

    /**
     * Registering here means resume and destory run whenever the given lifecycle sends those
     * events.
     */
    init {
        lifecycle?.addObserver(this)
    }
}
