/*
 * Passes the edit-child dialog's confirm to the home fragment's presenter, picking one of two edit
 * calls by whether a code was entered.
 */
package com.garvivex.learneasy.ui.fragment

import android.text.TextUtils
import app.dialog.EditChildDialog

class ChildCodeCallback(
    private val fragment: HomeFragment,
) : EditChildDialog.OnChildConfirmListener{
    override fun onConfirm(
        childId: Int,
        childName: String,
        grade: Int,
        code: String,
        classId: Int?
    ) {

        // With an empty code, grade is not passed on; a non-empty code sends grade and code as
        // well.
        if (TextUtils.isEmpty(code)) {
            fragment.presenter.editChild(
                childName,
                childId,
                classId
            )
        } else {
            fragment.presenter.editCodeChild(
                childName,
                grade,
                code,
                childId,
                classId
            )
        }
    }
}
