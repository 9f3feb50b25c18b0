package com.garvivex.learneasy.ui.activity

import app.dialog.SaveCourseDialog

class PaperNameListener(private val activity: PrintPreviewActivity) : SaveCourseDialog.OnSaveListener {
    override fun onSubjectSaved(paperName: String) {
        // A new paper takes the name locally and then creates the task; an existing one is renamed
        // through the presenter first.
        if (activity.isNewPaper()) {
            activity.setPaperNameText(paperName)
            activity.onPrintTaskCreated()
        } else {
            activity.getPresenter().renamePaper(activity.getPrinterId(), paperName)
            activity.setPaperNameText(paperName)
        }
    }
}
