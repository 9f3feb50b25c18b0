/*
 * Extension helpers that reach into a MaterialDialog's buttons layout to fetch an action button by
 * WhichButton, report button visibility and toggle a button's enabled state.
 */
package app.dialog2

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.internal.button.DialogActionButton

import views.ViewUtils

fun MaterialDialog.getActionButton(
    which: WhichButton,
): DialogActionButton {
    // Throws IllegalStateException when the dialog has no buttons layout.
    return checkNotNull(view.buttonsLayout?.actionButtons?.get(which.index)) {
        "The dialog does not have an attached buttons layout."
    }
}

fun MaterialDialog.hasActionButton(which: WhichButton): Boolean {
    return ViewUtils.isVisible(getActionButton(which))
}

fun MaterialDialog.hasActionButtons(): Boolean {
    // A missing layout or visible-button list counts as empty, so this returns false.
    return !(view.buttonsLayout?.visibleButtons?.isEmpty() ?: true)
}

fun MaterialDialog.setActionButtonEnabled(
    which: WhichButton,
    enabled: Boolean,
) {
    getActionButton(which).apply {
        isEnabled = enabled
    }
}
