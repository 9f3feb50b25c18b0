/*
 * Backs the paper screen. Each method checks the view, shows loading, sends one apiService request
 * through request(context) and passes the result to a PaperView callback inside a BaseObsrver,
 * then registers the subscription with addDisposable. The config, flash-card record and paper-ID
 * queries hand their bodies to the view. Deletion ignores its body and only calls
 * hidePaperLoading.
 */
package app.presenter

import android.annotation.SuppressLint
import app.view.PaperView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers.Companion.request
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.GroupRecordEntity
import com.garvivex.learneasy.entity.PaperConfig
import com.garvivex.learneasy.entity.PaperIdsEntity

class PaperPresenter3 : BasePresenter<PaperView>(), IPresenter<PaperView> {
    /**
     * 作业配置
     */
    @SuppressLint("CheckResult")
    fun loadPaperConfig() {
        checkViewAttached()
        view?.showLoading()
        val disposable = apiService.getPaperConfig()
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<PaperConfig>(view!!) {
                    override fun onSuccess(t: PaperConfig?) {
                        // showPaperConfig needs a non-null body; t!! throws otherwise.
                        view?.showPaperConfig(t!!)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * 闪卡统计
     */
    @SuppressLint("CheckResult")
    fun loadGroupRecord(params: HashMap<String, Int>, currentDate: Boolean){
        checkViewAttached()
        view?.showLoading()
        // params and currentDate go to getGroupRecord unchanged; loadPaperIds sends the same pair
        // to selectAll, so both queries can use one filter map.
        val disposable = apiService.getGroupRecord(params,currentDate)
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<GroupRecordEntity>(view!!){
                    override fun onSuccess(t: GroupRecordEntity?) {
                        // t!! throws if the response gives a null GroupRecordEntity.
                        view?.showGroupRecord(t!!)
                    }
                })
        addDisposable(disposable)

    }

    /**
     * 删除作业
     */
    @SuppressLint("CheckResult")
    fun deletePapers(paperIds: String) {
        checkViewAttached()
        view?.showLoading()
        // paperIds is one String passed as it is; no splitting or checking happens here.
        val disposable = apiService.paperDelete(paperIds)
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<Any>(view!!) {
                    override fun onSuccess(t: Any?) {
                        // Success ignores the body and only calls hidePaperLoading.
                        view?.hidePaperLoading()
                    }
                })
        addDisposable(disposable)
    }

    /**
     * 查出作业ID
     */
    @SuppressLint("CheckResult")
    fun loadPaperIds(params: HashMap<String, Int>, currentDate: Boolean) {
        checkViewAttached()
        view?.showLoading()
        val disposable = apiService.selectAll(params, currentDate)
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<PaperIdsEntity>(view!!) {
                    override fun onSuccess(t: PaperIdsEntity?) {
                        view?.showPaperIds(t!!)
                    }
                })
        addDisposable(disposable)
    }
}
