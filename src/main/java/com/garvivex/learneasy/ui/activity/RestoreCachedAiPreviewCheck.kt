/*
 * Calls the activity's downloaded-file handler with the stored name, but only if that name still
 * equals the activity's current printer name.
 */
package com.garvivex.learneasy.ui.activity

class RestoreCachedAiPreviewCheck(private val name: String, private val activity: PrintPreviewActivity) : () -> Unit {
    override fun invoke() {
        if (name == activity.getPrinterName()) {
            activity.onFileDownloaded(name)
        }
    }
}
