/*
 * Singleton zero-argument factory that returns a fresh NewMatchPresenter on every invocation.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.learneasy.presenter.NewMatchPresenter

internal object NewMatchPresenterFactory : () -> NewMatchPresenter {
    override fun invoke(): NewMatchPresenter {
        return NewMatchPresenter()
    }
}
