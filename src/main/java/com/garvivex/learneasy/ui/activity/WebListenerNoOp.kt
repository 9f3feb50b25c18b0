/*
 * Shared do-nothing callback for places that require a no-argument function.
 */
package com.garvivex.learneasy.ui.activity

internal object WebListenerNoOp : () -> Unit {
    override fun invoke() {}
}
