package com.garvivex.learneasy.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs [dismiss] when the observed owner is destroyed, so a dialog never outlives its activity or
 * fragment (see dismissOnLifecycle).
 */
class MyDialogLifecycleObserver(private val dismiss: () -> Unit) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            dismiss()
        }
    }
}
