/*
 * Serves as a no-argument factory function that returns a new HomePresenter on every call.
 */
package com.garvivex.learneasy.ui.fragment

import app.presenter.HomePresenter

/** Creates a new [HomePresenter]. */
internal object HomePresenterProvider : () -> HomePresenter {
    override fun invoke(): HomePresenter = HomePresenter()
}
