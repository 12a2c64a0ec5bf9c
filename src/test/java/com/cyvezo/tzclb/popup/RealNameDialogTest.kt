/*
 * Robolectric tests of the real-name popup. The first test shows the dialog on a bare activity and
 * presses its submit button three times, each time with one more field filled, and checks the
 * latest toast after each press. The steps must stay in this order, because each field is filled
 * only after the message for leaving it empty has been seen. The second test calls IdCardValidator
 * on its own, without the dialog.
 */
package com.cyvezo.tzclb.popup

import android.app.Activity
import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.idcard.IdCardValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class RealNameDialogTest {

    @Test
    fun nameKeepsChineseOnlyAndMissingOrBadFieldsAreRefused() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = RealNameDialog.newInstance()
        dialog.show(activity.fragmentManager, "realName")
        // show() only queues the fragment transaction; idling the main looper commits it, so
        // dialog.view is non-null on the next line.
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.view!!
        val name = view.findViewById<EditText>(R.id.et_name)
        val push = view.findViewById<View>(R.id.tv_bt_push)

        // With both fields empty, the test expects the complaint to concern the name, both in the
        // toast and in the name error label.
        push.performClick()
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_error_name).visibility)

        // latin letters, digits and the water radical are stripped from the name
        name.setText("张a三1氵")
        assertEquals("张三", name.text.toString())
        push.performClick()
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast())

        // the id field takes text, so a keyboard shows for it
        assertEquals(InputType.TYPE_CLASS_TEXT, view.findViewById<EditText>(R.id.et_id).inputType and InputType.TYPE_MASK_CLASS)
        // Five digits are too short to be an id number, so the expected third toast is the
        // wrong-number message rather than the empty-id one.
        view.findViewById<EditText>(R.id.et_id).setText("12345")
        push.performClick()
        assertEquals("证件号码有误，未完成实名认证", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fifteenDigitIdThatCannotBeUpgradedIsInvalid() {
        // Only this one fifteen-digit number is covered, and the validator is expected to refuse
        // it.
        assertFalse(IdCardValidator().isValid("123456789012345"))
    }
}
