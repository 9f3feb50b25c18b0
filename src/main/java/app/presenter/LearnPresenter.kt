/*
 * Drives an image-box submission screen. Its methods submit answers, save a schema, load
 * subject-manager data, report a photo check result, pre-match a box and upload a box image, and
 * each response goes to an ImageBoxSubmitView. Every method follows one pattern:
 * checkViewAttached, build the apiService call, compose RxSchedulers.request with the view's
 * context, subscribe an observer, and register it with addDisposable. Named inner observers serve
 * submitSimple, saveSchema and loadSubjectManager. The last three methods use anonymous observers
 * that capture extra arguments, so those values return to the view alongside the response.
 */
package app.presenter

import json.JsonUtils
import app.view.ImageBoxSubmitView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.PreMatchEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.SubmitV3Entity
import okhttp3.RequestBody

class LearnPresenter : BasePresenter<ImageBoxSubmitView>(), IPresenter<ImageBoxSubmitView> {

    inner class SubmitObserver(
        view: ImageBoxSubmitView
    ) : BaseObsrver<SubmitV3Entity>(view) {
        override fun onSuccess(t: SubmitV3Entity?) {
            view?.showSubmitResultV3(t!!)
        }
    }


    /**
     * Shows loading first, and the SubmitObserver hands the resulting SubmitV3Entity to
     * showSubmitResultV3.
     */
    fun submitSimple(
        body: RequestBody
    ) {
        checkViewAttached()
        view?.showLoading()
        val observable = apiService
            .getSimpleSubmit(body)
            .compose(RxSchedulers.request(view!!.getContext()))
        addDisposable(observable.subscribeWith(SubmitObserver(view!!)))
    }

    /**
     * The response body is ignored, and success only hides the submit loading state.
     */
    inner class SaveSchemaObserver(view: ImageBoxSubmitView) : BaseObsrver<Any>(view) {
        override fun onSuccess(t: Any?) {
            view?.hideSubmitLoadingR()
        }
    }

    fun saveSchema(
        schema: String
    ) {
        checkViewAttached()
        val observable = apiService
            .getSaveSchema(schema)
            .compose(RxSchedulers.request(view!!.getContext()))
        addDisposable(observable.subscribeWith(SaveSchemaObserver(view!!)))
    }

    inner class SubjectManagerObserver(view: ImageBoxSubmitView) : BaseObsrver<SubjectManagerEntity>(view) {
        override fun onSuccess(t: SubjectManagerEntity?) {
            view?.showSubjectSubmitResult(t!!)
        }
    }

    /**
     * This always shows the loading indicator; call loadSubjectManager(false) to refresh silently.
     */
    fun loadSubjectManagerDefault() {
        loadSubjectManager(true)
    }

    fun loadSubjectManager(showLoading: Boolean) {
        checkViewAttached()
        if (showLoading)
            view?.showLoading()
        val observable = apiService
            .getSubjectManager()
            .compose(RxSchedulers.request(view!!.getContext()))
        addDisposable(observable.subscribeWith(SubjectManagerObserver(view!!)))
    }

    /**
     * hand is never sent to the server. The anonymous observer holds it and gives it back with the
     * Boolean result, so hand "left" and a true response call showBoxCheckResult(true, "left").
     */
    fun uploadPhotoResult(
        hand: String?,
        transactionId: String?,
        type: Int,
        resultJson: String?,
        subTaskId: String?,
        rects: String?
    ) {

        checkViewAttached()
        val observable = apiService
            .photoUploadResult(transactionId, type, resultJson, subTaskId, rects)
            .compose(RxSchedulers.request(view!!.getContext()))
        addDisposable(observable.subscribeWith(
            object : BaseObsrver<Boolean>(view!!) {
                override fun onSuccess(b: Boolean?) {
                    view?.showBoxCheckResult(b!!, hand)
                }
            }))
    }


    /**
     * The single box is sent as a one-element JSON array: if JsonUtils.toJson(box) yields
     * {"id":1}, the request carries [{"id":1}]. handRemoveUrl is not sent; it is passed back with
     * box and the PreMatchEntity.
     */
    fun preMatch3(transactionId: String, handRemoveUrl: String, box: Box) {
        checkViewAttached()
        val observable = apiService
            .preMatch(transactionId, "[" + JsonUtils.toJson(box) + "]")
            .compose(RxSchedulers.request(view!!.getContext()))
        addDisposable(observable.subscribeWith(
            object : BaseObsrver<PreMatchEntity>(view!!) {
                override fun onSuccess(entity: PreMatchEntity?) {
                    view?.showPreMatchSubmit(box, handRemoveUrl, entity!!)
                }
            }))
    }

    /**
     * filePath is not part of the request. It stays in the observer's closure so the view receives
     * it together with the returned ImageBoxEntity.
     */
    fun uploadImageBox(requestBody: RequestBody, filePath: String) {
        checkViewAttached()
        val observable = apiService
            .getImageBox(requestBody)
            .compose(RxSchedulers.request(view!!.getContext()))
        addDisposable(
            observable.subscribeWith(
                object : BaseObsrver<ImageBoxEntity>(view!!) {
                    override fun onSuccess(imageBoxEntity: ImageBoxEntity?) {
                        view?.showImageBoxSubmitted(imageBoxEntity!!, filePath)
                    }
                }
            )
        )
    }
}
