/*
 * Shows each PopupHelper popup on a plain activity and drives it through its views. The popups
 * covered are the invite-code popup, which looks up an inviter on the backend and opens a bind
 * popup, and the confirm, login-expired, agreement and upgrade popups. A popup counts as showing
 * when it is a ConfirmCallback fragment on the activity's fragment manager that reports itself
 * showing. Every step idles the main looper so that shows and dismissals take effect before the
 * next check.
 */
package com.cyvezo.tzclb.popup

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import backend.BackendRule
import backend.Store
import com.android.base.helper.Pref
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.j.popup.ConfirmCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PopupHelperTest {

    @get:Rule val backend = BackendRule()

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Two seconds of looper time lets fragment transactions and delayed posts run before the next
     * check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun showing() = activity.fragmentManager.fragments.filterIsInstance<ConfirmCallback>().filter { it.isShowing() }

    @Test
    fun inviteCodeLooksUpTheInviterThenBinds() {
        // master is a registered account read back from the backend store for its id and nickname;
        // a second registration becomes the current user.
        val master = Store.byKey(UserApi.register().blockingFirst().accessKey)
        App.user().setAccessKey(UserApi.register().blockingFirst().accessKey!!).save()
        var called = false
        val invite = PopupHelper.showInviteCodePopup(activity) { called = true }
        idle()
        val input = invite.view!!.findViewById<EditText>(R.id.mDialogInviteInput)
        val confirm = invite.view!!.findViewById<View>(R.id.dialog_et_invite_code_btn_confirm)

        // Typing and then clearing the input must leave confirm disabled, so an empty code can
        // never be sent.
        input.setText("1")
        input.setText("")
        assertFalse(confirm.isEnabled)
        // a code no user has: the lookup finds no inviter and nothing is bound
        input.setText("abc")
        confirm.performClick()
        idle()
        assertEquals("请输入有效的邀请码~", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(invite), showing())

        // The inviter's id is the code that matches.
        input.setText(master.id.toString())
        confirm.performClick()
        idle()
        // The bind popup is the only one showing besides the invite popup, and it shows the
        // inviter's nickname.
        val bind = showing().single { it !== invite }
        assertEquals(master.nickName, bind.view!!.findViewById<TextView>(R.id.dialog_tv_name).text.toString())
        // Clicking tvCancel on the bind popup is what completes the binding, as the checks below
        // show.
        bind.view!!.findViewById<View>(R.id.tvCancel).performClick()
        idle()

        assertEquals(master.id, Store.byKey(App.user().accessKey).inviterId)
        // The bind stores an invite amount of 100 in Pref.
        assertEquals(100, Pref.getInt("invite_amount"))
        assertEquals("绑定邀请人成功~", ShadowToast.getTextOfLatestToast())
        assertTrue(called)
        // Both the invite popup and the bind popup are closed.
        assertTrue(showing().isEmpty())
    }

    @Test
    fun confirmPopupRunsItsCallOnlyOnConfirm() {
        var calls = 0
        PopupHelper.showConfirmPopup(activity) { calls++ }
        idle()
        // Cancel closes the popup without running the callback; tvOk below closes it and runs the
        // callback once.
        showing().single().view!!.findViewById<View>(R.id.tvCancel).performClick()
        idle()
        assertTrue(showing().isEmpty())
        assertEquals(0, calls)

        PopupHelper.showConfirmPopup(activity) { calls++ }
        idle()
        showing().single().view!!.findViewById<View>(R.id.tvOk).performClick()
        idle()
        assertTrue(showing().isEmpty())
        assertEquals(1, calls)
    }

    @Test
    fun popupLifecycleStopsWithItsScreen() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        PopupHelper.showConfirmPopup(screen.get(), null)
        idle()
        val popup = screen.get().fragmentManager.fragments.filterIsInstance<ConfirmCallback>().single()
        // Stopping the screen takes the popup's lifecycle back to CREATED, so the popup follows
        // its screen rather than running on.
        screen.pause().stop()
        assertEquals(Lifecycle.State.CREATED, popup.lifecycle.currentState)
    }

    @Test
    fun tapOutsideClosesOnlyACancelablePopup() {
        PopupHelper.showLoginExpiredPopup(activity) {}
        idle()
        val fixed = showing().single()
        // A click on the login-expired popup's root view stands for a tap outside, and the popup
        // stays open.
        fixed.view!!.performClick()
        idle()
        assertEquals(listOf(fixed), showing())

        PopupHelper.showConfirmPopup(activity, null)
        idle()
        val cancelable = showing().single { it !== fixed }
        // The confirm popup closes on the same tap, leaving only the fixed one.
        cancelable.view!!.performClick()
        idle()
        assertEquals(listOf(fixed), showing())
    }

    @Test
    fun agreementPopupOpensItsLinksAgreeRunsTheActionDisagreeLeaves() {
        var agreed = 0
        val links = mutableListOf<String>()
        val listener = object : PopupHelper.AgreementListener {
            override fun onUserAgreementClick() { links += "user" }
            override fun onPrivacyClick() { links += "privacy" }
        }
        PopupHelper.showAgreementPopup(activity, listener) { agreed++ }
        idle()
        val view = showing().single().view!!
        val content = view.findViewById<TextView>(R.id.tvContent).text as Spanned
        // Clicking every span in order shows that the user agreement link comes before the privacy
        // link.
        content.getSpans(0, content.length, ClickableSpan::class.java).forEach { it.onClick(view) }
        assertEquals(listOf("user", "privacy"), links)
        view.findViewById<View>(R.id.tvAgree).performClick()
        idle()
        assertEquals(1, agreed)
        assertTrue(showing().isEmpty())

        PopupHelper.showAgreementPopup(activity, listener) { agreed++ }
        idle()
        showing().single().view!!.findViewById<View>(R.id.tvNoAgree).performClick()
        // Declining finishes the activity without running the agree action.
        assertTrue(activity.isFinishing)
        assertEquals(1, agreed)
    }

    @Test
    fun upgradePopupsHandTheirProgressBarToTheCallerOrCancel() {
        var views: PopupViews? = null
        PopupHelper.showForceUpgradePopup(activity, "修复问题", "1.2.0", { views = it }, null)
        idle()
        val force = showing().single()
        val view = force.view!!
        // The forced popup has no close button, so the test dismisses it itself below.
        assertEquals(View.GONE, view.findViewById<View>(R.id.img_close).visibility)
        view.findViewById<View>(R.id.tvOk).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_progress_container).visibility)
        assertEquals("正在更新", view.findViewById<TextView>(R.id.tvOk).text.toString())
        // The callback receives the popup and its progress bar for the caller to update.
        assertSame(force, views!!.popup)
        assertSame(view.findViewById<View>(R.id.pb_update_pb), views!!.progressBar)
        force.dismiss()
        idle()

        var cancelled = false
        PopupHelper.showSuggestUpgradePopup(activity, "修复问题", "1.2.0", { views = it }, { cancelled = true })
        idle()
        // Cancelling the suggested upgrade runs the cancel callback and closes the popup.
        showing().single().view!!.findViewById<View>(R.id.tvCancel).performClick()
        idle()
        assertTrue(cancelled)
        assertTrue(showing().isEmpty())
    }
}
