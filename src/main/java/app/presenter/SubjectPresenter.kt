/*
 * Loads and changes the subject list shown by SubjectListView: one call reads it and three change
 * it by course id, by name, or by both. Every call, read or write, expects a full
 * SubjectManagerEntity back and sends it to showSubjectList, so after any change the view redraws
 * from the server's answer. Each call checks attachment, shows loading, composes the request with
 * the view's context and registers its Disposable.
 */
package app.presenter

import app.view.SubjectListView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.SubjectManagerEntity

class SubjectPresenter : BasePresenter<SubjectListView>(), IPresenter<SubjectListView>{

    fun loadSubjects() {
        checkViewAttached()
        view?.showLoading()
        val observable = apiService.getSubjectManager()
                .compose(RxSchedulers.request(view!!.getContext()))
        val disposable = observable.subscribeWith(object : BaseObsrver<SubjectManagerEntity>(view!!) {
            override fun onSuccess(t: SubjectManagerEntity?) {
                // The t!! throws if a success arrives with a null body, so showSubjectList is
                // never handed null.
                view?.showSubjectList(t!!)

            }
        })
        addDisposable(disposable)
    }

    /**
     * The presenter does not interpret operation; it is forwarded with courseId exactly as given.
     */
    fun updateCourse2(operation: Int, courseId: Int) {
        checkViewAttached()
        view?.showLoading()
        val observable = apiService.updateCourse(operation, courseId)
                .compose(RxSchedulers.request(view!!.getContext()))
        val disposable = observable.subscribeWith(object : BaseObsrver<SubjectManagerEntity>(view!!) {
            override fun onSuccess(t: SubjectManagerEntity?) {
                view?.showSubjectList(t!!)

            }
        })
        addDisposable(disposable)

    }

    /**
     * This takes only a name and no course id, and the refreshed list comes back the same way as
     * for the other changes.
     */
    fun createCourse2(operation: Int, courseName: String) {
        checkViewAttached()
        view?.showLoading()
        val observable = apiService.createCourse(operation, courseName)
                .compose(RxSchedulers.request(view!!.getContext()))
        val disposable = observable.subscribeWith(object : BaseObsrver<SubjectManagerEntity>(view!!) {
            override fun onSuccess(t: SubjectManagerEntity?) {
                view?.showSubjectList(t!!)

            }
        })
        addDisposable(disposable)

    }

    /**
     * A rename needs both the course id it targets and the new name, plus the same operation value
     * that is forwarded untouched.
     */
    fun renameCourse(operation: Int, courseId: Int, courseName: String) {
        checkViewAttached()
        view?.showLoading()
        val observable = apiService.reNameCourse(operation, courseId, courseName)
                .compose(RxSchedulers.request(view!!.getContext()))
        val disposable = observable.subscribeWith(object : BaseObsrver<SubjectManagerEntity>(view!!) {
            override fun onSuccess(t: SubjectManagerEntity?) {
                view?.showSubjectList(t!!)

            }
        })
        addDisposable(disposable)

    }


}
