/*
 * Fetches the customer post URL list with queryCustomerPostUrl and passes the parsed list of
 * PostUrlEntity to onPostUrlsLoaded, after showing loading. The view must be attached when
 * loadPostUrls is called, since view!! is read while the request is built.
 */
package app.presenter

import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.PostUrlEntity
import app.view.PostUrlView

class PostUrlPresenter : BasePresenter<PostUrlView>(), IPresenter<PostUrlView> {

    fun loadPostUrls() {
        checkViewAttached()
        view?.showLoading()
        val obs = BasePresenter.apiService.queryCustomerPostUrl()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<List<PostUrlEntity>>(view!!) {
                override fun onSuccess(t: List<PostUrlEntity>?) {
                    view?.onPostUrlsLoaded(t!!)
                }

            })
        addDisposable(obs)
    }
}
