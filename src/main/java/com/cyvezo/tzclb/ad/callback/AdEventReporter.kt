/*
 * Single-method contract for reporting an ad event's ecpm, adid, sdkVersion and hid.
 */
package com.cyvezo.tzclb.ad.callback

interface AdEventReporter {
    fun report(ecpm: Int, adid: Int, sdkVersion: String?, hid: String?)
}
