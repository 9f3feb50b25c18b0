package com.garvivex.learneasy.ui.activity

import app.presenter.PrintPresenter3

/**
 * Builds a new PrintPresenter3 on every call rather than reusing one.
 */
internal object PrintPresenterFactory : Function0<PrintPresenter3> {
    override fun invoke() = PrintPresenter3()
}
