/*
 * Builds the tag views of a TagFlowLayout from a list of items, with each subclass only choosing
 * the text to show for an item. getView inflates the TextView layout, sizes it in pixels from the
 * dp values and sets the normal background. The selection callbacks switch that view between the
 * blue selected look and the normal look.
 */
package tagadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvivex.learneasy.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * Tag of a TagFlowLayout: itemLayoutRes (a TextView) sized widthDp × heightDp on bgDrawableRes.
 * A selected tag turns blue with white text, as the app's list adapters mark their selection.
 */
abstract class LabelTagAdapter<T>(
    items: List<T>,
    private val context: Context,
    private val itemLayoutRes: Int,
    private val widthDp: Float,
    private val heightDp: Float,
    private val bgDrawableRes: Int
) : TagAdapter<T>(items) {
    abstract fun label(item: T): String

    override fun getView(parent: FlowLayout, position: Int, t: T): View {
        val density = context.resources.displayMetrics.density
        // The dp values become pixels rounded to nearest: 5 dp at density 3 gives 15.5, which
        // truncates to 15 px.
        val margin = (5 * density + 0.5f).toInt()
        return (LayoutInflater.from(context).inflate(itemLayoutRes, parent, false) as TextView).apply {
            text = label(t)
            setBackgroundResource(bgDrawableRes)
            // The width and height are converted the same way: 60 dp at density 2.75 gives 165.5,
            // so 165 px.
            layoutParams = ViewGroup.MarginLayoutParams((widthDp * density + 0.5f).toInt(), (heightDp * density + 0.5f).toInt())
                .apply { setMargins(margin, margin, margin, margin) }
        }
    }

    override fun onSelected(position: Int, view: View) {
        (view as TextView).setTextColor(context.resources.getColor(R.color.white))
        view.setBackgroundResource(R.drawable.bg_blue_corner)
    }

    override fun unSelected(position: Int, view: View) {
        (view as TextView).setTextColor(context.resources.getColor(R.color.common_theme_black))
        // Unselecting restores the same background that getView set, so a tag returns to exactly
        // how it was first shown.
        view.setBackgroundResource(bgDrawableRes)
    }
}

/** Shows each string as it is. */
class TextTagAdapter(items: List<String>, context: Context, itemLayoutRes: Int, widthDp: Float, heightDp: Float, bgDrawableRes: Int) :
    LabelTagAdapter<String>(items, context, itemLayoutRes, widthDp, heightDp, bgDrawableRes) {
    /**
     * The item is its own label.
     */
    override fun label(item: String) = item
}
