/*
 * Receives a BaseLoanResponse stream and routes each item by its errno. Zero passes data to the
 * subclass's onSuccess. Any other errno, and every thrown error, ends in onError(code, msg), which
 * by default reports to the view through bizError. When isHidden is true, loading is dismissed on
 * completion or on a thrown error, but not on each item.
 */
package com.garvivex.common.rx.scheduler

import com.garvivex.common.base.IBaseView
import com.garvivex.common.net.exception.ApiException
import com.garvivex.common.net.exception.BaseLoanResponse
import io.reactivex.observers.DisposableObserver
import retrofit2.HttpException

abstract class BaseLoanObsrver<T> constructor(v: IBaseView,
                                              private var isHidden: Boolean = true) : DisposableObserver<BaseLoanResponse<T>>() {
    private var resultNull = true
    private var v: IBaseView? = v

    override fun onComplete() {
        if (isHidden) {
            v!!.dismissLoading()
        }
    }

    /**
     * HTTP failures keep their status code and message. Any other non-API throwable maps to code
     * 0, using its message or, if that is null, its toString.
     */
    override fun onError(e: Throwable) {
        if (isHidden) {
            v!!.dismissLoading()
        }
        if (e is HttpException) {
            onError(e.code(), e.message())
        } else if (e is ApiException) {
            onError(e.code, e.message)
        } else {
            onError(0, e.message ?: e.toString())
        }
    }

    override fun onStart() {
        super.onStart()
    }

    abstract fun onSuccess(t: T?)

    override fun onNext(t: BaseLoanResponse<T>) {
        resultNull = false
        if (t.errno == 0) {
            onSuccess(t.data)
        } else {
            onError(t.errno, t.errmsg)
        }
    }

    open fun onError(code: Int, msg: String?) {
        // msg must be non-null here; a null msg throws at msg!!.
        v!!.bizError(msg!!, code)
    }

}
