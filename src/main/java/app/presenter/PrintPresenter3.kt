/*
 * Issues the print-preview screen's requests: time records, paper print files, renaming, print
 * config, template compatibility, direct-print tips and printer saving. Every method builds an
 * apiService call, applies RxSchedulers.request with the view's context, subscribes an observer
 * and registers the subscription with addDisposable. The observers push results to
 * PrintPreviewView and differ mainly in how they handle errors. Some call the base handler and
 * then dismissLoading, one adds a follow-up call, and some replace the base handler entirely.
 * Every method dereferences view with !!, so the view must be attached.
 */
package app.presenter

import app.view.PrintConfigPresenter
import app.view.PrintPreviewView
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.PrintConfigEntity
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.PrinterDirectPrintTipsEntity
import com.garvivex.learneasy.entity.QueryCompatModel
import com.garvivex.learneasy.entity.QueryFinishEntity
import com.garvivex.learneasy.entity.SavePrinterDirectPrintEntity
import java.util.concurrent.TimeUnit

class PrintPresenter3 :BasePresenter<PrintPreviewView>(),PrintConfigPresenter{


    /**
     * Shows loading and sends paperId as a string. On success it asks the view to hide the view
     * identified by hideId, and the Boolean reply itself is never inspected.
     */
    fun addTimeRecord(templateId: Int,paperId:Int,hideId:Int){
        checkViewAttached()
        view?.showLoading()
        val observable = BasePresenter.apiService.addTime(templateId,paperId.toString())
        observable.compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(object : BaseObsrver<Boolean>(view!!){
            override fun onSuccess(t: Boolean?) {
               view?.hideView(hideId)
            }
        }).let {
            addDisposable(it)
        }
    }
     /**
      * templateId may be null and is passed through unchanged, while paperId is sent as a string,
      * so 42 becomes "42".
      */
     fun loadPaperPrint(paperId: Int,templateId: Int?) {
        checkViewAttached()
        val observable = BasePresenter.apiService.getPaperPrint(paperId.toString(),templateId)
        observable.compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(PaperPrintObserver(view!!)).let {
            addDisposable(it)
        }
    }
     fun queryPaperFinish(fileKey:String){
        checkViewAttached()
        // Because delayError is true, a failed query is also delayed by 500 ms before onError
        // runs.
        val observable = BasePresenter.apiService.getPaperQueryFinish(fileKey).delay(500,TimeUnit.MILLISECONDS,true)
        observable.compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(object :BaseObsrver<QueryFinishEntity>(view!!,false){
            override fun onSuccess(t: QueryFinishEntity?) {
                view?.showFileQueried(t,fileKey)
            }

            // There is no super call, so the base error handling is skipped and the view only
            // receives the file key.
            override fun onError(e: Throwable) {
                view?.showFileKey(fileKey)
            }
        }).let {
            addDisposable(it)
        }
    }
     /**
      * On success the view only hides its print loading, and the Any payload is ignored.
      */
     fun renamePaper(paperId:Int,paperName: String){
        checkViewAttached()
        BasePresenter.apiService.getPaperReName(paperId.toString(),paperName).compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(RenameObserver(view!!)).let {
            addDisposable(it)
        }

    }

    fun loadPrintConfig(){
        checkViewAttached()
        // Same request as loadPrintSettings; only the observer differs.
        BasePresenter.apiService.getPrintConfig(1).compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(PrintConfigLoadObserver(view!!)).let {
            addDisposable(it)
        }
    }


     /**
      * templateId is already a string here, unlike the Int ids that the other requests convert.
      */
     fun queryCompatibility(templateId:String){
        checkViewAttached()
        BasePresenter.apiService.queryCompatible(templateId).compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(CompatibleObserver(view!!)).let {
            addDisposable(it)
        }
    }

     fun loadPrinterDirectTips(){
        checkViewAttached()
        BasePresenter.apiService.queryPrinterDirectPrintTips().compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(PrinterTipsObserver(view!!)).let {
            addDisposable(it)
        }
    }

    fun loadPrintSettings(){
        checkViewAttached()
       // Same call as loadPrintConfig, but a failure does not dismiss loading.
       BasePresenter.apiService.getPrintConfig(1).compose(
           RxSchedulers.request(
               view!!.getContext()
           )
       ).subscribeWith(PrintSettingsObserver(view!!)).let {
           addDisposable(it)
       }
    }

