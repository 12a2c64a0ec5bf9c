/*
 * Opens the user page the way the game does: it calls JSFunction.openMine on a running
 * AppActivity, then replays the started intent into MineActivity. setUp registers a user, saves
 * its key and sets its nickname in the Store, so the page has account data to show. Tests tap rows
 * through click(), which idles the main looper for two seconds. They then read toasts, popups, the
 * clipboard, the JS bridge log and the Store.
 */
package com.cyvezo.tzclb.about_cocos.pager

import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import backend.BackendRule
import backend.Store
import com.android.base.application.AppStrategy
import com.android.base.helper.ClipboardUtils
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.j.popup.ConfirmCallback
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.bridge.JSFunction
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MineActivityTest {

    @get:Rule val backend = BackendRule()

    /**
     * The Store's record of the registered user. Fields set on it, such as nickName, are what the
     * page is expected to show when opened.
     */
    private lateinit var me: Store.User
    private lateinit var mine: MineActivity
    private lateinit var game: AppActivity

    @Before
    fun setUp() {
        // Mine opens from the game (JSFunction.openMine); the game also gives the JS bridge its activity
        game = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val key = UserApi.register().blockingFirst().accessKey!!
        App.user().setAccessKey(key).withWxCode("wx-code").save()
        me = Store.byKey(key)
        me.nickName = "Lily"
    }

    private fun open(): MineActivity {
        // The JSON gives level 3 with progress shown. openMine starts MineActivity from the game,
        // and that started intent is passed to buildActivity so its extras arrive.
        JSFunction.openMine("{\"userLevel\":3,\"isShowProgress\":1}")
        mine = Robolectric.buildActivity(MineActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
        idle()
        return mine
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * single fails the test unless exactly one ConfirmCallback popup is showing.
     */
    private fun popup() = mine.fragmentManager.fragments.filterIsInstance<ConfirmCallback>().single { it.isShowing() }

    private fun click(id: Int) {
        mine.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun showsAccountCopiesInviteCodeSwitchesReachTheGameClearsCache() {
        open()
        assertEquals("Lily", mine.findViewById<TextView>(R.id.nickname_text).text.toString())
        // The account row shows the Store id as the invite code, and the level row appends 级 to
        // userLevel 3 from the JSON.
        assertEquals("邀请码: ${me.id}", mine.findViewById<TextView>(R.id.account_text).text.toString())
        assertEquals("3级", mine.findViewById<TextView>(R.id.tv_level).text.toString())
        click(R.id.ck_about)
        assertEquals(AboutActivity::class.java.name, shadowOf(mine).nextStartedActivity.component!!.className)

        click(R.id.copy_invite_code)
        assertEquals(me.id.toString(), ClipboardUtils.getText())

        // The bridge's log of evaluated scripts is emptied, so only the three switch taps are
        // counted.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear()
        mine.findViewById<Switch>(R.id.csw_background_music).performClick()
        mine.findViewById<Switch>(R.id.csw_sound_effect).performClick()
        mine.findViewById<Switch>(R.id.csw_bullet_screen).performClick()
        idle()
        // Each switch starts on, so one tap turns it off and evaluates cc.NativeUtils.turnOn… with
        // result false, in tap order.
        val off = "('{\"result\":\"false\"}')"
        assertEquals(listOf("turnOnMusic", "turnOnSound", "turnOnBulletScreen").map { "cc.NativeUtils.$it$off" },
            Cocos2dxJavascriptJavaBridge.EVALUATED)

        // A file written into the cache directory must be gone after the clear-cache row is
        // tapped.
        val cached = File(mine.cacheDir, "old.tmp").apply { writeText("x") }
        click(R.id.ck_clear_cache)
        assertTrue(!cached.exists())
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checkVersionShowsTheSuggestedUpgradeWhenNewer() {
        open()
        click(R.id.ck_update)
        // While the backend version is unchanged, the check finds nothing newer and only shows a
        // toast.
        assertEquals("当前已是最新版本~", ShadowToast.getTextOfLatestToast())

        val version = Store.app(AppStrategy.strategy().pkgId().toString()).version
        // Raising the backend version to 1.1.0 (code 110) makes the next check offer a non-forced
        // upgrade, whose popup shows its close button.
        version.putAll(mapOf("version" to "1.1.0", "versionCode" to 110))
        open()
        click(R.id.ck_update)
        assertEquals(View.VISIBLE, popup().view!!.findViewById<View>(R.id.img_close).visibility)
    }

    @Test
    fun malformedLevelJsonOpensMineWithoutALevel() {
        // The JSON is cut off partway; openMine still starts MineActivity but adds no userLevel
        // extra.
        JSFunction.openMine("{\"userLevel\":")
        val intent = shadowOf(game).nextStartedActivity
        assertEquals(MineActivity::class.java.name, intent.component!!.className)
        assertFalse(intent.hasExtra("userLevel"))
    }

    @Test
    fun deleteAccountCancelsAndLogsOutLogoutReturnsToSplash() {
        open()
        // Confirming account deletion removes the user from the Store, clears the saved key and
        // finishes both Mine and the game.
        click(R.id.det_account)
        popup().view!!.findViewById<View>(R.id.tvOk).performClick()
        idle()
        assertNull(Store.byKey(me.accessKey))
        assertNull(App.user().accessKey)
        assertTrue(mine.isFinishing)
        assertTrue(game.isFinishing)

        // A new user is registered so that the logout path has an account to leave.
        App.user().setAccessKey(UserApi.register().blockingFirst().accessKey!!).withWxCode("wx-code").save()
        open()
        click(R.id.ck_logout)
        popup().view!!.findViewById<View>(R.id.tvOk).performClick()
        idle()
        assertNull(App.user().accessKey)
        assertEquals(SplashActivity::class.java.name, shadowOf(mine).nextStartedActivity.component!!.className)
    }
}
