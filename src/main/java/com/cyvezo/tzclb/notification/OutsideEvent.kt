/*
 * Events that an outside intent can ask OutsideDispatcherActivity to handle.
 */
package com.cyvezo.tzclb.notification

enum class OutsideEvent{
    PermanentNotificationDefault
}
