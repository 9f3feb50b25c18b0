/*
 * Handles the buttons of one popup in a queue of popups, and reads the current position from a
 * shared mutable index. Confirm dismisses the popup, opens the current popup's action and records
 * a tracking event. Close dismisses it and hands the remaining popups to the activity to show
 * next.
 */
package com.garvivex.learneasy.ui.activity

import app.dialog.PopupDialog
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.entity.PopupSus
import com.garvivex.learneasy.utils.ActionManager
import kotlin.jvm.internal.Ref

class PopupActionListener(
    private val dialog: PopupDialog,
    private val popups: List<PopupSus>,
    private val index: Ref.IntRef,
    private val activity: PrintPreviewActivity
) : PopupDialog.PopupActionListener {
    override fun onConfirm() {
        dialog.dismiss()
        val action = popups[index.element].action
        ActionManager.openAction(activity, action)
        TrackEventUtil.onTrack(activity, "index_layer_ad")
    }

    override fun onDismiss() {
    }

    override fun close() {
        dialog.dismiss()
        var subList: List<PopupSus>? = null
        try {
            // The remaining popups start after the current one. For example, with 4 popups, index
            // 1 gives items 2 and 3 and index 3 gives an empty list. If subList throws, subList
            // stays null and null is passed on.
            subList = popups.subList(index.element + 1, popups.size)
        } catch (e: Exception) {
        }
        try {
            activity.showPopupQueue(subList)
        } catch (e: Exception) {
        }
    }
}
