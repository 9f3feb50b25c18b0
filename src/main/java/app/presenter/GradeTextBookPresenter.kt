/*
 * Presenter for a grade screen. It loads the grade list, switches the grade, and loads the video
 * textbook for a grade. Each method checks that the view is attached and shows loading. It then
 * composes the API call with RxSchedulers.request using the view's context and subscribes with a
 * BaseObsrver tied to the view. The returned disposable is registered through addDisposable.
 * Results go back to the view only through onSuccess.
 */
package app.presenter

import app.view.GradeView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.VideoTextBookEntity

class GradeTextBookPresenter : BasePresenter<GradeView>(), IPresenter<GradeView> {

    fun loadGrades() {
        // This must run before the view!! calls below, which assume an attached view.
        checkViewAttached()
        view?.showLoading()
        val disposable = BasePresenter.apiService.getGradeAdult().compose(RxSchedulers.request(view!!.getContext())).subscribeWith(object : BaseObsrver<List<GradeEntity>>(view!!) {
            override fun onSuccess(data: List<GradeEntity>?) {
                // Keeps every grade whose code is not "ADULT", so codes [A, ADULT, B] become [A,
                // B].
                val filter = data?.filter { gradeEntity ->
                    gradeEntity.code != "ADULT"
                }
                view?.showGrades(filter!!)
            }
        })

        addDisposable(disposable)
    }

    fun switchGrade(grade: Int, code: String) {
        checkViewAttached()
        view?.showLoading()
        // Nothing from the response is used, and success only calls hideGradeLoading.
        val disposable = BasePresenter.apiService.getSwitchGrade(grade, code).compose(RxSchedulers.request(view!!.getContext())).subscribeWith(object : BaseObsrver<Any>(view!!) {
            override fun onSuccess(data: Any?) {
                view?.hideGradeLoading()
            }
        })

        addDisposable(disposable)
    }

    fun loadVideoTextBook(grade: Int) {
        checkViewAttached()
        view?.showLoading()
        val disposable = BasePresenter.apiService.videoTextBook(grade).compose(RxSchedulers.request(view!!.getContext())).subscribeWith(object : BaseObsrver<VideoTextBookEntity>(view!!) {
            override fun onSuccess(data: VideoTextBookEntity?) {
                // The response is handed to the view as received, so it may be null.
                view?.showVideoTextBook(data)
            }
        })
        addDisposable(disposable)
    }

}
