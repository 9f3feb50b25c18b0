/*
 * Drives a child-profile screen through ChildView by making one server call per method and handing
 * the decoded result back to the view. Every method runs the same steps in order:
 * checkViewAttached, showLoading, build the call from apiService, compose it with
 * RxSchedulers.request using the view's context, subscribe a BaseObsrver bound to the view, then
 * pass the returned Disposable to addDisposable.
 */
package app.presenter

import app.view.ChildView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.ChildEntity
import com.garvivex.learneasy.entity.ClassChild
import com.garvivex.learneasy.entity.CuotiEntity
import com.garvivex.learneasy.entity.GradeEntity

class ChildPresenter : BasePresenter<ChildView>(), IPresenter<ChildView>  {

    /**
     * The Int argument is never sent to the server; it is carried into the callback and returned
     * unchanged beside the fetched grades, so loadAdultGrades(2) ends in showGradeList(grades, 2).
     */
    fun loadAdultGrades(it: Int) {
        checkViewAttached()
        view?.showLoading()
        val observable = apiService.getGradeAdult()
                .compose(RxSchedulers.request(view!!.getContext()))
        val disposable = observable.subscribeWith(object : BaseObsrver<List<GradeEntity>>(view!!) {
            override fun onSuccess(t: List<GradeEntity>?) {
                // The t!! means a success with a null body throws here rather than giving the view
                // a null list.
                view?.showGradeList(t!!, it)

            }
        })
        addDisposable(disposable)
    }

    /**
     * The response is typed Any and its value is ignored; success only calls hideChildLoading, so
     * the view gets no data back from this call.
     */
    fun switchGrade(grade: Int, code: String) {
        checkViewAttached()
        view?.showLoading()
        val observable = apiService.getSwitchGrade(grade, code)
                .compose(RxSchedulers.request(view!!.getContext()))
        val disposable = observable.subscribeWith(object : BaseObsrver<Any>(view!!) {
            override fun onSuccess(t: Any?) {
                view?.hideChildLoading()
            }
        })
        addDisposable(disposable)
    }

     /**
      * The grade list is not part of the request; the callback captures it so that
      * showClassChildren receives the caller's grades and the fetched ClassChild together.
      */
     fun loadClassChildren(gradeEntityList: List<GradeEntity>) {
         checkViewAttached()
         view?.showLoading()
         // The query argument is always the string "1", whatever grades were passed in.
         val observable = apiService.queryClassChild("1")
                 .compose(RxSchedulers.request(view!!.getContext()))
         val disposable = observable.subscribeWith(object : BaseObsrver<ClassChild>(view!!) {
             override fun onSuccess(t: ClassChild?) {
                 view?.showClassChildren(gradeEntityList, t!!)

             }
         })
         addDisposable(disposable)
     }
     /**
      * Creating, editing by id and editing with a new grade and code all report through showChild,
      * so the view handles the returned ChildEntity the same way in all three cases; a null
      * classId is forwarded as is.
      */
     fun saveChild(childName: String, grade: Int, code: String, classId: Int?) {
         checkViewAttached()
         view?.showLoading()
         val observable = apiService.getSaveChild(childName, grade, code, classId)
                 .compose(RxSchedulers.request(view!!.getContext()))
         val disposable = observable.subscribeWith(object : BaseObsrver<ChildEntity>(view!!) {
             override fun onSuccess(t: ChildEntity?) {
                 view?.showChild(t!!)

             }
         })
         addDisposable(disposable)
     }
     /**
      * Unlike editCodeChild, this sends only the name, the id and the class, with no grade or
      * code.
      */
     fun editChild(childName: String, id: Int, classId: Int?) {
         checkViewAttached()
         view?.showLoading()
         val observable = apiService.getEditChild(childName, id, classId)
                 .compose(RxSchedulers.request(view!!.getContext()))
         val disposable = observable.subscribeWith(object : BaseObsrver<ChildEntity>(view!!) {
             override fun onSuccess(t: ChildEntity?) {
                 view?.showChild(t!!)

             }
         })
         addDisposable(disposable)
     }
     fun editCodeChild(childName: String, grade: Int, code: String, id: Int, classId: Int?) {
         checkViewAttached()
         view?.showLoading()
         val observable = apiService.getEditCodeChild(childName, grade, code, id, classId)
                 .compose(RxSchedulers.request(view!!.getContext()))
         val disposable = observable.subscribeWith(object : BaseObsrver<ChildEntity>(view!!) {
             override fun onSuccess(t: ChildEntity?) {
                 view?.showChild(t!!)

             }
         })
         addDisposable(disposable)
     }

    /**
     * This takes no arguments and hands the fetched CuotiEntity to showCuoti.
     */
    fun loadFlawSweep() {
        checkViewAttached()
        view?.showLoading()
        val observable = apiService.flawSweeper()
                .compose(RxSchedulers.request(view!!.getContext()))
        val disposable = observable.subscribeWith(object : BaseObsrver<CuotiEntity>(view!!) {
            override fun onSuccess(t: CuotiEntity?) {
                view?.showCuoti(t!!)
            }
        })
        addDisposable(disposable)
    }
}
