/*
 * Runs the activity's print setup when invoked, but skips it once the activity is finishing or
 * destroyed.
 */
package com.garvivex.learneasy.ui.activity

class AttemptGuideSetupAction(private val activity: PrintPreviewActivity) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runPrintSetup()
        }
    }
}
