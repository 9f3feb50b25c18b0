/*
 * Presenter contract that binds to and unbinds from an IBaseView.
 */
package com.garvivex.common.base

interface IPresenter<V : IBaseView> {
    fun attachView(mRootView: V)
    fun detachView()
}
