/*
 * Converts dp to pixels with the system display density, truncating rather than rounding.
 */
package app.learn

import android.content.res.Resources

object DpConverter {
    fun dpToPx(dp: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dp * scale).toInt()
    }
}
