/*
 * View contract receiving a video URL entity and an untyped Any result.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.VideoUrlEntity

interface VideoUrlView:IBaseView {
    fun showVideoUrl(videoUrlEntity: VideoUrlEntity)
    fun showResult(t: Any)
}
