package tagadapter

import android.content.Context

/** Shows each character code as its letter, e.g. 65 as "A". */
class LetterTagAdapter(items: List<Int>, context: Context, itemLayoutRes: Int, widthDp: Float, heightDp: Float, bgDrawableRes: Int) :
    LabelTagAdapter<Int>(items, context, itemLayoutRes, widthDp, heightDp, bgDrawableRes) {
    override fun label(item: Int) = item.toChar().toString()
}
