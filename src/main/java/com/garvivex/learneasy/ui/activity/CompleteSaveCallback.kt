/*
 * Maps a dialog's two answers to NewMatchActivity navigation: confirm opens the question list and
 * cancel opens the camera.
 */
package com.garvivex.learneasy.ui.activity

import app.dialog.DialogCallback

class CompleteSaveCallback(private val activity: NewMatchActivity) : DialogCallback {
    override fun onConfirm() {
        NewMatchActivity.openQuestionListFromDialog(activity)
    }

    override fun onCancel() {
        NewMatchActivity.openCameraFromDialog(activity)
    }
}
