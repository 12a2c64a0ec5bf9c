/*
 * Holds private state with defaults: an exhaustion flag, amount, total/got/left counts, content
 * time values, a countdown and one class-wide flag.
 */
package com.cyvezo.tzclb.model

class VmReadNews: BaseVm() {

    private var availExhausted = false
    private var amount = 0
    private var totalTimes = 0
    private var totalTimesGot = 0
    private var totalTimesLeft = 0

    //文章阅读时长
    private var readTime = 0

    private var timeCountDown: Long = 0
    private var videoTime = 0
    private var smallVideoTime = 0

    companion object {
        @Transient
        private var hasShowTip = false
    }
}
