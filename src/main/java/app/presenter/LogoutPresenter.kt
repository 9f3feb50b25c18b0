/*
 * Logs the user out. The method shows loading, calls the logout endpoint through
 * RxSchedulers.request, and on success asks the ReloadView to reload, ignoring the response body.
 * An attached view is required; it is checked first and then dereferenced with !!.
 */
package app.presenter

import app.view.ReloadView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter

class LogoutPresenter : BasePresenter<ReloadView>(), IPresenter<ReloadView> {

    inner class LogoutObserver(view: ReloadView) : BaseObsrver<Any>(view) {

        override fun onSuccess(t: Any?) {
            view?.showReload()
        }
    }

    fun logout() {
        checkViewAttached()
        view?.showLoading()
        val observable = apiService
                .getLogout()
                .compose(RxSchedulers.request(view!!.getContext()))
        addDisposable(observable.subscribeWith(LogoutObserver(view!!)))
    }

}
