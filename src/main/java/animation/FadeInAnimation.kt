/*
 * Returns one unstarted animator that fades a view's alpha linearly from mFrom to fully opaque
 * over 300 ms.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 淡入动画
 */
class FadeInAnimation @JvmOverloads constructor(val mFrom: Float = 0F) : AnimatorProvider {

    companion object {
        private const val ANIM_DURATION = 300L
    }

    override fun createAnimators(view: View): Array<Animator> {
        // With the default mFrom of 0 the view starts invisible; with 0.4 it covers only the last
        // 0.6.
        return arrayOf(ObjectAnimator.ofFloat(view, "alpha", mFrom, 1F)
            .apply {
                duration = ANIM_DURATION
                interpolator = LinearInterpolator()
            }
        )
    }
}
