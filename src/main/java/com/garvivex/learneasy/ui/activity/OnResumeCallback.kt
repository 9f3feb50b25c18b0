/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package com.garvivex.learneasy.ui.activity

internal object OnResumeCallback : Function0<Unit> {
    override fun invoke() {

    }

}
