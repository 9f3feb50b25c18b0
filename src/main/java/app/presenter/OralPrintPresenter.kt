/*
 * Runs two print requests for a PrintFileView: a check on whether a paper file has finished, keyed
 * by fileKey, and an oral print for a paper id. Both apply RxSchedulers.request with the view's
 * context, send the reply to the view and register the subscription with addDisposable.
 */
package app.presenter

import app.view.PrintFileView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.QueryFinishEntity
import java.util.concurrent.TimeUnit

class OralPrintPresenter :BasePresenter<PrintFileView>(), IPresenter<PrintFileView>{


    fun queryPaperFinish(fileKey:String){
        checkViewAttached()
        // With delayError set to true, delay holds back both the reply and any error for 500 ms,
        // so a failure also reaches the view half a second late.
        val observable = BasePresenter.apiService.getPaperQueryFinish(fileKey).delay(500,TimeUnit.MILLISECONDS,true)
        observable.compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(object :BaseObsrver<QueryFinishEntity>(view!!,false){
            override fun onSuccess(t: QueryFinishEntity?) {
                view?.showPrintQueried(t,fileKey)
            }

            // This replaces the base error handling instead of extending it, so on failure the
            // view only gets the file key back.
            override fun onError(e: Throwable) {
                view?.showPrintFileKey(fileKey)
            }
        }).let {
            addDisposable(it)
        }
    }
    fun startOralPrint(paperId:Int){
        checkViewAttached()
       val observable = BasePresenter.apiService.oralPrint(paperId)
        observable.compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(OralPrintObserver(view!!)).let {
            addDisposable(it)
        }
    }

    inner class OralPrintObserver(view: PrintFileView):
        BaseObsrver<PrintEntity>(view) {
        override fun onSuccess(t: PrintEntity?) {
            view?.showPrintEntity(t!!)
        }
    }
}
