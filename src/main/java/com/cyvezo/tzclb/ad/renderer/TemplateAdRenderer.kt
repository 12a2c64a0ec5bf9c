/*
 * Lets the ad SDK draw its own template into an emptied parentView. It maps the SDK's show and
 * click events to the base render and click notifications and ignores every other event.
 */
package com.cyvezo.tzclb.ad.renderer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.android.base.helper.ViewHelper
import com.meltezo.adsdkgroup.listener.InsertAdListener
import com.meltezo.adsdkgroup.model.CAdData

/**
 * 模板渲染广告绑定
 */
class TemplateAdRenderer : AdRenderer() {

    override fun renderAd(adData: CAdData<*>?, context: Activity, parentView: ViewGroup) {
        if (adData == null || context.isDestroyed) return
        // Children are cleared first so an earlier ad's view does not remain alongside the new
        // template.
        ViewHelper.clearChildren(parentView)
        adData.renderTemplate(parentView)
        adData.setAdEventListener(object : InsertAdListener {
            override fun onRenderFail() {}
            override fun onAdClose() {}
            override fun onAdTimeOver() {}
            override fun onAdShow() { notifyRendered() }
            override fun onAdClick(view: View?) { notifyClicked() }
            override fun onADStatusChanged() {}
            override fun onAdSkip() {}
        })
    }
}
