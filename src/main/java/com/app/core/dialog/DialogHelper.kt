package com.app.core.dialog

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import app.dialog.DialogCallback

object DialogHelper {
    /** A two-button question; [iconRes] 0 shows no icon. It can only be left by a button. */
    fun showConfirmDialog(
        context: Context,
        title: String,
        negativeLabel: String,
        positiveLabel: String,
        @DrawableRes iconRes: Int,
        listener: DialogCallback
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setIcon(iconRes)
            .setCancelable(false)
            .setNegativeButton(negativeLabel) { _, _ -> listener.onCancel() }
            .setPositiveButton(positiveLabel) { _, _ -> listener.onConfirm() }
            .show()
    }
}
