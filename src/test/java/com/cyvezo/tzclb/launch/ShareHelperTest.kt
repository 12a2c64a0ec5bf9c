package com.cyvezo.tzclb.launch

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import backend.BackendServer
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.application.App
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShareHelperTest {

    /** Web images (avatar, QR code) the test answers in place of their hosts: a small PNG each, urls kept. */
    private val requested = mutableListOf<String>()
    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(180, 180, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    private inner class Web : ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream>, DataFetcher<InputStream> {
        override fun build(f: MultiModelLoaderFactory) = this
        override fun teardown() {}
        override fun handles(model: GlideUrl) = true
        override fun buildLoadData(model: GlideUrl, w: Int, h: Int, o: Options) =
            ModelLoader.LoadData(ObjectKey(model), this).also { requested += model.toStringUrl() }
        override fun loadData(p: Priority, callback: DataFetcher.DataCallback<in InputStream>) = callback.onDataReady(ByteArrayInputStream(png))
        override fun cleanup() {}
        override fun cancel() {}
        override fun getDataClass() = InputStream::class.java
        override fun getDataSource() = DataSource.REMOTE
    }

    @After
    fun tearDown() {
        Glide.tearDown()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        System.clearProperty("api.host")
        BackendServer.stop()
    }

    @Test
    fun posterOfTheBackendShareUrlGoesToWeChatOrQq() {
        System.setProperty("api.host", BackendServer.start(0))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        Glide.tearDown() // a Glide of an earlier test would hold that test's application
        Glide.get(app).registry.replace(GlideUrl::class.java, InputStream::class.java, Web())
        App.user().updateLoginInfo(UserApi.register().blockingFirst().accessKey!!, null, "https://avatar.test/me.png", "Rabbit", 0, false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun share(channel: String): Intent? {
            ShareHelper.requestShareUrl(activity, channel, "share_invite_bg.png", 0)
            var sent: Intent? = null
            repeat(200) { if (sent == null && requested.none { it.contains("data=") }) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
            repeat(100) { if (sent == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); sent = shadowOf(activity).nextStartedActivityForResult?.intent } }
            return sent
        }

        // QQ not installed: a toast, no poster
        assertNull(share("qq"))
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast())
        assertTrue(requested.isEmpty())

        for (pkg in listOf("com.tencent.mm", "com.tencent.mobileqq")) shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        for ((channel, target) in listOf("wechat" to ShareHelper.wechatImageComponent(), "qq" to ShareHelper.qqComponent())) {
            requested.clear()
            Glide.get(app).clearMemory()
            val sent = share(channel)!!
            // the poster is saved as a JPEG the size of the background and handed to the app through the file provider
            assertEquals(target, sent.component)
            val uri = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals("com.cyvezo.tzclb.AppFileProvider", uri.authority)
            val poster = ImageIO.read(File(Environment.getExternalStorageDirectory(), uri.path!!.removePrefix("/external/")))
            val bg = ImageIO.read(app.assets.open("share_invite_bg.png"))
            assertEquals(listOf(bg.width, bg.height), listOf(poster.width, poster.height))
        }
    }
}
