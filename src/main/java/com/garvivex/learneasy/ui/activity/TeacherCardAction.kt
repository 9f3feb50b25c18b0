/*
 * Dismisses the dialog, then calls showQuestions on the entity, where the wrongbook action calls
 * applyQuestions.
 */
package com.garvivex.learneasy.ui.activity

import android.app.Dialog
import com.garvivex.learneasy.entity.QueryPrintQuestionsEntity

class TeacherCardAction(
    private val dialog: Dialog,
    private val activity: PrintPreviewActivity,
    private val entity: QueryPrintQuestionsEntity
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        activity.showQuestions(entity)
    }
}
