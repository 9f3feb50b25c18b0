/*
 * Function object that asks the print preview activity to refresh its preview when invoked.
 */
package com.garvivex.learneasy.ui.activity

class PrinterSettingRefreshAction(private val activity: PrintPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.refreshPreview()
    }
}
