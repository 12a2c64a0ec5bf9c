package com.cyvezo.tzclb.ad.callback

interface AdEventReporter {
    fun report(eventType: Int, pageType: Int, processCode: String?, description: String?)
}
