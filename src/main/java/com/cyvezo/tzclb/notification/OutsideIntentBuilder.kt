/*
 * Builds the intent that routes an OutsideEvent to OutsideDispatcherActivity.
 * FLAG_ACTIVITY_NEW_TASK lets it start from a non-activity context, such as the application
 * context used for the notification.
 */
package com.cyvezo.tzclb.notification

import android.content.Context
import android.content.Intent

object OutsideIntentBuilder {

    fun buildIntent(context: Context, event: OutsideEvent): Intent {
        val intent = Intent(context, OutsideDispatcherActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("__outside_event_key", event)
        return intent
    }

}
