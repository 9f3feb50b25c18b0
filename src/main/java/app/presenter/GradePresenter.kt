/*
 * Fetches the adult grade list and reports a photo-upload result, passing each reply to a
 * GradeListView. Both methods apply RxSchedulers.request with the view's context, subscribe an
 * observer and register it with addDisposable. The view must be attached, because both methods
 * dereference it with !!.
 */
package app.presenter

import app.view.GradeListView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.GradeEntity

class GradePresenter : BasePresenter<GradeListView>(), IPresenter<GradeListView>{



    /**
     * Shows loading before the request, and the options list reaches the view through
     * GradeObserver.
     */
    fun loadAdultGrades(){
        checkViewAttached()
        view?.showLoading()
       BasePresenter.apiService.getGradeAdult().compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(GradeObserver(view!!)).let {
            addDisposable(it)
        }
    }

    inner class GradeObserver(view: GradeListView):
        BaseObsrver<List<GradeEntity>>(view) {
        override fun onSuccess(t: List<GradeEntity>?) {
           view?.showGradeOptions(t!!)
        }
    }
    /**
     * The two trailing nulls are sent as they are. s and the JsBridge callback come back to the
     * view with the Boolean reply, so the view can answer through the bridge.
     */
    fun uploadPhotoResult(s: String?, type: Int, resultJson: String?, function: CallBackFunction) {
        checkViewAttached()
        BasePresenter.apiService.photoUploadResult(s,type,resultJson,null,null).compose(
            RxSchedulers.request(
                view!!.getContext()
            )
        ).subscribeWith(object : BaseObsrver<Boolean>(view!!){
            override fun onSuccess(t: Boolean?) {
                view?.showTransactionResult(t!!,s,function)
            }
        }).let {
            addDisposable(it)
        }
    }
}
