/*
 * Presenter for the print preview screen. Each method requests data through getDataManager(),
 * applies RxSchedulers.request with the attached view's context, subscribes with a BaseObsrver,
 * and hands the result to a matching PrintView callback. Every resulting subscription is passed to
 * add(). All methods except queryPrintConfig call finish() before starting a new request.
 */
package com.garvivex.learneasy.presenter

import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.PrintConfigEntity
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.QueryFinishEntity
import app.mvp.print.view.PrintView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class PrintPreviewPresenter: BasePresenter<PrintView>(), IPresenter<PrintView> {


    /**
     * type and fileKey are passed unchanged to getPrintResource; fileKey may be null. The t!! in
     * onSuccess throws if a success arrives with a null body.
     */
    fun loadPrintData(type: Int , fileKey: Int?) {
        finish()

        // view!! throws if no view is attached when the request starts. The callback uses
        // view? because the view may be gone by the time the response arrives.
        val disposable = getDataManager().getPrintResource(type,fileKey)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<PrintEntity>(view!!,false){

                override fun onSuccess(t: PrintEntity?) {
                    view?.onPrintDataLoaded(t!!)
                }
            })

        add(disposable)

    }

    // Polls every 500 ms until the server reports the paper as finished
    fun getPaperQueryFinish(fileKey: String) {
        finish()
        view?.showLoading()
        // interval emits its first tick after 500 ms, not immediately, so the first status request
        // goes out half a second after the call.
        val disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
            .flatMap {
                getDataManager().getPrintFinish(fileKey)
            }
            .compose(RxSchedulers.request(view!!.getContext()))
            .takeUntil {
                // takeUntil passes on the item whose content.finish is true and then completes,
                // which stops the interval and ends polling.
                it.content.finish
            }.subscribeWith(object :BaseObsrver<QueryFinishEntity>(view!!,false){
                override fun onSuccess(t: QueryFinishEntity?) {
                    // Copying view into a local val lets the null check smart-cast it for the call
                    // below.
                    val view = view
                    if (view != null && t?.finish == true){
                        view.onPaperQueryFinished(t)
                    }
                }
            })

        add(disposable)
    }



    fun savePaperName(type: Int,paperName: String) {
        finish()
        val disposable = getDataManager().savePaperName(type,paperName)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object :BaseObsrver<Any>(view!!,false){
                // The response body is typed Any and ignored; only success matters here.
                override fun onSuccess(t: Any?)
               {
                    view?.onPaperNameSaved()
                }
            })

        add(disposable)
    }


   //  加载打印配置

    fun getPrintConfig(){
        finish()
        val disposable = getDataManager().loadPrintConfig()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object :BaseObsrver<PrintConfigEntity>(view!!,false){
                override fun onSuccess(t: PrintConfigEntity?)
                {
                    view?.onPrintConfigLoaded(t!!)
                }
            })

        add(disposable)
    }


     // 获取保存的配置

     fun queryPrintConfig(portraitPrint: Boolean ,printDefinition : Boolean ,isDefaultLoad: Boolean){
         // The three flags are forwarded as-is. Unlike the other loaders, finish() is not called
         // first.
         val disposable = getDataManager().queryPrintConfig(portraitPrint,printDefinition,isDefaultLoad)
             .compose(RxSchedulers.request(view!!.getContext()))
             .subscribeWith(object :BaseObsrver<PrintConfigEntity>(view!!,false){
                 override fun onSuccess(t: PrintConfigEntity?)
                 {
                     view?.onPrintConfigQueried(t!!)
                 }
             })

         add(disposable)
     }
}
