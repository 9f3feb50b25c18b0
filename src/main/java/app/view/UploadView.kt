/*
 * View contract receiving a clean result tagged with an Int type, and an upload entity.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.CleanEntity
import com.garvivex.learneasy.entity.UploadEntity

interface UploadView:IBaseView {
    /**
     * 上传图片清理结果
     */
    fun showCleanResult(cleanEntity:CleanEntity,type:Int)

    /**
     * 显示头像上传信息
     */
    fun showUploadResult(uploadEntity: UploadEntity)
}
