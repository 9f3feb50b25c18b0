/*
 * Save listeners for the paper name dialog. For a new paper, PaperNameListener shows the name and
 * then calls the activity's print-task-created hook. Otherwise it renames the paper through the
 * presenter, keyed by printer id, before updating the shown name. ZiCiPaperNameListener always
 * renames through its activity's presenter and stores the name on the activity.
 */
package com.garvivex.learneasy.ui.activity

import app.dialog.SaveCourseDialog

class PaperNameListener(private val activity: PrintPreviewActivity) : SaveCourseDialog.OnSaveListener {
    override fun onSubjectSaved(paperName: String) {
        if (activity.isNewPaper()) {
            activity.setPaperNameText(paperName)
            activity.onPrintTaskCreated()
        } else {
            activity.getPresenter().renamePaper(activity.getPrinterId(), paperName)
            activity.setPaperNameText(paperName)
        }
    }
}

/**
 * 保存试卷名称
 */
class ZiCiPaperNameListener(
    private val activity: ZiCiPrintPreviewActivity,
) : SaveCourseDialog.OnSaveListener {
    override fun onSubjectSaved(paperName: String) {
        activity.presenterOf.renamePaper(activity.paperId, paperName)
        activity.paperName = paperName
    }
}
