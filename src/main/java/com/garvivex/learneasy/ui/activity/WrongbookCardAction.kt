/*
 * Dismisses the dialog, then applies the entity's questions. NextStepApplyAction takes the same
 * steps and also updates the guide.
 */
package com.garvivex.learneasy.ui.activity

import android.app.Dialog
import com.garvivex.learneasy.entity.QueryPrintQuestionsEntity

class WrongbookCardAction(
    private val dialog: Dialog,
    private val activity: PrintPreviewActivity,
    private val entity: QueryPrintQuestionsEntity
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        activity.applyQuestions(entity)
    }
}
