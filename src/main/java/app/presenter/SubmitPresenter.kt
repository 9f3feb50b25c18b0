/*
 * Presenter for a submit screen. It saves a schema, submits a request body, loads subjects,
 * uploads a photo match result and requests a pre-match for a box. Every call checks the view is
 * attached, runs through RxSchedulers.request with the view's context, subscribes with a
 * BaseObsrver bound to the view, and registers its disposable. saveSchema chains into refresh,
 * which calls loadSubjects(true), so a successful save triggers a second request. Some methods
 * take values that are not sent to the API and are passed back to the view with the response
 * instead.
 */
package app.presenter

import app.view.SubmitView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.PreMatchEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.SubmitV3Entity
import json.JsonUtils
import okhttp3.RequestBody

class SubmitPresenter : BasePresenter<SubmitView>(), IPresenter<SubmitView> {

    /**
     * No loading indicator is shown while saving. On success the subjects are reloaded (refresh).
     */
    fun saveSchema(schema: String) {
        checkViewAttached()
        val disposable = BasePresenter.apiService.getSaveSchema(schema).compose(RxSchedulers.request(view!!.getContext())).subscribeWith(object : BaseObsrver<Any>(view!!) {
            override fun onSuccess(data: Any?) {
                refresh()
            }
        })


        addDisposable(disposable)
    }

    fun submit(body: RequestBody) {
        checkViewAttached()
        view?.showLoading()
        val disposable = BasePresenter.apiService.getSimpleSubmit(body).compose(RxSchedulers.request(view!!.getContext())).subscribeWith(object : BaseObsrver<SubmitV3Entity>(view!!) {
            override fun onSuccess(data: SubmitV3Entity?) {
                view?.showSubmitResult(data!!)
            }
        })

        addDisposable(disposable)
    }

    /**
     * Always shows loading, unlike a direct loadSubjects(false) call.
     */
    fun refresh() {
        loadSubjects(true)
    }

    fun loadSubjects(isShowLoading: Boolean) {
        checkViewAttached()
        // The flag only controls the loading indicator, and the request runs either way.
        if (isShowLoading) view?.showLoading()
        val disposable = BasePresenter.apiService.getSubjectManager().compose(RxSchedulers.request(view!!.getContext())).subscribeWith(object : BaseObsrver<SubjectManagerEntity>(view!!) {
            override fun onSuccess(data: SubjectManagerEntity?) {
                view?.showSubjectSubmit(data!!)
            }
        })
        addDisposable(disposable)
    }

    /**
     * pid is not sent to the API; it goes back to the view with the Boolean result so the caller
     * can tell which item was checked.
     */
    fun uploadPhotoResult(pid: String?, transactionId: String?,
                          matchType: Int,
                          resultJson: String?,
                          subTaskId: String?,
                          rects: String?) {
        // No loading indicator is shown for this upload.
        checkViewAttached()
        val disposable = BasePresenter.apiService.photoUploadResult(transactionId, matchType, resultJson, subTaskId, rects)
                .compose(RxSchedulers.request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<Boolean>(view!!) {
                    override fun onSuccess(data: Boolean?) {
                        view?.showBoxCheck(data!!, pid)
                    }
                })

        addDisposable(disposable)
    }


    /**
     * handRemoveUrl is not part of the request; it is returned to the view together with the same
     * box and the PreMatchEntity response.
     */
    fun preMatch2(transactionId: String, handRemoveUrl: String, box: Box) {
        checkViewAttached()
        // the box is sent as a single-element JSON array
        val disposable = BasePresenter.apiService.preMatch(transactionId, "[" + JsonUtils.toJson(box) + "]").compose(RxSchedulers.request(view!!.getContext())).subscribeWith(object : BaseObsrver<PreMatchEntity>(view!!) {
            override fun onSuccess(data: PreMatchEntity?) {
                view?.showPreMatch(box, handRemoveUrl, data!!)
            }
        })

        addDisposable(disposable)
    }


}
