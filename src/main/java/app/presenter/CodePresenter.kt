/*
 * Submits a code string through getCode and forwards the returned CodeEntity to showCode. The view
 * is told to show loading first and must be attached, because view!! is read while the request is
 * built.
 */
package app.presenter

import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.CodeEntity
import app.view.CodeView

class CodePresenter : BasePresenter<CodeView>(), IPresenter<CodeView> {


    fun verifyCode(code: String) {
        checkViewAttached()
        view?.showLoading()
        val obs = BasePresenter.apiService.getCode(code)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<CodeEntity>(view!!) {
                override fun onSuccess(t: CodeEntity?) {
                    view?.showCode(t!!)
                }

            })
        addDisposable(obs)
    }
}
