/*
 * Counts down once per second and reports the remaining seconds to a callback on the Android main
 * thread. startCountdown subscribes to an RxJava interval and keeps the subscription so that
 * dispose can cancel it. Only the latest subscription is stored.
 */
package com.cyvezo.tzclb.reflect

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CountdownTimer {
    private var disposable: Disposable? = null

    fun startCountdown(downTime: Long, dataCall: CountdownCallback<Long>) {
        // Zero or negative durations return at once, with no callback at all, not even onComplete.
        if (downTime <= 0) {
            return
        }
        // Emits downTime+1 values 0..downTime with no initial delay; for downTime 3 the callback
        // receives 3, 2, 1, 0, then onComplete.
        Observable.intervalRange(0, downTime + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onNext(value: Any) {
                    dispatchTick((value as Number).toLong())
                }

                override fun onSubscribe(newDisposable: Disposable) {
                    disposable = newDisposable
                }

                private fun dispatchTick(aLong: Long) {
                    dataCall?.onNext(downTime - aLong)
                }

                override fun onError(error: Throwable) {
                    dataCall?.onError()
                }

                override fun onComplete() {
                    dataCall?.onComplete()
                }
            })
    }

    fun dispose() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    /**
     * 倒计时回调
     */
    interface CountdownCallback<T> {
        fun onNext(value: T)
        fun onError()
        fun onComplete()
    }

    companion object {
        fun create(): CountdownTimer {
            return CountdownTimer()
        }
    }
}