    /**
     * printerValue is sent as given, and SavePrinterObserver checks whether the save succeeded.
     */
    fun savePrinterDirectPrint(templateId:Int,printerValue:String){
        checkViewAttached()
        BasePresenter.apiService.savePrinter(templateId,printerValue).compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(SavePrinterObserver(view!!)).let {
            addDisposable(it)
        }

    }

    /**
     * Handles the reply to getSavePrintConfig by showing the returned config. On failure it runs
     * the base handler and then dismisses loading.
     */
    inner class PrintConfigObserver(view: PrintPreviewView):
        BaseObsrver<PrintConfigEntity>(view,false) {
        override fun onSuccess(t: PrintConfigEntity?) {
            view?.showPrintConfigLoaded(t!!)
        }

        override fun onError(e: Throwable) {
          super.onError(e)
            view?.dismissLoading()
        }
    }

    /**
     * Passes the print file to the view. A failure runs the base handler and then dismisses
     * loading.
     */
    inner class PaperPrintObserver(view: PrintPreviewView):
        BaseObsrver<PrintEntity>(view,false) {
        override fun onSuccess(t: PrintEntity?) {
            view?.showPrintFile(t!!)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            view?.dismissLoading()
        }
    }

    inner class RenameObserver(view: PrintPreviewView):
        BaseObsrver<Any>(view,false) {
        override fun onSuccess(t: Any?) {
            view?.hidePrintLoading()
        }
    }

    /**
     * Mirrors PrintConfigObserver, and only loadPrintConfig uses it.
     */
    inner class PrintConfigLoadObserver(view: PrintPreviewView):
        BaseObsrver<PrintConfigEntity>(view,false) {
        override fun onSuccess(t: PrintConfigEntity?) {
            view?.showPrintConfigLoaded(t!!)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            view?.dismissLoading()
        }
    }

    inner class CompatibleObserver(view: PrintPreviewView):
        BaseObsrver<QueryCompatModel>(view,false) {
        override fun onSuccess(t: QueryCompatModel?) {
            view?.showCompatResult(t!!)
        }

        /**
         * This overrides the code-and-message error overload, not the Throwable one, so errors
         * reported with a code reach showPrintCancelled after the base handling.
         */
        override fun onError(code: Int, msg: String?) {
            super.onError(code, msg)
            view?.showPrintCancelled()
        }
    }

    // Tips are hidden when none come back or the request fails
    inner class PrinterTipsObserver(view: PrintPreviewView):
        BaseObsrver<PrinterDirectPrintTipsEntity>(view,false) {
        /**
         * A null payload counts as no tips, so the print dialog is dismissed instead of showing
         * them.
         */
        override fun onSuccess(t: PrinterDirectPrintTipsEntity?) {
            if (t == null) {
                view?.dismissPrintDialog()
            } else {
                view?.showDirectPrintTips(t)
            }
        }

        /**
         * This skips the base handler, and a failure simply dismisses the dialog.
         */
        override fun onError(e: Throwable) {
            view?.dismissPrintDialog()
        }
    }

    inner class PrintSettingsObserver(view: PrintPreviewView):
        BaseObsrver<PrintConfigEntity>(view,false) {
        override fun onSuccess(t: PrintConfigEntity?) {
            view?.showPrintConfigLoaded(t!!)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }

    inner class SavePrinterObserver(view: PrintPreviewView):
        BaseObsrver<SavePrinterDirectPrintEntity>(view,false) {
        override fun onSuccess(t: SavePrinterDirectPrintEntity?) {
            // The view is copied into a local so the null check smart-casts for the calls below.
            // If the view is gone, nothing happens.
            val current = view
            if (current != null) {
                // A null reply and a reply with saveResult false both show the toast below instead
                // of calling showDirectPrintSaved.
                if (t != null && t.saveResult) {
                    current.showDirectPrintSaved(t)
                } else {
                    current.getContext().showToast("保存打印机失败，请重试")
                }
            }
        }
    }

    /**
     * Implements PrintConfigPresenter by sending the four print flags after four leading nulls,
     * with any null flag passed through as null. The response is a PrintConfigEntity, which
     * PrintConfigObserver hands to the view.
     */
    override fun getSavePrintConfig(
        printDanci: Boolean?,
        printShiyi: Boolean?,
        printTenWordEnglish: Boolean?,
        printTenWordChinese: Boolean?
    ) {
        BasePresenter.apiService.getSavePrintConfig(
           null,
            null,
            null,
            null,
            printDanci,
            printShiyi,
            printTenWordEnglish,
            printTenWordChinese
        ).compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(PrintConfigObserver(view!!))
            .let {
                addDisposable(it)
            }
    }
}
