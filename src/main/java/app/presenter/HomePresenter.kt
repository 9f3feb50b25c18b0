/*
 * Runs the home screen's network calls. Each method checks the view, usually shows loading, sends
 * one apiService request through the request(context) transformer and hands the body to a HomeView
 * callback inside a BaseObsrver. Every subscription goes to addDisposable. Creating a child and
 * both edit calls end in showHomeChild. Switching grade and saving the push id only signal the
 * view and do not use the body.
 */
package app.presenter

import android.annotation.SuppressLint
import app.view.HomeView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers.Companion.request
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.BannerListEntity
import com.garvivex.learneasy.entity.ChildEntity
import com.garvivex.learneasy.entity.ClassChild
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.HomeEntity
import com.garvivex.learneasy.utils.PushHelper

/**
 * Presenter for HomeView built on BasePresenter, which supplies view, apiService,
 * checkViewAttached and addDisposable to every method here.
 */
class HomePresenter : BasePresenter<HomeView>(), IPresenter<HomeView> {
    /**
     * 埋点
     */
    @SuppressLint("CheckResult")
    fun trackEvent(eventId: String, deviceId: String) {
        // Runs first in every method; the chain below still dereferences view with !!, so a view
        // that is null here throws NullPointerException.
        checkViewAttached()
        // The tracking call shows no loading indicator and passes null as its middle argument;
        // IgnoreResultObserver drops any successful body, so the view gets no success callback.
        val disposable = apiService.eventTrack(eventId, null, deviceId)
                .compose(request(view!!.getContext()))
                .subscribeWith(IgnoreResultObserver(view!!))
        addDisposable(disposable)
    }

    /**
     * 保存孩子
     */
    @SuppressLint("CheckResult")
    fun saveChild(childName: String, grade: Int, code: String, classId: Int?) {
        checkViewAttached()
        view?.showLoading()
        // Creates a child from name, grade, code and an optional classId; a null classId is passed
        // to apiService as it is.
        val disposable = apiService.getSaveChild(childName, grade, code, classId)
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<ChildEntity>(view!!) {
                    override fun onSuccess(t: ChildEntity?) {
                        // The body must be non-null; t!! throws on a null ChildEntity before
                        // showHomeChild runs.
                        view?.showHomeChild(t!!)
                    }
                })
        addDisposable(disposable)
    }

    @SuppressLint("CheckResult")
    fun editChild(childName: String, id: Int, classId: Int?) {
        checkViewAttached()
        view?.showLoading()
        // Edits by id with only name and optional classId; unlike editCodeChild, grade and code
        // are not sent.
        val disposable = apiService.getEditChild(childName, id, classId)
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<ChildEntity>(view!!) {
                    override fun onSuccess(t: ChildEntity?) {
                        // Same callback as saveChild, so the view cannot tell a create from an
                        // edit by this call alone.
                        view?.showHomeChild(t!!)
                    }
                })
        addDisposable(disposable)
    }

    @SuppressLint("CheckResult")
    fun editCodeChild(childName: String, grade: Int, code: String, id: Int, classId: Int?) {
        checkViewAttached()
        view?.showLoading()
        // Edit variant that also resends grade and code for the child id.
        val disposable = apiService.getEditCodeChild(childName, grade, code, id, classId)
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<ChildEntity>(view!!) {
                    override fun onSuccess(t: ChildEntity?) {
                        view?.showHomeChild(t!!)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * 年级列表
     */
    fun loadGradeAdult(grade: Int) {
        checkViewAttached()
        view?.showLoading()
        // getGradeAdult takes no parameters; grade is only carried through to showHomeGrades with
        // the fetched list, so loadGradeAdult(3) delivers (list, 3).
        val disposable = apiService.getGradeAdult()
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<List<GradeEntity>>(view!!) {
                    override fun onSuccess(t: List<GradeEntity>?) {
                        view?.showHomeGrades(t!!, grade)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * 首页首屏
     */
    @SuppressLint("CheckResult")
    fun loadHomePage(grade: Int) {
        checkViewAttached()
        view?.showLoading()
        val disposable = apiService.getHomePage(grade)
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<HomeEntity>(view!!) {
                    override fun onSuccess(t: HomeEntity?) {
                        view?.showHome(t!!)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * 首页banner
     */
    @SuppressLint("CheckResult")
    fun loadBannerList() {
        checkViewAttached()
        view?.showLoading()
        val disposable = apiService.getPageBannerList()
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<BannerListEntity>(view!!) {
                    override fun onSuccess(t: BannerListEntity?) {
                        view?.showBanners(t!!)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * 切换年级
     */
    @SuppressLint("CheckResult")
    fun switchGrade(grade: Int, code: String) {
        checkViewAttached()
        view?.showLoading()
        // The body is ignored; success only calls hideHomeLoading, so the caller learns that the
        // call finished but gets no returned data.
        val disposable = apiService.getSwitchGrade(grade, code)
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<Any>(view!!) {
                    override fun onSuccess(t: Any?) {
                        view?.hideHomeLoading()
                    }
                })
        addDisposable(disposable)
    }

    /**
     * 首页有班级孩子
     */
    @SuppressLint("CheckResult")
    fun loadClassChild(gradeEntityList: List<GradeEntity>) {
        checkViewAttached()
        view?.showLoading()
        // Sends the fixed string "1" as the query argument; gradeEntityList is not sent and is
        // only forwarded with the ClassChild to showHomeClassChildren.
        val disposable = apiService.queryClassChild("1")
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<ClassChild>(view!!) {
                    override fun onSuccess(t: ClassChild?) {
                        view?.showHomeClassChildren(gradeEntityList,t!!)
                    }
                })
        addDisposable(disposable)
    }

    @SuppressLint("CheckResult")
    fun savePushId(pushId: String) {
        checkViewAttached()
        // The notice argument is the notification status that PushHelper reads from the view's
        // context at call time, sent with pushId; no loading indicator is shown.
        val disposable = apiService.savePushId(pushId, notice =
                PushHelper.getNotificationStatus(view!!.getContext()))
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<Any>(view!!) {
                    override fun onSuccess(t: Any?) {
                        // Success calls showHomeEmpty whatever the body holds.
                        view?.showHomeEmpty()
                    }
                })
        addDisposable(disposable)

    }
}
