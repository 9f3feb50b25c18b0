/*
 * Shared function object whose invoke does nothing.
 */
package com.garvivex.learneasy.ui.activity

object PostUIProcessNoop : () -> Unit {
    override fun invoke() {
    }
}
