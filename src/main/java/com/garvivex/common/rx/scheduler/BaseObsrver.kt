/*
 * Handles a BaseResponse stream for a view. Each item first dismisses loading when isHidden is
 * true. Then errCode 0 sends content to onSuccess and any non-empty errMsg to onSuccessMessage,
 * while a non-zero errCode goes to the three-argument onError together with limitType. Thrown
 * errors also dismiss loading and reach the two-argument onError, which forwards them to the
 * view's bizError.
 */
package com.garvivex.common.rx.scheduler

import android.text.TextUtils
import com.garvivex.common.base.IBaseView
import com.garvivex.common.net.BaseResponse
import com.garvivex.common.net.exception.ApiException
import io.reactivex.observers.DisposableObserver
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class BaseObsrver<T> constructor(v: IBaseView,
                                          private var isHidden: Boolean = true) : DisposableObserver<BaseResponse<T>>() {
    private var resultNull = true
    private var v: IBaseView? = v

    override fun onComplete() {
    }

    abstract fun onSuccess(t: T?)

    override fun onError(e: Throwable) {
        if (isHidden) {
            v!!.dismissLoading()
        }
        // All of these network exception types collapse into code 0 with one fixed message, so an
        // HTTP status code is not passed on here.
        if (e is HttpException
                || e is SocketTimeoutException || e is IOException || e is ConnectException) {
            onError(0, "网络错误，请稍后再试")
        } else if (e is ApiException) {
            onError(e.code, e.message)
        } else {
            onError(0, e.message)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    open fun onSuccessMessage(message: String) {

    }

    override fun onNext(t: BaseResponse<T>) {
        if (isHidden) {
            v!!.dismissLoading()
        }
        resultNull = false
        if (t.errCode == 0) {
            onSuccess(t.content)
            if (!t.errMsg.isNullOrEmpty()) {
                onSuccessMessage(t.errMsg)
            }
        } else {
            onError(t.errCode, t.errMsg, t.limitType)
        }

    }
    /**
     * Subclasses can override this to read limitType; by default it is dropped.
     */
    open fun onError(code: Int, msg: String?, limitType: String?) {
        onError(code,msg)
    }
    open fun onError(code: Int, msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            v!!.bizError("", code)
        } else {
            v!!.bizError(msg!!, code)
        }
    }

}
