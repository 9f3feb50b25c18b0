/*
 * Flowable counterpart to the observers in this package. Each BaseResponse item's content goes
 * straight to onSuccess with no error-code check. Thrown errors become onError(code, msg), which
 * does nothing unless a subclass overrides it. The view is optional, so when isHidden is true,
 * loading is dismissed through ?. on completion or error, and a missing view is skipped.
 */
package com.garvivex.common.rx.scheduler

import android.app.ProgressDialog
import com.garvivex.common.base.IBaseView
import com.garvivex.common.net.BaseResponse
import com.garvivex.common.net.exception.ApiException
import io.reactivex.subscribers.DisposableSubscriber

abstract class BaseSubscriber<T> :DisposableSubscriber<BaseResponse<T>> {
    private var resultNull = true
    private var isHidden = false
    private var v: IBaseView? = null

    /**
     * Without a view, isHidden is still true, but the ?. calls skip dismissal.
     */
    constructor() {
        isHidden = true
    }

    constructor(v: IBaseView) {
        isHidden = true
        this.v = v
    }

    constructor(v: IBaseView, isHidden: Boolean) {
        this.v = v
        this.isHidden = isHidden
    }

    override fun onComplete() {
        if (isHidden) {
            v?.dismissLoading()
        }
    }

    /**
     * Errors dismiss loading here as well, since onComplete does not follow an error.
     */
    override fun onError(e: Throwable) {
        if (isHidden) {
            v?.dismissLoading()
        }
        when (e){
            is ApiException -> {
                onError(e.code, e.msg);
            }
            else -> {
                onError(0, e.message);
            }
        }
    }

    abstract fun onSuccess(t: T)

    override fun onNext(t: BaseResponse<T>?) {
        resultNull = false
        onSuccess(t!!.content)
    }

    open fun onError(code: Int, msg: String?) {

    }

    constructor(v: IBaseView, dialog: ProgressDialog) {
        isHidden = true
        this.v = v
    }


}
