/*
 * Handles a SetAnswerDialog save in NewMatchActivity: it tags the answer map with the task's ids,
 * submits it through the activity's presenter and closes the dialog. onDismiss advances the
 * activity with goNext.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.learneasy.dialog.SetAnswerDialog
import java.util.HashMap

class NewMatchSetAnswerListener(
    private val task: NewMatchActivity.TaskInfo,
    private val activity: NewMatchActivity,
    private val dialog: SetAnswerDialog
) : SetAnswerDialog.SaveListener {
    override fun onSave(map: Map<String, String>) {
        // The cast fails unless the map is a HashMap at runtime, and both ids are written into
        // that same map, replacing any existing entries.
        val submitParams = map as HashMap<String, String>
        submitParams["transactionId"] = task.transactionId
        submitParams["subTaskId"] = task.subTaskId
        NewMatchActivity.presenterOf(activity).submitAnswer(submitParams)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun onDismiss() {
        NewMatchActivity.goNext(activity)
    }
}
