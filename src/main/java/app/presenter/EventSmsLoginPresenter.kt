/*
 * Sends three login-screen requests and routes the results to a LoginView: an event-tracking ping,
 * an SMS code request and a one-click login by access token. Each method follows the same path. It
 * checks that a view is attached, builds the apiService call and composes RxSchedulers.request
 * with the view's context. It then subscribes a matching observer and passes the subscription to
 * addDisposable. The view must stay attached while the call is built, since it is dereferenced
 * with !!.
 */
package app.presenter

import app.view.LoginView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.LoginEntity

class EventSmsLoginPresenter : BasePresenter<LoginView>(), IPresenter<LoginView> {

    /**
     * This is nested rather than inner, so it cannot reach the presenter's members, and its empty
     * onSuccess makes tracking fire-and-forget.
     */
    class TrackEventObserver(view: LoginView) : BaseObsrver<Any>(view) {
        override fun onSuccess(t: Any?) {
        }
    }

    /**
     * No loading indicator is shown here, and the second eventTrack argument is always null.
     */
    fun trackEvent(eventId: String, deviceId: String) {
        checkViewAttached()

        val observable =
            apiService
                .eventTrack(eventId, null, deviceId)
                .compose(RxSchedulers.request(view!!.getContext()))
        addDisposable(observable.subscribeWith(TrackEventObserver(view!!)))
    }

    inner class SmsObserver(view: LoginView) : BaseObsrver<Any>(view) {
        override fun onSuccess(t: Any?) {
            view?.hideLogin()
        }
    }

    fun sendSms2(mobile: String, sceneId: Int) {
        checkViewAttached()
        view?.showLoading()
        val observable = apiService
            .sendSms(mobile, sceneId)
            .compose(RxSchedulers.request(view!!.getContext()))

        addDisposable(
            observable
                .subscribeWith(SmsObserver(view!!))
        )
    }

    inner class OneClickLoginObserver(view: LoginView) : BaseObsrver<LoginEntity>(view) {
        override fun onSuccess(t: LoginEntity?) {
            view?.showLogin(t!!)
        }
    }

    fun oneClickLogin(accessToken: String) {
        checkViewAttached()
        view?.showLoading()

        val observable = apiService
            .getOneClickLogin(accessToken)
            .compose(RxSchedulers.request(view!!.getContext()))

        addDisposable(
            observable.subscribeWith(
                OneClickLoginObserver(view!!)
            )
        )
    }
}
