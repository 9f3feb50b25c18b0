/*
 * Fetches the user's centre data once and hands it to the attached view, passing the subscription
 * to addDisposable.
 */
package app.presenter

import app.view.MyCentreView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.MyCentreEntity

class CentrePresenter : BasePresenter<MyCentreView>(), IPresenter<MyCentreView> {

    /**
     * Requires an attached view: there is no checkViewAttached call, so view!! throws when no view
     * is set.
     */
    fun loadMyCentre() {
        apiService.getMyCentre()
            .compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(object : BaseObsrver<MyCentreEntity>(view!!) {
                override fun onSuccess(info: MyCentreEntity?) {
                    view?.showCentre(info!!)
                }
            })?.let { addDisposable(it) }
    }
}
