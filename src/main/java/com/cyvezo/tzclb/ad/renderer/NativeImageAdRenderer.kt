/*
 * Fills a native ad layout inside parentView with the ad's title, description, a fixed icon and a
 * remotely loaded image, then registers the whole container as the ad's click area. The render
 * callback fires only when the image bitmap arrives through ImageLoadTarget, not when renderAd
 * returns.
 */
package com.cyvezo.tzclb.ad.renderer

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.base.view.radius.RadiusTextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.meltezo.adsdkgroup.model.CAdData
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.launch.AdImageLoader

/**
 * 原生图片广告渲染器
 */
class NativeImageAdRenderer : AdRenderer() {

    override fun renderAd(adData: CAdData<*>?, context: Activity, parentView: ViewGroup) {
        // A destroyed activity is skipped, so no image load or click registration is started
        // against it.
        if (adData == null || context.isDestroyed) return
        parentView.visibility = View.VISIBLE

        val adTitle = parentView.findViewById<TextView>(R.id.iv_ad_title)
        val adDesc = parentView.findViewById<TextView>(R.id.iv_ad_desc)
        val adImage = parentView.findViewById<ImageView>(R.id.iv_ad_img)
        val adIcon = parentView.findViewById<ImageView>(R.id.iv_ad_icon)
        // Unlike the other views this one is not null-checked, so the layout must contain
        // R.id.look.
        val clickBtn: RadiusTextView = parentView.findViewById(R.id.look)

        adDesc?.text = adData.desc ?: ""
        adTitle?.text = adData.title ?: ""
        adIcon?.setImageResource(R.mipmap.ad_icon)
        if (adImage != null) {
            AdImageLoader.loadImage(context, adData.imageUrl, ImageLoadTarget(adImage, this))
        }
        clickBtn.visibility = View.VISIBLE
        // The same single-item list, holding only the container, is passed for both click-view
        // arguments of registerClickView.
        val clickViews = arrayListOf<View>(parentView)
        adData.registerClickView(context, parentView, clickViews, clickViews)
    }

    /**
     * Glide target that sets the bitmap and then notifies the renderer; since only onResourceReady
     * is overridden, a failed load never reaches notifyRendered.
     */
    private class ImageLoadTarget(
        private val vImage: ImageView,
        private val renderer: NativeImageAdRenderer
    ) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            vImage.setImageBitmap(resource)
            renderer.notifyRendered()
        }
    }
}
