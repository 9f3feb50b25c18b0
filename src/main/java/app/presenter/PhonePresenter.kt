/*
 * Submits a mobile number with a code through getChangePhone and requests SMS codes through
 * sendSms. Each call shows loading first and needs an attached view. Results go to the view's
 * generic state methods, and the response bodies are ignored.
 */
package app.presenter

import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import app.view.RefreshableView

class PhonePresenter : BasePresenter<RefreshableView>(), IPresenter<RefreshableView> {

    fun changePhone(mobile: String, code: String) {
        checkViewAttached()
        view?.showLoading()
        val obs = BasePresenter.apiService.getChangePhone(mobile, code)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                override fun onSuccess(t: Any?) {
                    // A successful change is reported through showRetry.
                    view?.showRetry()
                }
            })
        addDisposable(obs)
    }

    fun sendSmsCode(mobile: String, sceneId: Int) {
        checkViewAttached()
        view?.showLoading()
        val obs = BasePresenter.apiService.sendSms(mobile, sceneId)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                override fun onSuccess(t: Any?) {
                    // A sent code is reported through showError.
                    view?.showError()
                }
            })
        addDisposable(obs)
    }
}
