/*
 * Single-callback view contract that receives a list of video items.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.VideoItemEntity

interface VideoListView:IBaseView {
    fun showVideoItems(videoItemList:List<VideoItemEntity>)
}
