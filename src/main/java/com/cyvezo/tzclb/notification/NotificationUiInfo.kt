/*
 * Holds the title and subtitle text shown in the permanent notification.
 */
package com.cyvezo.tzclb.notification

class NotificationUiInfo private constructor(){

    var title = ""

    var subTitle = ""


    override fun toString(): String {
        return """
           title : $title
           subTitle : $subTitle
        """
    }

    companion object {
        private val EMPTY = NotificationUiInfo()
        /**
         * Returns the one shared instance, so every caller reads and writes the same fields.
         */
        fun getEmpty(): NotificationUiInfo {
            return EMPTY
        }
    }
}
