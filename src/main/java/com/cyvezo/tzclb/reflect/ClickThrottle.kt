/*
 * Lets a click through only when ready, then blocks further clicks until a one-unit countdown from
 * CountdownTimer completes. A click arriving while blocked disposes the running countdown and
 * starts a new one, so repeated clicks keep extending the blocked period.
 */
package com.cyvezo.tzclb.reflect

/**
 * 连点过滤器
 */
class ClickThrottle {

    /** 是否准备好 */
    private var ready: Boolean = true
    private var timer: CountdownTimer? = null

    fun handleClick(callBack: ClickListener) {
        if (ready) {
            ready = false
            callBack.onClick()
            // The timer is created lazily on the first accepted click and reused afterwards.
            if (timer == null) {
                timer = CountdownTimer.create()
            }
            timer?.startCountdown(1L, object : CountdownTimer.CountdownCallback<Long> {
                override fun onNext(aLong: Long) {
                }

                override fun onComplete() {
                    ready = true
                }

                override fun onError() {
                }
            })
        } else {
            timer?.dispose()
            timer?.startCountdown(1L, object : CountdownTimer.CountdownCallback<Long> {
                override fun onNext(aLong: Long) {
                }

                override fun onComplete() {
                    ready = true
                }

                override fun onError() {
                }
            })
        }
    }

    interface ClickListener {
        fun onClick()
    }
}
