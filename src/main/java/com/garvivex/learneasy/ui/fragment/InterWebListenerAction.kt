/*
 * Empty callback object, passed where a popup needs a () -> Unit listener.
 */
package com.garvivex.learneasy.ui.fragment

/**
 * Popup 弹窗的回调，空实现。
 */
object InterWebListenerAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
