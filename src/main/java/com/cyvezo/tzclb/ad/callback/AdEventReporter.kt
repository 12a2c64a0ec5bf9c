package com.cyvezo.tzclb.ad.callback

abstract class AdEventReporter {
    abstract fun report(eventType: Int, pageType: Int, processCode: String?, description: String?)
}
