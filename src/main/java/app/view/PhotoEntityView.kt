/*
 * Single-callback view contract that hands a PhotoUploadEntity to the screen for display.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.PhotoUploadEntity

interface PhotoEntityView:IBaseView {
    /**
     * 显示图片实体信息
     */
    fun showPhotoEntity(entity: PhotoUploadEntity)
}
