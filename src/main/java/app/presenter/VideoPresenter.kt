/*
 * Reports a finished video and fetches playable URLs for VideoUrlView, with both calls keyed by
 * the same textBookId and videoKey pair. Each call checks attachment, composes the request with
 * the view's context and registers its Disposable, but only loadVideoUrl calls showLoading first.
 */
package app.presenter

import app.view.VideoUrlView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.VideoUrlEntity

class VideoPresenter : BasePresenter<VideoUrlView>(), IPresenter<VideoUrlView> {

    /**
     * This skips showLoading, and the untyped response is passed to showResult as is; a null body
     * throws at t!! instead.
     */
    fun markVideoFinished(textBookId: Int, videoKey: String) {
        checkViewAttached()
        val observable = apiService.getVideoFinish(textBookId, videoKey)
                .compose(RxSchedulers.request(view!!.getContext()))
        val disposable = observable.subscribeWith(object : BaseObsrver<Any>(view!!) {
            override fun onSuccess(t: Any?) {
                view?.showResult(t!!)
            }
        })
        addDisposable(disposable)
    }

    fun loadVideoUrl(textBookId: Int, videoKey: String) {
        checkViewAttached()
        view?.showLoading()
        // The same textBookId and videoKey pair used by markVideoFinished selects the URL here.
        val observable = apiService.getVideoUrl(textBookId, videoKey)
                .compose(RxSchedulers.request(view!!.getContext()))
        val disposable = observable.subscribeWith(object : BaseObsrver<VideoUrlEntity>(view!!) {
            override fun onSuccess(t: VideoUrlEntity?) {
                // The VideoUrlEntity is handed straight to showVideoUrl; a null body throws at t!!
                // instead of reaching the view.
                view?.showVideoUrl(t!!)
            }
        })
        addDisposable(disposable)
    }
}
