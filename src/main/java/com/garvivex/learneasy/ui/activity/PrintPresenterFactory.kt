/*
 * Singleton factories that build a new presenter on every call: one builds a PrintPresenter, the
 * other a PrintPresenter3.
 */
package com.garvivex.learneasy.ui.activity

import app.presenter.PrintPresenter3
import presenter.PrintPresenter

object PrintPresenterFactory : () -> PrintPresenter {
    override fun invoke(): PrintPresenter {
        return PrintPresenter()
    }
}

internal object ZiCiPrintPresenterFactory : Function0<PrintPresenter3> {
    override fun invoke() = PrintPresenter3()
}
