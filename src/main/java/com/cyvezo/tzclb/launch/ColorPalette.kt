package com.cyvezo.tzclb.launch

import android.graphics.Color

/**
 * Colours of the animated gradient behind popup ads.
 */
object ColorPalette {
    val colorCyan = Color.CYAN
    val colorYellowBright = Color.YELLOW
    val colorMagenta = Color.MAGENTA
}
