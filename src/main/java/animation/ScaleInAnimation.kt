/*
 * Returns two unstarted animators that grow a view's scaleX and scaleY from mFrom to 1 over 300
 * ms, each easing out.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 缩放动画
 */
class ScaleInAnimation @JvmOverloads constructor(val mFrom: Float = 0.5f) :
    AnimatorProvider {

    companion object {
        private const val ANIM_DURATION = 300L
    }

    override fun createAnimators(view: View): Array<Animator> {
        // Both axes share start, duration and interpolator, so the view keeps its aspect ratio;
        // the default mFrom of 0.5 starts at half size.
        val scaleAnimX = ObjectAnimator.ofFloat(view, "scaleX", mFrom, 1F)
            .apply {
                duration = ANIM_DURATION
                interpolator = DecelerateInterpolator()
            }
        val scaleAnimY = ObjectAnimator.ofFloat(view, "scaleY", mFrom, 1F)
            .apply {
                duration = ANIM_DURATION
                interpolator = DecelerateInterpolator()
            }

        return arrayOf(scaleAnimX, scaleAnimY)
    }
}
