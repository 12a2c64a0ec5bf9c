/*
 * Tracks activities in a single list held in the companion, so every instance and the static
 * finish methods share the same list. Callers push and remove activities, and finishAll or
 * finishNonNull finish each tracked activity and then empty the list.
 */
package com.cyvezo.tzclb.reflect

import android.app.Activity

class ActivityStack {

    fun push(aty: Activity) {
        activities.add(aty)
    }

    fun remove(aty: Activity) {
        if (activities.contains(aty)) {
            activities.remove(aty)
        }
    }

    companion object {
        private val instance = ActivityStack()

        private val activities: MutableList<Activity> = ArrayList()

        fun getInstance(): ActivityStack {
            return instance
        }

        /**
         * 关闭所有Activity
         */
        @JvmStatic
        fun finishAll(reset: Boolean) {
            for (i in activities.indices) {
                activities[i].finish()
            }
            // Clearing after the loop empties the list in one step instead of removing each
            // finished activity inside the loop.
            activities.clear()
        }

        /**
         * 关闭所有Activity
         */
        fun finishNonNull() {
            for (i in activities.indices) {
                if (activities[i] != null) {
                    activities[i].finish()
                }
            }
            activities.clear()
        }
    }
}
