/*
 * Shows the warning popup on a bare activity and checks the styling of its content text. The text
 * must carry exactly one ForegroundColorSpan, coloured red, running from character 21 up to
 * character 33.
 */
package com.cyvezo.tzclb.popup

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.application.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class WarningDialogFragmentTest {

    @Test
    fun shownWithCharacters21To33InRed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = WarningDialogFragment.newInstance().apply { show(activity.fragmentManager, "warning") }
        // Idling the main looper commits the pending show, so the dialog has a view.
        shadowOf(Looper.getMainLooper()).idle()
        val text = dialog.view!!.findViewById<TextView>(R.id.tv_content).text as Spanned
        // single() also fails the test if the text has no colour span or more than one.
        val red = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // Span ends are exclusive: the 12 characters at indices 21 through 32 are red.
        assertEquals(listOf(Color.RED, 21, 33), listOf(red.foregroundColor, text.getSpanStart(red), text.getSpanEnd(red)))
    }
}
