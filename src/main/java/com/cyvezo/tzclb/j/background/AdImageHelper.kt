/*
 * Animates a view's background by replacing it every 125 ms with a new rounded three-colour
 * gradient whose direction turns one step per tick. bindTo stores the target view and returns the
 * helper for chaining. start runs the timer only once a view is bound, and stop cancels it. The
 * timer's length is Integer.MAX_VALUE milliseconds, so it keeps ticking until stop is called.
 */
package com.cyvezo.tzclb.j.background

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation.BL_TR
import android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP
import android.graphics.drawable.GradientDrawable.Orientation.BR_TL
import android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT
import android.graphics.drawable.GradientDrawable.Orientation.RIGHT_LEFT
import android.graphics.drawable.GradientDrawable.Orientation.TL_BR
import android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM
import android.graphics.drawable.GradientDrawable.Orientation.TR_BL
import android.os.CountDownTimer
import android.view.View
import com.android.base.helper.DensityHelper
import com.cyvezo.tzclb.launch.ColorPalette

class AdImageHelper {

    /**
     * Each entry is the previous direction turned 45 degrees, so eight ticks (one second at 125
     * ms) make a full turn.
     */
    private val orientations = arrayOf(
            TOP_BOTTOM,
            TR_BL,
            RIGHT_LEFT,
            BR_TL,
            BOTTOM_TOP,
            BL_TR,
            LEFT_RIGHT,
            TL_BR
            )
    private var step = 0

    private var backgroundView: View? = null

    fun bindTo(vBg: View): AdImageHelper {
        this.backgroundView = vBg
        return this
    }

    fun start() {
        // onTick dereferences backgroundView with !!, so the timer starts only after bindTo.
        if (backgroundView != null) {
            timer.start()
        }
    }

    fun stop() = timer.cancel()

    private val timer: CountDownTimer = object : CountDownTimer(Integer.MAX_VALUE.toLong(), 125) {
        override fun onTick(millisUntilFinished: Long) {
            val gd = GradientDrawable()
            gd.cornerRadius = DensityHelper.dpToPx(10)
            gd.setColors(intArrayOf(ColorPalette.colorCyan, ColorPalette.colorYellowBright, ColorPalette.colorMagenta))
            // step keeps counting and the modulo wraps it. For example, step 9 gives index 1,
            // which is TR_BL.
            gd.orientation = orientations[step++ % 8]
            backgroundView!!.background = gd
        }

        override fun onFinish() {}

    }
}
