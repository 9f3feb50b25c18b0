/*
 * When invoked, dismisses the dialog first and then asks the activity to run its query again.
 */
package com.garvivex.learneasy.ui.activity

import android.app.Dialog

class PrintResultDismissAction(private val dialog: Dialog, private val activity: PrintPreviewActivity) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        activity.runQueryRefresh()
    }
}
