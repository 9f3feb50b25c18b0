/*
 * Drives one popup of a list, where index.element picks the entry in popupList that dialog shows:
 * confirm opens that entry's action and logs a tracking event, and close hands the entries after
 * it to the fragment.
 */
package com.garvivex.learneasy.ui.fragment

import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.entity.PopupSus
import app.dialog.PopupDialog
import kotlin.jvm.internal.Ref

class PopupCallback(
    private val dialog:PopupDialog,
    private val popupList:List<PopupSus>,
    private val index:Ref.IntRef,
    private val fragment: HomeFragment,
) : PopupDialog.PopupActionListener{
    override fun onDismiss() {
    }

    override fun onConfirm() {
        dialog.dismiss()
        fragment.openAction(popupList[index.element].action)
        TrackEventUtil.onTrack(
            fragment.requireContext(),
            "index_layer_ad"
        )
    }

    override fun close() {
        dialog.dismiss()
        var popupListtemp: List<PopupSus>?
        popupListtemp = try {
            // At the last index this gives an empty list; an index beyond size throws, and null is
            // passed on instead.
            popupList.subList(index.element + 1, popupList.size)
        } catch (e: Exception) {
            null
        }
        try {
            fragment.showPopupSus(popupListtemp)
        } catch (e: Exception) {
        }

    }
}
