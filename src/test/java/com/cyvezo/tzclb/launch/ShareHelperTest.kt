/*
 * Shares an invite poster through ShareHelper and checks what reaches the target app. A registered
 * user logged in as Rabbit first asks the backend for its share url. Each share call then asks
 * ShareHelper for the poster and polls the activity for the started share intent. Without QQ
 * installed, only a toast appears. With WeChat and QQ installed, each channel gets an intent to
 * its own component, carrying a file-provider uri of a poster drawn on the background asset, and
 * the poster's QR area decodes to the share url.
 */
package com.cyvezo.tzclb.launch

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import backend.BackendRule
import com.bumptech.glide.Glide
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.api.ShareRepository
import com.cyvezo.tzclb.application.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareHelperTest {

    @get:Rule val backend = BackendRule()

    @After
    fun tearDown() {
        // Glide is torn down after every test as well, so the next test builds it for its own
        // application.
        Glide.tearDown()
    }

    @Test
    fun posterOfTheBackendShareUrlGoesToWeChatOrQq() {
        val app = RuntimeEnvironment.getApplication()
        Glide.tearDown() // a Glide of an earlier test would hold that test's application
        App.user().updateLoginInfo(UserApi.register().blockingFirst().accessKey!!, null, null, "Rabbit", 0, false)
        val shareUrl = ShareRepository.getShareUrl().blockingFirst().shareUrl!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun share(channel: String): Intent? {
            ShareHelper.requestShareUrl(activity, channel, "share_invite_bg.png", 0)
            var sent: Intent? = null
            // Up to 300 rounds of idling the main looper and sleeping 20 ms, about 6 seconds in
            // all, because work off the main thread has to post back before the intent is started.
            repeat(300) { if (sent == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); sent = shadowOf(activity).nextStartedActivityForResult?.intent } }
            return sent
        }

        // QQ not installed: a toast, no poster
        assertNull(share("qq"))
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast())

        for (pkg in listOf("com.tencent.mm", "com.tencent.mobileqq")) shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        for ((channel, target) in listOf("wechat" to ShareHelper.wechatImageComponent(), "qq" to ShareHelper.qqComponent())) {
            // Clearing Glide's memory cache keeps the second channel from reusing images loaded
            // for the first.
            Glide.get(app).clearMemory()
            val sent = share(channel)!!
            // the poster is saved as a JPEG the size of the background and handed to the app through the file provider
            assertEquals(target, sent.component)
            val uri = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals("com.cyvezo.tzclb.AppFileProvider", uri.authority)
            // The uri path starts with /external/, and the rest is the file's path under external
            // storage.
            val poster = ImageIO.read(File(Environment.getExternalStorageDirectory(), uri.path!!.removePrefix("/external/")))
            val bg = ImageIO.read(app.assets.open("share_invite_bg.png"))
            assertEquals(listOf(bg.width, bg.height), listOf(poster.width, poster.height))
            // the QR code the backend drew at (520,1425) encodes the backend's share url
            val qr = poster.getRGB(520, 1425, 180, 180, null, 0, 180)
            assertTrue(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(180, 180, qr)))).text.startsWith(shareUrl))
        }
    }
}
