/*
 * Returns the checkbox prompt from a MaterialDialog's buttons layout, throwing instead of
 * returning null.
 */
package app.dialog.checkbox

import android.widget.CheckBox
import androidx.annotation.CheckResult
import com.afollestad.materialdialogs.MaterialDialog

@CheckResult fun MaterialDialog.getCheckBoxPrompt(): CheckBox {
    view.buttonsLayout?.checkBoxPrompt?.run {
        return this
    }
    // Also reached when the layout exists but holds no checkbox.
    throw IllegalStateException("The dialog does not have an attached buttons layout.")
}
