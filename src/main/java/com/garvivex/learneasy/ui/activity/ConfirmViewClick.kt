/*
 * Adapts a view into a no-argument callback that runs performClick on it.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View

internal class ConfirmViewClick(
    private val view: View
) : () -> Unit {
    override fun invoke() {
        view.performClick()
    }
}
