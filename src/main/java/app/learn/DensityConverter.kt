/*
 * Converts between dp and pixels using the context's display density, rounding half up. If reading
 * the density throws, the input value is returned unchanged.
 */
package app.learn

import android.content.Context

object DensityConverter {

    fun dp2px(context: Context, dipValue: Int): Int {
        var px = dipValue
        try {
            val size = dipValue * context.resources.displayMetrics.density
            px = (size + 0.5f).toInt() //四舍五入.
        } catch (e: Exception) {

        }
        return px
    }

    fun px2dp(context: Context, px: Int): Int {
        var dp = px
        try {
            val size = px / context.resources.displayMetrics.density
            dp = (size + 0.5f).toInt() // 四舍五入
        } catch (e: Exception) {

        }

        return dp
    }
}
