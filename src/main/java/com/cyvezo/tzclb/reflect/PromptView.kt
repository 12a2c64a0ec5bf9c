/*
 * Builds and shows a custom toast about a withdrawal outcome. showStatus inflates a layout and
 * scales its minimum size, padding and margins by screen width against a 360-unit baseline. It
 * then fills the title and description by status. Status 1 shows the amount still needed and
 * colours the target figure. Status 2 shows a limit title and colours the target amount inside the
 * description. Any other status shows the layout's own text.
 */
package com.cyvezo.tzclb.reflect

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.android.base.application.BaseApp
import com.android.base.helper.NumberFormatter
import com.android.base.helper.SpannableHelper
import com.android.base.helper.ToastUtils
import com.kwad.sdk.R
import com.cyvezo.tzclb.StringDecoder

object PromptView {

    fun showStatus(status: Int, need: Int, target: Int) {
        val toastView =
            LayoutInflater.from(BaseApp.instance()).inflate(R.layout.layout_short_toast, null, false)
        // Screen width over 360: a 1080-pixel-wide screen gives 3.0, so minimum height 579,
        // minimum width 840 and padding 30 pixels.
        val rate =
            BaseApp.instance().resources.displayMetrics.widthPixels * 1f / 360f
        toastView?.apply {
            val title = toastView.findViewById<TextView>(R.id.title)
            val desc = toastView.findViewById<TextView>(R.id.desc)
            val lay_toast = toastView.findViewById<LinearLayout>(R.id.lay_toast)
            lay_toast?.apply {
                minimumHeight = (193 * rate).toInt()
                minimumWidth = (280 * rate).toInt()
                val padding: Int = (10f * rate).toInt()
                setPadding(padding, padding, padding, padding)
            }
            title?.apply {
                (this.layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.topMargin = (10f * rate).toInt()
                }
                // Text size is set in sp and is not multiplied by rate, unlike the sizes and
                // margins.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f)
            }
            desc?.apply {
                (this.layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.topMargin = (10f * rate).toInt()
                    it.bottomMargin = (10f * rate).toInt()
                }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f)
            }


            when (status) {
                1 -> {
                    val numString1 = NumberFormatter.format(need) + StringDecoder.decode("")
                    val first_text =
                        "${BaseApp.instance().getString(R.string.withdrawal_failed)}${
                            numString1
                        }"
                    title?.text = first_text

                    val word1 = BaseApp.instance().getString(R.string.withdrawal_any_later)
                    val numString2 = NumberFormatter.format(target) + ""
                    val over_text = "${word1}${numString2}"
                    desc?.let {
                        // The span runs from the end of word1 to the end of the text, so only the
                        // formatted target is coloured: for word1 of length 6 and target "50",
                        // characters 6 to 8.
                        it.text = SpannableHelper.of(over_text)
                            .foregroundColor(
                                Color.parseColor(StringDecoder.decode("")),
                                word1.length, over_text.length
                            )
                            .build()
                    }
                }
                2 -> {
                    title?.text = BaseApp.instance().getString(R.string.withdrawal_times_limited)
                    val first_text = BaseApp.instance().getString(R.string.withdrawal_special)
                    val second_text = BaseApp.instance().getString(R.string.double_amount_per_day)
                    val middle =
                        NumberFormatter.formatWithScale(target, 0) + StringDecoder.decode("")
                    val desc_text = "${first_text}${middle}${second_text}"
                    desc?.let {
                        // The span covers exactly middle: with first_text of length 4 and middle
                        // of length 3, characters 4 to 7 are coloured.
                        it.text = SpannableHelper.of(desc_text)
                            .foregroundColor(
                                Color.parseColor(StringDecoder.decode("")),
                                first_text.length, first_text.length + middle.length
                            )
                            .build()
                    }

                }
            }

        }
        // Called for every status, including ones that set no text.
        ToastUtils.showView(toastView)
    }

}
