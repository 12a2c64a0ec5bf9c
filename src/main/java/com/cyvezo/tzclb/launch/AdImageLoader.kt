package com.cyvezo.tzclb.launch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.android.base.application.BaseApp
import com.android.base.net.HostConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide image loading and the bitmap drawing of the share poster.
 */
object AdImageLoader {

    interface AvatarCallback {
        fun onAvatarLoaded(avatar: Bitmap?)
    }

    /** Loads the avatar at w x h; a failed load delivers null. */
    fun loadAvatar(url: String?, w: Int, h: Int, callback: AvatarCallback) {
        Glide.with(BaseApp.instance()).asBitmap().load(url).into(object : SimpleTarget<Bitmap>(w, h) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onAvatarLoaded(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onAvatarLoaded(null)
            }
        })
    }

    fun loadImage(context: Context, url: String?, target: SimpleTarget<Bitmap>) {
        Glide.with(context).asBitmap().load(url).into(target)
    }

    fun loadQrImage(context: Context, url: String, target: SimpleTarget<Bitmap>) = loadImage(context, url, target)

    /** URL of a w x h QR-code image of [content] from the app's backend host. */
    fun qrCodeUrl(content: String?, w: Int, h: Int): String =
        HostConfig.primaryHost() + "qrcode?size=${w}x$h&data=" + Uri.encode(content ?: "")

    fun loadImage(context: Context, url: String?, view: ImageView, circle: Boolean) {
        val request = Glide.with(context).load(url)
        (if (circle) request.circleCrop() else request).into(view)
    }

    fun scaleBitmap(src: Bitmap, w: Int, h: Int): Bitmap = Bitmap.createScaledBitmap(src, w, h, true)

    /** A copy of [bg] with [fg] drawn at (x, y). */
    fun drawImage(bg: Bitmap, fg: Bitmap, x: Float, y: Float): Bitmap {
        val out = bg.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(out).drawBitmap(fg, x, y, null)
        return out
    }

    fun drawImage(bg: Bitmap, fg: Bitmap, x: Int, y: Int): Bitmap = drawImage(bg, fg, x.toFloat(), y.toFloat())

    /** A copy of [bg] with [text] drawn at baseline (x, y). */
    fun drawText(bg: Bitmap, text: String, x: Float, y: Float, paint: Paint): Bitmap {
        val out = bg.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(out).drawText(text, x, y, paint)
        return out
    }
}
