/*
 * Singleton factory function that builds a new GradePresenter on each call.
 */
package com.garvivex.learneasy.ui.activity

import app.presenter.GradePresenter

internal object LnWebViewGradePresenterFactory : () -> GradePresenter {
    override fun invoke(): GradePresenter {
        return GradePresenter()
    }
}
