package com.garvivex.learneasy.ui.activity

import android.animation.Animator
import d4.d_2
import kotlin.jvm.internal.Ref

/**
 * Android calls onAnimationEnd after onAnimationCancel too. The shared flag stops a cancelled
 * animation from reporting success or calling back.
 */
class CancelAwareAnimatorListener(
    private val cancelled: Ref.BooleanRef,
    private val activity: LnWebViewActivity,
    private val callback: d_2?
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator?) {
        if (!cancelled.element) {
            LnWebViewActivity.reportLoadResult(activity, "success")
            LnWebViewActivity.hideLoadingAnimated(activity, false)
            callback?.a("true")
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
        cancelled.element = true
    }

    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
