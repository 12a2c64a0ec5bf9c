/*
 * Turns a fetched share link into a poster bitmap and sends it to a chat app with an ACTION_SEND
 * intent. Control passes through chained asynchronous callbacks: loadShareResource requests the
 * link, ShareUrlCallback tags it and calls shareToChannel, which checks the target app and starts
 * fetchQrCode; avatar, background and QR code then load in turn, each callback starting the next
 * step, until composePoster draws the poster. The companion's resourceName, set by
 * loadShareResource, names the fallback background asset. With a ResultCallback the poster goes to
 * the caller; otherwise it is saved as a JPEG and sent to the channel's component.
 */
package com.cyvezo.tzclb.launch

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import com.android.base.application.BaseApp
import com.android.base.helper.NetworkUtils
import com.android.base.helper.ToastUtils
import com.android.base.helper.download.DownloadPaths
import com.android.base.net.exception.ApiException
import com.android.base.util.IoUtils
import com.android.base.util.ResultCallback
import com.bumptech.glide.request.target.SimpleTarget
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.api.ShareRepository
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.remote.model.ShareInfo
import com.cyvezo.tzclb.remote.model.VmShareUrl
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * Holds only a companion object, so every entry point is called statically.
 */
class ShareHelper {

    companion object {
        /**
         * One value for all share requests: the last name passed to loadShareResource is the asset
         * every later fallback uses, including fallbacks of requests started before it.
         */
        private var resourceName:String? = null
        @JvmStatic
        fun requestShareUrl(activity: Activity?, channel:String?, resourceName:String?, shareType:Int) {
            loadShareResource(activity, channel, resourceName, shareType)
        }

        fun shareToChannel(
            activity: Activity?,
            channel: String?,
            url: String?
        ) {
            // Builds the payload from the logged-in user; shareH5 is the link later encoded into
            // the QR code.
            val sharejs = ShareInfo()
            sharejs.userHeadImg = App.user().photoUrl
            sharejs.userId = App.userId()
            sharejs.nickName = App.user().nickname()
            sharejs.shareH5 = url
            // moment and wechat need isWeChatInstalled, qq and qzone need isQqInstalled; a missing
            // app only shows a toast and any other channel value does nothing. Every branch passes
            // a null callback, so this path always ends by sending the poster.
            when (channel) {
                "moment" -> {//朋友圈微信
                    if (NetworkUtils.isWeChatInstalled()) {
                        fetchQrCode(activity, sharejs, channel, null)
                    } else ToastUtils.show("未安装微信")
                }
                "wechat" -> {//微信,发给好友
                    if (NetworkUtils.isWeChatInstalled()) {
                        fetchQrCode(activity, sharejs, channel, null)
                    } else
                        ToastUtils.show("未安装微信")
                }
                "qq" -> {
                    if (NetworkUtils.isQqInstalled()) {
                        fetchQrCode(activity, sharejs, channel, null)
                    } else
                        ToastUtils.show("未安装QQ")
                }
                "qzone" ->{
                    if (NetworkUtils.isQqInstalled()) {
                        fetchQrCode(activity, sharejs, channel, null)
                    } else
                        ToastUtils.show("未安装QQ")
                }
            }

        }

        fun fetchQrCode(
            activity: Activity?,
            share: ShareInfo,
            channel: String?,
            call: ResultCallback<Bitmap>?
        ) {
            // The avatar is requested at 130x130, the size of the frame it later sits in, and the
            // result goes to ShareAvatarCallback.
            AdImageLoader.loadAvatar(
                share.userHeadImg,
                130,
                130,
                ShareAvatarCallback(activity, share, channel, call)
            )
        }

        /**
         * Carries the request's arguments across the asynchronous avatar load and continues the
         * chain with whatever bitmap arrived, null included.
         */
        private class ShareAvatarCallback(
            private val activity: Activity?,
            private val info: ShareInfo,
            private val channel: String?,
            private val call: ResultCallback<Bitmap>?
        ):AdImageLoader.AvatarCallback {
            override fun onAvatarLoaded(avatarBitmap: Bitmap?) {
                ShareHelper.prepareShareImage(activity, info, avatarBitmap, channel, call)
            }
        }

        fun prepareShareImage(
            activity: Activity?,
            share: ShareInfo,
            avatar: Bitmap?,
            channel: String?,
            call: ResultCallback<Bitmap>?
        ) {
            // A non-empty bgimage is loaded remotely; otherwise the asset named by resourceName
            // becomes the background.
            if (!TextUtils.isEmpty(share.bgimage)) {
                val c = BaseApp.instance()

                AdImageLoader.loadImage(
                    c,
                    share.bgimage,
                    ShareAvatarTarget(activity, share, avatar, channel, call)
                )
            } else {
                val bitmap = NetworkUtils.getImageFromAssetsFile(resourceName)
                loadQrThenCompose(activity, share, bitmap, avatar, channel, call)
            }
        }

        /**
         * Glide target for the background; success and failure both lead on to the QR step,
         * failure with the resourceName asset instead.
         */
        private class ShareAvatarTarget(
            private val activity: Activity?,
            private val share: ShareInfo,
            private val avatar: Bitmap?,
            private val channel: String?,
            private val call: ResultCallback<Bitmap>?
        ):SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
            ) {
                ShareHelper.loadQrThenCompose(activity, share, resource, avatar, channel, call)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                val bitmap = NetworkUtils.getImageFromAssetsFile(resourceName)
                ShareHelper.loadQrThenCompose(activity, share, bitmap, avatar, channel, call)
            }
        }

        private fun loadQrThenCompose(
            activity: Activity?,
            share: ShareInfo,
            resource: Bitmap,
            avatar: Bitmap?,
            channel: String?,
            call: ResultCallback<Bitmap>?
        ) {
            // The QR code encodes shareH5 at 180x180. ShareQrTarget overrides only
            // onResourceReady, so if the QR image fails to load composePoster is never reached and
            // nothing is shared.
            AdImageLoader.loadQrImage(
                BaseApp.instance(),
                AdImageLoader.qrCodeUrl(
                    share.shareH5,
                    180,
                    180
                ),
                ShareQrTarget(activity, share, resource, avatar, channel, call)
            )
        }

        private class ShareQrTarget(
            private val activity: Activity?,
            private val share: ShareInfo,
            private val resource: Bitmap,
            private val avatar: Bitmap?,
            private val channel: String?,
            private val call: ResultCallback<Bitmap>?
        ):SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                qr: Bitmap,
                transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
            ) {
                ShareHelper.composePoster(activity, share, resource, avatar, channel, qr, call)
            }
        }

        private fun composePoster(
            activity: Activity?,
            share: ShareInfo,
            background: Bitmap?,
            avatar: Bitmap?,
            channel: String?,
            qr: Bitmap,
            call: ResultCallback<Bitmap>?
        ) {
            // Without a background or an activity the poster is dropped silently: no callback and
            // no intent follow.
            if (background == null || activity == null) {
                return
            }

            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // Each drawImage and drawText call takes the previous result as its base, so layers
            // stack in call order: frame, avatar, three text lines, then the QR code on top.
            val bgBitmap = BitmapFactory.decodeResource(
                activity.resources, R.mipmap.ic_avatar_bg
            )
            val scaledBgBmp = AdImageLoader.scaleBitmap(bgBitmap, 130, 130)
            var src = AdImageLoader.drawImage(background, scaledBgBmp, 45f, 1443f)
            // The 120px avatar at (50,1448) sits 5px inside the 130px frame drawn at (45,1443):
            // (130-120)/2 = 5, so it is centred. A failed avatar leaves the frame empty.
            val srcAvatar = if (avatar == null) src
                else AdImageLoader.drawImage(src, AdImageLoader.scaleBitmap(avatar, 120, 120), 50f, 1448f)
            var nickName = share.nickName
            // Names of three or more characters keep their first three plus "..", so "Alexander"
            // becomes "Ale.." and a three-character name also gets the dots; shorter names stay
            // whole.
            if (nickName != null && nickName.length >= 3) {
                nickName = nickName.substring(0, 3) + ".."
            }
            val textColor = Color.parseColor("#6F2601")
            var typeface:Typeface? = null
            // If the font fails to load, typeface stays null and the text is drawn with the
            // Paint's default typeface.
            try {
                typeface = ResourcesCompat.getFont(
                    BaseApp.instance(),
                    R.font.common_shareyuyindu_v15
                )
            } catch (ignored:Exception) {
            }
            val shareContent0 = "Hi，我是" + nickName
            // All three lines use size 32, fake bold and the same colour at x 225; their y
            // positions 1478, 1527 and 1571 are 49 and 44 px apart.
            paint.textSize = 32f
            paint.isFakeBoldText = true
            paint.typeface = typeface
            paint.color = textColor
            var srcText = AdImageLoader.drawText(srcAvatar, shareContent0, 225f, 1478f, paint)

            val shareContent1 = "快来《兔子吃萝卜》"
            paint.textSize = 32f
            paint.isFakeBoldText = true
            paint.typeface = typeface
            paint.color = textColor
            srcText = AdImageLoader.drawText(srcText, shareContent1, 225f, 1527f, paint)

            val shareContent2 = "赚钱吧！"
            paint.textSize = 32f
            paint.isFakeBoldText = true
            paint.typeface = typeface
            paint.color = textColor
            srcText = AdImageLoader.drawText(srcText, shareContent2, 225f, 1571f, paint)
            // The QR bitmap is drawn last at (520,1425), over anything already there.
            val finalSrc = AdImageLoader.drawImage(srcText, qr, 520, 1425)
            // A caller-supplied callback receives the poster and nothing is saved or sent; only
            // without one is the channel dispatched.
            if (call != null) {
                call.back(finalSrc)
            } else {
                if (channel != null) {
                    // moment goes through sendImageIntent to wechatTimelineComponent, wechat to
                    // wechatImageComponent, and qq and qzone both to qqComponent; each branch
                    // first saves a fresh JPEG.
                    when (channel) {
                        "moment" -> sendImageIntent(
                            activity,
                            "",
                            saveBitmapToFile(finalSrc, 0)
                        )
                        "wechat" -> shareToWeChat(activity, saveBitmapToFile(finalSrc, 0))

                        "qzone" ->shareToQq(activity, saveBitmapToFile(finalSrc, 0))
                        "qq" -> shareToQq(activity, saveBitmapToFile(finalSrc, 0))
                    }
                }
            }
        }

        fun sendImageIntent(
            activity: Activity?, content: String?,
            imageFile: File?
        ) {
            if (activity == null || imageFile == null) {
                return
            }
            try {
                // Sends the image as an ACTION_SEND stream to wechatTimelineComponent, with
                // content carried in the Kdescription extra.
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra("Kdescription", content)
                val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val c = BaseApp.instance().applicationContext
                    FileProvider.getUriForFile(c, c.packageName + ".AppFileProvider", imageFile)
                } else {
                    Uri.fromFile(imageFile)
                }
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.component = wechatTimelineComponent()
                // Request code 101 matches the one used by sendImageTo.
                activity.startActivityForResult(intent, 101)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                // Only a missing target activity is caught, and it is reported to the user as the
                // app not being installed.
                ToastUtils.show("未安装微信")
            }
        }

        fun loadShareResource(
            activity: Activity?,
            channel: String?,
            resourceName: String?,
            shareType: Int
        ) {
            // Stored before the request because the poster steps run after the response and read
            // it as their fallback asset.
            ShareHelper.resourceName = resourceName
            ShareRepository
                .getShareUrl()
                .subscribe(ShareUrlCallback(activity, channel))
        }

        private class ShareUrlCallback(
            private val activity:Activity?,
            private val channel: String?
        ): BaseObserver<VmShareUrl>(null) {
            override fun onSuccess(t: VmShareUrl?) {
                // Only env, os, pkgId and userId are appended, not the full addCommonParams set.
                val url = UrlBuilder.from(t!!.shareUrl).addEnv().addOs().addPkgId().addUserId().url
                ShareHelper.shareToChannel(activity, channel, url)
            }

            override fun onFailure(e: ApiException) {
                super.onFailure(e)
                // A failed link request ends the chain here; no poster is built.
                ToastUtils.show("获取分享链接失败，请稍后再试！")
            }
        }

        fun wechatImageComponent():ComponentName {
            return  ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI")
        }

        fun wechatTimelineComponent():ComponentName {
            return ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }

        fun qqComponent():ComponentName {
            return ComponentName(
                "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
        }

        fun shareToWeChat(activity: Activity?, imageFile: File?) {
            sendImageTo(activity, imageFile, wechatImageComponent())
        }

        fun shareToQq(activity:Activity?, imageFile:File?) {
            sendImageTo(activity, imageFile, qqComponent())
        }

        fun sendImageTo(activity: Activity?, imageFile: File?,  componentName: ComponentName) {
            if (activity == null || imageFile == null) {
                return
            }
            val intent = Intent(Intent.ACTION_SEND)
            // Same URI rule as sendImageIntent; with no file nothing is sent.
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val c = BaseApp.instance().applicationContext
                FileProvider.getUriForFile(c, c.packageName + ".AppFileProvider", imageFile)
            } else {
                Uri.fromFile(imageFile)
            }
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // An explicit component skips the system chooser; if that activity is absent,
            // startActivityForResult throws ActivityNotFoundException to the caller.
            intent.component = componentName
            activity.startActivityForResult(intent, 101)
        }

        /**
         * Writes to DownloadPaths.root()/sharePicsss under a millisecond timestamp name. Null when
         * the file could not be opened; the path is returned even when mBitmap was null.
         */
        private fun saveBitmapToFile(mBitmap: Bitmap?, index: Int): File? {
            val dir = (DownloadPaths.root().toString() + File.separator
                    + "sharePicsss")
            val rootFile = File(dir)
            // If the directory still cannot be made, opening the stream below throws
            // FileNotFoundException and null is returned.
            if (!rootFile.exists()) {
                rootFile.mkdirs()
            }

            // Each poster gets its own file as long as the names come from different milliseconds.
            val shareFileName = "share_" + System.currentTimeMillis() + ".jpg"
            val savePath = File(
                dir + File.separator
                        + shareFileName
            )
            //save
            var os: FileOutputStream? = null
            try {
                os = FileOutputStream(savePath)
                // Quality 100 is the JPEG maximum; a null bitmap writes nothing and leaves an
                // empty file at the returned path.
                mBitmap?.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    os
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return null
            } finally {
                // Runs after compress or after the catch, so the stream is closed on every path,
                // the null return included.
                IoUtils.closeQuietly(os)
            }
            return savePath
        }
    }

}
