/*
 * Wraps a view as a no-argument function that fires its click listener.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View

internal class CompleteSaveViewClick(
    private val view: View
) : () -> Unit {
    override fun invoke() {
        view.performClick()
    }
}
