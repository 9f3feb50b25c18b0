/*
 * When invoked, marks the new-user guide's print result step finished, dismisses the dialog and
 * only then applies the entity's questions to the activity.
 */
package com.garvivex.learneasy.ui.activity

import android.app.Dialog
import com.garvivex.learneasy.entity.QueryPrintQuestionsEntity
import com.garvivex.learneasy.utils.NewUserGuideManager

class NextStepApplyAction(
    private val dialog: Dialog,
    private val activity: PrintPreviewActivity,
    private val entity: QueryPrintQuestionsEntity
) : () -> Unit {
    override fun invoke() {
        NewUserGuideManager.finishPrintResultStep()
        dialog.dismiss()
        activity.applyQuestions(entity)
    }
}
