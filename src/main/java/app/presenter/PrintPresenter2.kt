/*
 * Runs the print flow for a paper. It loads a print template configuration, requests a print for a
 * paper and template, refreshes a fileKey, and polls once whether the file behind a key has
 * finished processing. Every request follows the same path: checkViewAttached, the API call,
 * RxSchedulers.request with the view's context, a BaseObsrver built with false, then
 * addDisposable. The first three error handlers call super.onError and then dismiss the view's
 * loading state. The poll skips both and reports the print as started instead.
 */
package app.presenter

import app.view.PrintView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.PrintConfigEntity
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.PrintV2Entity
import com.garvivex.learneasy.entity.QueryFinishEntity
import java.util.concurrent.TimeUnit

class PrintPresenter2 : BasePresenter<PrintView>(), IPresenter<PrintView> {


    /**
     * 获取打印配置模板
     * @param paperId: 试卷ID
     * */
    fun loadPrintConfig(paperId: String?) {
        checkViewAttached()
        // The first argument is fixed at 2 for every config request; only paperId varies between
        // calls.
        apiService.getPrintConfig(2, paperId)
            .compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(object : BaseObsrver<PrintConfigEntity>(view!!, false) {
                override fun onSuccess(info: PrintConfigEntity?) {
                    view?.showPrintConfig(info!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.dismissLoading()
                }
            })?.let { addDisposable(it) }
    }


    /**
     * 获取打印结果
     * @param paperId:试卷ID
     * @param templateId:打印模板ID
     * */
    fun loadVocabularyPrint(paperId: String?, templateId: Int?) {
        checkViewAttached()
        // paperId and templateId are both nullable and passed through unchecked, so a null goes to
        // the API as is.
        apiService.getVocabularyBooksPrint(paperId, templateId)
            .compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(object : BaseObsrver<PrintEntity>(view!!, false) {
                override fun onSuccess(info: PrintEntity?) {
                    view?.showPrintResult(info!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.dismissLoading()
                }

            })?.let { addDisposable(it) }
    }


    /**
     * 刷新fileKey
     * */
    fun refreshFileKey(fileKey: String) {
        checkViewAttached()
        // The loading indicator is shown here and is dismissed on error.
        view?.showLoading()
        apiService.reGetFileKey(fileKey)
            .compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(object : BaseObsrver<PrintV2Entity>(view!!, false) {
                override fun onSuccess(info: PrintV2Entity?) {
                    view?.showPrintV2(info!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.dismissLoading()
                }
            })?.let { addDisposable(it) }

    }


    /**
     * 延迟500毫秒后查询文件处理是否完成
     * @param fileKey fileKey
     * */
    fun pollQueryFinish(fileKey: String) {
        checkViewAttached()
        // The true flag is delayError, so a failure is also held back until the 500 ms pause ends.
        // Each call issues one query with no repeat, so any further polling must come from another
        // call.
        apiService.getCuozibenQueryFinish(fileKey)
            ?.delay(500, TimeUnit.MILLISECONDS, true)
            ?.compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(object : BaseObsrver<QueryFinishEntity>(view!!, false) {
                override fun onSuccess(info: QueryFinishEntity?) {
                    // info is forwarded even when null, unlike the other callbacks here, which
                    // dereference it with info!!.
                    view?.showQueryFinished(info)
                }

                // super.onError is not called and loading is not dismissed; any failure of the
                // poll is reported to the view as the print having started.
                override fun onError(e: Throwable) {
                    view?.showPrintStarted()
                }
            })?.let { addDisposable(it) }
    }

}
