/*
 * Function object that asks the dialog to focus its input when invoked.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.learneasy.dialog.QueryCompatDialog

class PrinterSettingFocusAction(private val dialog: QueryCompatDialog) : () -> Unit {
    override fun invoke() {
        dialog.focusInput()
    }
}
