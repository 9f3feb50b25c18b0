package com.garvivex.learneasy.ui.activity

import presenter.PrintPresenter

/**
 * Creates a fresh PrintPresenter on every call; nothing is cached.
 */
object PrintPresenterFactory : () -> PrintPresenter {
    override fun invoke(): PrintPresenter {
        return PrintPresenter()
    }
}
