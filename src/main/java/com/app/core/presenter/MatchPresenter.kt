package com.app.core.presenter

import com.app.core.contract.MatchView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.MatchEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.Video
import com.garvivex.learneasy.entity.VideoDetailEntity
import okhttp3.RequestBody

/** Matching the boxed questions of a photo to the question bank, and saving each page. */
class MatchPresenter : BasePresenter<MatchView>(), IPresenter<MatchView> {

    /**
     * Matches one group of boxes. [showError] is true for the group on screen: its failure is
     * reported like any request error; the groups fetched ahead fail quietly.
     */
    fun matchBoxes(body: RequestBody, boxes: List<Box>, showError: Boolean) {
        checkViewAttached()
        if (showError) view?.showLoading()
        addDisposable(apiService.getMatch(body)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<MatchEntity>(view!!, showError) {
                override fun onSuccess(t: MatchEntity?) {
                    if (t == null || t.matchQuestions.isEmpty()) {
                        view?.markBoxError(boxes)
                        if (showError) view?.onEmptyState()
                    } else {
                        view?.onMatchResult(t, boxes)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    view?.markBoxError(boxes)
                    if (showError) super.onError(code, msg)
                }
            }))
    }

    fun getHandImage(transactionId: String, subTaskId: Int, imageUrl: String) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(apiService.getHandRemove(transactionId, subTaskId, imageUrl)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<String>(view!!) {
                override fun onSuccess(t: String?) {
                    if (!t.isNullOrEmpty()) view?.showHandImage(t)
                }
            }))
    }

    fun getVideoDetail(video: Video) {
        checkViewAttached()
        addDisposable(apiService.getVideoDetail(video.textbookId, video.videoKey)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<VideoDetailEntity>(view!!, false) {
                override fun onSuccess(t: VideoDetailEntity?) {
                    if (t != null) view?.playVideo(t, video)
                }
            }))
    }

    /** Records the video as watched; the view then asks for it again. */
    fun addWatchRecord(textbookId: Int, videoKey: String) {
        checkViewAttached()
        addDisposable(apiService.getVideoFinish(textbookId, videoKey)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!, false) {
                override fun onSuccess(t: Any?) {
                    view?.onRefresh()
                }
            }))
    }

    fun getSubjectList() {
        checkViewAttached()
        view?.showLoading()
        addDisposable(apiService.getSubjectManager()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<SubjectManagerEntity>(view!!) {
                override fun onSuccess(t: SubjectManagerEntity?) {
                    if (t != null) view?.showSubjectDialog(t)
                }
            }))
    }

    /** The grades to choose from; "ADULT" is not offered. */
    fun getGradeList() {
        checkViewAttached()
        view?.showLoading()
        addDisposable(apiService.getGradeAdult()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<List<GradeEntity>>(view!!) {
                override fun onSuccess(t: List<GradeEntity>?) {
                    view?.showGradeDialog(t.orEmpty().filter { it.code != "ADULT" })
                }
            }))
    }

    fun saveGrade(grade: Int, code: String) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(apiService.getSwitchGrade(grade, code)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                override fun onSuccess(t: Any?) {
                    view?.saveGradeSetting()
                }
            }))
    }

    /** The answer of a saved question (SetAnswerDialog's fields plus transactionId and subTaskId). */
    fun saveAnswer(params: HashMap<String, String>) {
        checkViewAttached()
        addDisposable(apiService.getSubmitAnswer(params)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!, false) {
                override fun onSuccess(t: Any?) {
                }
            }))
    }

    /** Saves the page as handwriting: the typed text and the handwriting-free image. */
    fun saveHandAnswer(
        transactionId: String, subTaskId: Int, imageUrl: String,
        courseId: Int, handRemoveUrl: String, completeTransaction: Boolean, answerText: String
    ) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(apiService.getHandleSubmit(transactionId, subTaskId, imageUrl, courseId, handRemoveUrl, completeTransaction, answerText)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                override fun onSuccess(t: Any?) {
                    view?.onQuestionSaved(transactionId, subTaskId, false)
                }
            }))
    }

    /** Saves the page as the matched question [questionId]. */
    fun saveQuestion(
        transactionId: String, subTaskId: Int, imageUrl: String,
        courseId: Int, questionId: String, needReplenishAnswer: Boolean, completeTransaction: Boolean
    ) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(apiService.getSubmit(transactionId, subTaskId, imageUrl, courseId, questionId, completeTransaction)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                override fun onSuccess(t: Any?) {
                    view?.onQuestionSaved(transactionId, subTaskId, needReplenishAnswer)
                }
            }))
    }
}
