package com.garvivex.learneasy.dialog

import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Observes the given lifecycle owner, or the dialog's window context when no owner is given.
 */
fun MaterialDialog.dismissOnLifecycle(owner: LifecycleOwner?= null): MaterialDialog {
    // An explicit owner takes precedence over the window context; if neither is a LifecycleOwner,
    // this throws IllegalStateException.
    val observer = MyDialogLifecycleObserver(::dismiss)
    (owner ?: windowContext as? LifecycleOwner
        ?: throw IllegalStateException("$windowContext is not a LifecycleOwner.")).lifecycle.addObserver(observer)

    return this
}
