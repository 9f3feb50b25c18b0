/*
 * Gives tracking calls a success handler that does nothing, so their response bodies are dropped.
 */
package app.presenter

import app.view.HomeView
import com.garvivex.common.rx.scheduler.BaseObsrver

/**
 * 埋点忽略结果
 */
class IgnoreResultObserver(homeView: HomeView) : BaseObsrver<Any>(homeView) {
    override fun onSuccess(t: Any?) {

    }
}
