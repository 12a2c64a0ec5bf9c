/*
 * Base class for ad renderers. Subclasses implement renderAd and call the protected notify
 * methods, which forward to the optional render and click callbacks. setRenderCallback returns the
 * renderer itself, so it can be chained before renderAd.
 */
package com.cyvezo.tzclb.ad.renderer

import android.app.Activity
import android.view.ViewGroup
import com.android.base.util.AdCallback
import com.meltezo.adsdkgroup.model.CAdData

/**
 * 广告控件绑定与回调
 */
abstract class AdRenderer {

    /** 渲染回调 */
    private var renderCallback: AdCallback? = null

    /** 点击回调 */
    var clickCallback: AdCallback? = null

    /**
     * setRenderCallback — 设置渲染时回调
     */
    fun setRenderCallback(renderImageCall: AdCallback?): AdRenderer {
        this.renderCallback = renderImageCall
        return this
    }

    protected fun notifyRendered() {
        renderCallback?.onCallback()
    }

    protected fun notifyClicked() {
        clickCallback?.onCallback()
    }

    abstract fun renderAd(adData: CAdData<*>?, context: Activity, parentView: ViewGroup)
}
