/*
 * Base for presenters: keeps the attached view, collects the Rx subscriptions of its requests so
 * detachView disposes them together, and shares one ApiService across presenters, rebuilt only
 * when the base URL changes.
 */
package com.garvivex.learneasy.base

import com.garvivex.common.base.IBaseView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.CommonUrl
import com.garvivex.common.net.RetrofitManager
import com.garvivex.learneasy.api.ApiService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A presenter holds its view while attached and disposes its requests when detached. */
open class BasePresenter<V : IBaseView> : IPresenter<V> {

    var view: V? = null
        private set

    private val disposables = CompositeDisposable()

    override fun attachView(mRootView: V) {
        view = mRootView
    }

    override fun detachView() {
        view = null
        // clear() disposes every added request but leaves the container usable, so the presenter
        // can be attached again and add new ones.
        disposables.clear()
    }

    fun checkViewAttached() {
        if (view == null) throw IllegalStateException("Call attachView(view) before asking the presenter for data")
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    companion object {
        private var cached: Pair<String, ApiService>? = null

        /** The app's server API at [CommonUrl.BASE_URL]. */
        val apiService: ApiService
            /**
             * The cached service is reused only while BASE_URL still equals the URL it was built
             * for; otherwise a service is built from the current URL and cached with it.
             */
            @Synchronized get() = cached?.takeIf { it.first == CommonUrl.BASE_URL }?.second
                ?: RetrofitManager.getRetrofit(CommonUrl.BASE_URL).create(ApiService::class.java)
                    .also { cached = CommonUrl.BASE_URL to it }
    }
}
