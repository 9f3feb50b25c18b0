/*
 * Slides a view up into place by animating translationY from its measured height to zero over 400
 * ms with a decelerating ease.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 向上滑动的动画
 */
class SlideUpAnimation : AnimatorProvider {

    override fun createAnimators(view: View): Array<Animator> {
        // measuredHeight is read at call time, so the view needs to be measured first; at height 0
        // nothing moves.
        val animator: Animator = ObjectAnimator.ofFloat(
            view,
            "translationY",
            view.measuredHeight.toFloat(), 0f
        )
            .apply {
                duration = 400L
                interpolator = DecelerateInterpolator(1.3f)
            }
        return arrayOf(animator)
    }
}
