/*
 * Adapts an RxJava Observer into success and failure callbacks for a network response. onSubscribe
 * registers the subscription in the optional CompositeDisposable before calling onBefore. The
 * first item, an error or completion each end in finish, which removes the subscription from that
 * composite once and then drops the reference. Errors are converted by ExceptionHandler into an
 * ApiException, and onFailure's default passes it to ErrorHandler.
 */
package com.cyvezo.tzclb.network

import com.android.base.net.exception.ApiException
import com.android.base.net.exception.ExceptionHandler
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 基础观察者
 *
 * @param <VM> 响应数据类型
 */
abstract class BaseObserver<VM>(var compositeDisposable: CompositeDisposable?) :
    Observer<VM> {
    /**
     * Assigned only in onSubscribe; finish uses it to pull the subscription back out of the
     * composite.
     */
    var disposable: Disposable? = null
        private set

    abstract fun onSuccess(vm: VM?)
    open fun onBefore() {}
    open fun onFailure(exception: ApiException) {
        ErrorHandler.handleApiException(exception)
        uploadErrorMessage(exception)
    }

    override fun onNext(vm: VM & Any) {
        onSuccess(vm)
        // finish runs right after the first item; when a composite is present,
        // CompositeDisposable.remove also disposes the subscription, so a later onComplete finds
        // nothing left to remove.
        finish()
    }

    override fun onError(throwable: Throwable) {
        val exception = ExceptionHandler.handleException(throwable)
        onFailure(exception)
        throwable.printStackTrace()
        finish()
    }

    override fun onComplete() {
        finish()
    }

    override fun onSubscribe(disposable: Disposable) {
        compositeDisposable?.add(disposable)
        this.disposable = disposable
        onBefore()
    }

    private fun finish() {
        compositeDisposable?.let {
            disposable?.let { d -> it.remove(d) }
            compositeDisposable = null
        }
    }

    /**
     * 将异常堆栈输出到字符串
     *
     * @param exception API异常
     */
    protected fun uploadErrorMessage(exception: ApiException) {
        try {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            exception.printStackTrace(printWriter)
            printWriter.flush()
            printWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
