/*
 * Abstract provider of a load-more row: subclasses create its view in createLoadMoreView and bind
 * each LoadMoreStatus to a holder in convert.
 */
package app.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class LoadMoreViewProvider {

    abstract fun createLoadMoreView(parent: ViewGroup): View

    abstract fun convert(
        holder: BaseViewHolder,
        position: Int,
        loadMoreStatus: LoadMoreStatus
    )
}
