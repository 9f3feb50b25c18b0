/*
 * Runs every callback in a list, in order, against one MaterialDialog.
 */
package app.dialog.callbacks

import com.afollestad.materialdialogs.MaterialDialog

fun List<(MaterialDialog) -> Unit>.invokeAll(dialog: MaterialDialog) {
    this.forEach { it.invoke(dialog) }
}
