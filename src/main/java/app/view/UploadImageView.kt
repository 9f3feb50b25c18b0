/*
 * View contract for image upload screens. Each of the three loading callbacks receives the
 * RlImageLoadingView to update, along with an upload entity, an image URL or a clean entity; the
 * last two also carry an Int type. Results arrive as an upload entity, a nullable Boolean flag, a
 * PDF result or a list of Files.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.CleanEntity
import com.garvivex.learneasy.entity.UploadEntity
import com.garvivex.learneasy.entity.UploadPdfEntity
import com.garvivex.learneasy.widget.RlImageLoadingView

import java.io.File

interface UploadImageView:IBaseView {
    /**
     * 显示上传高清图loading
     */
    fun showUploadLoading(uploadEntity: UploadEntity,view: RlImageLoadingView)

    /**
     * 显示上传图片loading
     */
    fun showImageLoading(imageUrl:String,type: Int,view: RlImageLoadingView)

    /**
     * 显示上传高清图loading
     */
    fun showCleanLoading(cleanEntity: CleanEntity,type: Int,view: RlImageLoadingView)

    /**
     * 显示上传高清上传完毕
     */
    fun showUploadDone(uploadEntity: UploadEntity)

    /**
     * 显示上传高清上传完毕
     */
    fun showUploadFlag(result: Boolean?)

    /**
     * 显示pdf结果
     */
    fun showPdfUploaded(uploadPdfEntity: UploadPdfEntity)

    /**
     * 刷新文件列表
     */
    fun showFileList(map: List<File>)
}
