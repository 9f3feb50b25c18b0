/*
 * Sends an event-tracking call, an SMS code request and a mobile login through the shared
 * apiService. Each is an Rx stream composed with RxSchedulers.request on the view's context and
 * subscribed with a BaseObsrver tied to the view. Every method needs an attached view, since
 * view!! is read while the stream is built. The resulting disposable is always handed to
 * addDisposable.
 */
package app.presenter

import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.LoginEntity
import app.view.LoginView

class AuthPresenter : BasePresenter<LoginView>(), IPresenter<LoginView> {


    fun trackEvent(eventId: String, deviceId: String) {
        checkViewAttached()
        // The reply is not used, because EventTrackObserver has an empty onSuccess, and unlike the
        // other calls no loading state is shown here.
        val obs = apiService.eventTrack(eventId, null, deviceId)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(EventTrackObserver(view!!))
        addDisposable(obs)
    }

    /**
     * A sent code is reported through hideLogin.
     */
    fun sendSmsCode(mobile: String, sceneId: Int) {
        checkViewAttached()
        view?.showLoading()
        val obs = BasePresenter.apiService.sendSms(mobile, sceneId)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                override fun onSuccess(t: Any?) {
                    view?.hideLogin()
                }

            })
        addDisposable(obs)
    }

    fun mobileLogin(mobile: String, msgCode: String, agreement: Boolean) {
        checkViewAttached()
        view?.showLoading()
        val obs = BasePresenter.apiService.getMobileLogin(mobile, msgCode, agreement)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<LoginEntity>(view!!) {
                // The parsed LoginEntity goes straight to showLogin, the only way the view learns
                // the login result.
                override fun onSuccess(t: LoginEntity?) {
                    view?.showLogin(t!!)
                }
            })
        addDisposable(obs)
    }


    class EventTrackObserver(view: LoginView) : BaseObsrver<Any>(view) {
        override fun onSuccess(t: Any?) {
        }
    }
}
