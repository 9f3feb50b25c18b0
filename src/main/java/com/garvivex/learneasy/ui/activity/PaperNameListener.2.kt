package com.garvivex.learneasy.ui.activity

import app.dialog.SaveCourseDialog

/**
 * 保存试卷名称
 */
class PaperNameListener(
    private val activity: ZiCiPrintPreviewActivity,
) : SaveCourseDialog.OnSaveListener {
    /**
     * The presenter gets the new name first; the local copy is updated afterwards.
     */
    override fun onSubjectSaved(paperName: String) {
        activity.presenterOf.renamePaper(activity.paperId, paperName)
        activity.paperName = paperName
    }
}
