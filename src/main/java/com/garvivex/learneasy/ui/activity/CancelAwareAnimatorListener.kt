/*
 * Finishes a loading animation for LnWebViewActivity: when the animation ends without a cancel, it
 * reports "success", hides the loading view and answers the JS callback with "true". The shared
 * BooleanRef carries the cancel state, because Animator calls onAnimationEnd after
 * onAnimationCancel too.
 */
package com.garvivex.learneasy.ui.activity

import android.animation.Animator
import com.github.lzyzsd.jsbridge.CallBackFunction
import kotlin.jvm.internal.Ref

class CancelAwareAnimatorListener(
    private val cancelled: Ref.BooleanRef,
    private val activity: LnWebViewActivity,
    private val callback: CallBackFunction?
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator?) {
        if (!cancelled.element) {
            LnWebViewActivity.reportLoadResult(activity, "success")
            LnWebViewActivity.hideLoadingAnimated(activity, false)
            // A null callback simply skips the reply to the page.
            callback?.onCallBack("true")
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
        cancelled.element = true
    }

    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
