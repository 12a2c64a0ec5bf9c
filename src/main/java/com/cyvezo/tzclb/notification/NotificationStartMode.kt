/*
 * Start modes the service reads from its intent; Init is the fallback.
 */
package com.cyvezo.tzclb.notification

enum class NotificationStartMode {
    Init
}
