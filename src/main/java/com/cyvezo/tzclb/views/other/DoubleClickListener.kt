/*
 * Counts ACTION_DOWN presses and runs the callback when a second press comes within 500 ms of the
 * first. A slower second press is treated as a new first press.
 */
package com.cyvezo.tzclb.views.other

import android.view.MotionEvent
import android.view.View

class DoubleClickListener(private val callback: () -> Unit) : View.OnTouchListener {

    private var clickCount = 0
    private var lastClickTime: Long = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            ++clickCount
            if (1 == clickCount) {
                lastClickTime = System.currentTimeMillis()
            } else if (2 == clickCount) {
                val secClick = System.currentTimeMillis()
                if (secClick - lastClickTime < 500) {
                    callback()
                    clickCount = 0
                    lastClickTime = 0
                } else {
                    // For presses at 0 ms and 700 ms, 700 becomes the new start, so a further
                    // press at 1000 ms fires the callback.
                    lastClickTime = secClick
                    clickCount = 1
                }
            }
        }

        // Returning true consumes each event, so the view's own touch handling is skipped while
        // the view is enabled.
        return true
    }

}
