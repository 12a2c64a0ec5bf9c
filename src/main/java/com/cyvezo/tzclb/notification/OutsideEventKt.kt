/*
 * Reads the OutsideEvent stored under "__outside_event_key". It returns null for a null intent, a
 * missing extra or a value of any other type.
 */
package com.cyvezo.tzclb.notification

import android.content.Intent

fun Intent?.readEvent() = getEvent()

private fun Intent?.getEvent(): OutsideEvent? {
    if (this == null) {
        return null
    }
    val intentFrom = getSerializableExtra("__outside_event_key")
    return if (intentFrom is OutsideEvent) {
        return intentFrom
    } else {
        null
    }
}
