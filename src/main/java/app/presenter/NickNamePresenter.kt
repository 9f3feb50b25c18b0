/*
 * Submits a new nickname through getChangeNickName and, on success, calls showEmpty on the view,
 * ignoring the response body. The view must be attached when changeNickName runs, as view!! is
 * read while the stream is built.
 */
package app.presenter

import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import app.view.EmptyStateView

class NickNamePresenter : BasePresenter<EmptyStateView>(), IPresenter<EmptyStateView> {


    fun changeNickName(nickName: String) {
        checkViewAttached()
        view?.showLoading()
        val obs = BasePresenter.apiService.getChangeNickName(nickName)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                override fun onSuccess(t: Any?) {
                    view?.showEmpty()
                }

            })
        addDisposable(obs)
    }
}
