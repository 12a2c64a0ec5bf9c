package com.cyvezo.tzclb.network

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer implementation that ignores all events.
 */
class SimpleObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        // No-op
    }

    override fun onNext(t: T & Any) {
        // No-op
    }

    /**
     * Errors are swallowed as well, so a failing stream reports nothing.
     */
    override fun onError(t: Throwable) {
        // No-op
    }

    override fun onComplete() {
        // No-op
    }
}
