/*
 * Requests one page of chat time records, with the first argument fixed to true, and hands the
 * parsed AiDetailEntity to showAiDetail after showing the loading state. pageNo and pageSize pass
 * through unchanged, and the view must be attached when loadChatRecords is called.
 */
package app.presenter

import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.AiDetailEntity
import app.view.AiDetailView

class ChatRecordPresenter : BasePresenter<AiDetailView>(), IPresenter<AiDetailView> {

    fun loadChatRecords(pageNo: Int, pageSize: Int) {
        checkViewAttached()
        view?.showLoading()
        val obs = apiService.listChatTimeRecords(true, pageNo, pageSize)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<AiDetailEntity>(view!!) {
                override fun onSuccess(t: AiDetailEntity?) {
                    view?.showAiDetail(t!!)
                }

            })
        addDisposable(obs)
    }
}
