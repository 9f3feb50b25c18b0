/*
 * Turns the edit-child dialog's confirm into a presenter save for the home fragment, passing name,
 * grade, code and class but not childId.
 */
package com.garvivex.learneasy.ui.fragment

import app.dialog.EditChildDialog

class ChildSelectCallback(
    private val fragment: HomeFragment,
) : EditChildDialog.OnChildConfirmListener{
    override fun onConfirm(
        childId: Int,
        childName: String,
        grade: Int,
        code: String,
        classId: Int?
    ) {
        fragment.presenter.saveChild(
            childName,
            grade,
            code,
            classId
        )
    }
}
