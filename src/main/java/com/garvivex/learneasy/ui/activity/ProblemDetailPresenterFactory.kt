/*
 * Object factory that returns a new ProblemDetailPresenter each time it is invoked.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.learneasy.presenter.ProblemDetailPresenter

internal object ProblemDetailPresenterFactory : () -> ProblemDetailPresenter {
    override fun invoke(): ProblemDetailPresenter {
        return ProblemDetailPresenter()
    }
}
