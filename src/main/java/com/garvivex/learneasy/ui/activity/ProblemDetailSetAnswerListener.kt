/*
 * Submits a SetAnswerDialog answer for ProblemDetailActivity. The activity's problem id is added
 * as a string, the map goes to the presenter and the dialog closes if it is still showing.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.learneasy.dialog.SetAnswerDialog
import java.util.HashMap

class ProblemDetailSetAnswerListener(
    private val activity: ProblemDetailActivity,
    private val dialog: SetAnswerDialog
) : SetAnswerDialog.SaveListener {
    override fun onSave(map: Map<String, String>) {
        // The map must be a HashMap at runtime or this cast throws; any existing problemId key is
        // overwritten.
        val submitData = map as HashMap<String, String>
        submitData["problemId"] = ProblemDetailActivity.getProblemId(activity).toString()
        ProblemDetailActivity.getPresenter(activity).submitAnswer(submitData)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun onDismiss() {}
}
