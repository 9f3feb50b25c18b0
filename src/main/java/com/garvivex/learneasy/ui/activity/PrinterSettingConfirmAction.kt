/*
 * Marks the dialog confirmed, then simulates a click on its confirm view, so the mark is already
 * set when the click runs.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.learneasy.dialog.QueryCompatDialog

class PrinterSettingConfirmAction(private val dialog: QueryCompatDialog) : () -> Unit {
    override fun invoke() {
        dialog.markConfirmed()
        dialog.getConfirmView().performClick()
    }
}
