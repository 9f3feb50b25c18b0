package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.PostUrlEntity

interface PostUrlView : IBaseView {
    /** The customer-service page addresses, each named by its post. */
    fun onPostUrlsLoaded(postUrlEntity: List<PostUrlEntity>)
}
