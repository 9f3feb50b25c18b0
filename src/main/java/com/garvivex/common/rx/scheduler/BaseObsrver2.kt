/*
 * Observes a stream of plain T values. onNext hands each raw item to onSuccess with no error-code
 * check, so only thrown errors reach onError. When isHidden is true, loading is dismissed on each
 * item and on errors, but not on completion.
 */
package com.garvivex.common.rx.scheduler

import android.text.TextUtils
import com.garvivex.common.base.IBaseView
import com.garvivex.common.net.exception.ApiException
import io.reactivex.observers.DisposableObserver
import retrofit2.HttpException

/**
 * 返回结果root节点不使用默认的"content"的请求
 *
 */
abstract class BaseObsrver2<T> constructor(v: IBaseView,
                                           private var isHidden: Boolean = true) : DisposableObserver<T>() {
    private var resultNull = true
    private var v: IBaseView? = v

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        if (isHidden) {
            v!!.dismissLoading()
        }
        if (e is HttpException) {
            onError(e.code(), e.message())
        } else if (e is ApiException) {
            onError(e.code, e.message)
        } else {
            onError(0, e.message)
        }
    }

    abstract fun onSuccess(t: T?)

    override fun onNext(t: T) {
        if (isHidden) {
            v!!.dismissLoading()
        }
        resultNull = false
        onSuccess(t)
    }

    override fun onStart() {
        super.onStart()
    }

    open fun onSuccessMessage(message: String) {

    }

    /**
     * An empty or null msg is sent to bizError as an empty string, so the view is never given a
     * null message.
     */
    open fun onError(code: Int, msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            v!!.bizError("", code)
        } else {
            v!!.bizError(msg!!, code)
        }
    }
}
