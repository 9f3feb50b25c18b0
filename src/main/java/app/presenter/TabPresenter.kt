/*
 * Loads the tab list for a given version and channel code and passes it to the attached view,
 * registering the subscription with addDisposable.
 */
package app.presenter

import app.view.TabView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.TabEntity

class TabPresenter : BasePresenter<TabView>(), IPresenter<TabView> {

    /**
     * 获取Tab列表
     *
     * @param version 版本编号
     * @param channel 渠道编号
     */
    fun loadTabs(version: String, channel: String) {

        // There is no checkViewAttached call, so view!! throws if no view is set; ?. lets a null
        // from getTabList skip the whole chain.
        apiService.getTabList(version, channel)
            ?.compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(object : BaseObsrver<TabEntity>(view!!) {
                override fun onSuccess(info: TabEntity?) {
                    view?.showTab(info!!)
                }
            })?.let { addDisposable(it) }
    }

}
