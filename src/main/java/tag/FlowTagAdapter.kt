package tag

import android.content.Context
import com.garvivex.learneasy.entity.IContent
import tagadapter.LabelTagAdapter

/** Shows each item's text, its key (the name is a numeric code). */
class FlowTagAdapter(items: List<IContent>, context: Context, itemLayoutRes: Int, widthDp: Float, heightDp: Float, bgDrawableRes: Int) :
    LabelTagAdapter<IContent>(items, context, itemLayoutRes, widthDp, heightDp, bgDrawableRes) {
    override fun label(item: IContent) = item.key
}
