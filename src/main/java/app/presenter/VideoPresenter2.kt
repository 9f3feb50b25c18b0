/*
 * Loads the video list for a textbook. loadVideoItems checks the view, shows loading and requests
 * getVideoItem(textBookId) through request(context). On success it passes the list to
 * showVideoItems, and the subscription is kept through addDisposable.
 */
package app.presenter

import android.annotation.SuppressLint
import app.view.VideoListView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers.Companion.request
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.VideoItemEntity

class VideoPresenter2:BasePresenter<VideoListView>(), IPresenter<VideoListView> {
    /**
     * 视频列表
     */
    @SuppressLint("CheckResult")
    fun loadVideoItems(textBookId:Int){
        checkViewAttached()
        view?.showLoading()
        val disposable = apiService.getVideoItem(textBookId)
                .compose(request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<List<VideoItemEntity>>(view!!) {
                    override fun onSuccess(t: List<VideoItemEntity>?) {
                        // t!! throws on a null list; an empty list is passed on as it is.
                        view?.showVideoItems(t!!)
                    }
                })
        addDisposable(disposable)
    }
}
