/*
 * Fetches startup data for a CameraModeView (camera mode for a grade, app config and Harmony mode)
 * and registers the push id. Each method checks that the view is attached and builds a request
 * from apiService. It composes the request with RxSchedulers.request using the view's context and
 * subscribes an inner BaseObsrver subclass that passes the result to the view. Every subscription
 * is registered with addDisposable.
 */
package com.garvivex.learneasy.presenter

import app.learn.HarmonyChecker
import app.view.CameraModeView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.BaseResponse
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.AppConfigEntity
import com.garvivex.learneasy.entity.CameraModeEntity
import com.garvivex.learneasy.utils.PushHelper
import io.reactivex.schedulers.Schedulers

class MainPresenter : BasePresenter<CameraModeView>(), IPresenter<CameraModeView> {

    /**
     * gradeId is passed through as given, null included; the result reaches the view through
     * CameraModeObserver.showCameraMode.
     */
    fun loadCameraMode(gradeId: String?) {
        this.checkViewAttached()
        var disposable =
            apiService.cameraMode(gradeId).compose(RxSchedulers.request(view!!.getContext()))
                .subscribeWith(CameraModeObserver(view!!))
        addDisposable(disposable)
    }

    fun loadAppConfig(version: String, configversion: String) {
        this.checkViewAttached()
        var disposable = apiService.getAppConfig(version, configversion)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(AppConfigObserver(view!!))
        addDisposable(disposable)
    }

    fun isHarmony(){
        this.checkViewAttached()
        // subscribeOn(Schedulers.io()) sits upstream of both the map and RxSchedulers.request, so
        // it sets where subscription to the request starts.
        this.addDisposable(
            apiService.isHarmony().subscribeOn(Schedulers.io()).map{
                // when the server reports no Harmony device, fall back to the local check
                if (it.errCode == 0 && !it.content){
                    // Rebuilds the response, keeping errCode, errMsg and loginSessionId and
                    // replacing content with the local result. For example, errCode 0, content
                    // false and a local true gives the view true. A non-zero errCode or a true
                    // content passes through unchanged.
                    val deviceMessage = HarmonyChecker.isHarmonyOs()
                    BaseResponse(it.errCode, it.errMsg, it.loginSessionId, deviceMessage)
                }else{
                    it
                }
            }.compose(RxSchedulers.request(view!!.getContext()))
                .subscribeWith(HarmonyObserver(view!!)))
    }

    fun savePushId(pushId:String){
        checkViewAttached()
        // The notification status is read from PushHelper at call time and sent with the push id.
        this.addDisposable(apiService.savePushId(pushId, notice = PushHelper.getNotificationStatus(view!!.getContext()))
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(PushIdObserver(view!!)))
    }

    inner class CameraModeObserver(view: CameraModeView) :
        BaseObsrver<CameraModeEntity>(view) {
        override fun onSuccess(t: CameraModeEntity?) {
            view?.showCameraMode(t!!)
        }
    }
    inner class AppConfigObserver(view: CameraModeView) :
        BaseObsrver<AppConfigEntity>(view) {
        override fun onSuccess(t: AppConfigEntity?) {
            view?.showAppConfig(t!!)
        }
    }

    inner class HarmonyObserver(view: CameraModeView):BaseObsrver<Boolean>(view){
        override fun onSuccess(t: Boolean?) {
            view?.setHarmonyMode(t!!)
        }
    }

    inner class PushIdObserver(view: CameraModeView) : BaseObsrver<Any>(view){
        /**
         * Nothing is shown on success; the subscription exists so the request runs and is tracked
         * by addDisposable.
         */
        override fun onSuccess(t: Any?) {

        }
    }
}
