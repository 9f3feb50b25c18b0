/*
 * View contract for the upload list, receiving an ArrayList of upload entities, a single upload
 * entity, a list of strings tagged with an Int type, and a PDF upload result.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.UploadEntity
import com.garvivex.learneasy.entity.UploadPdfEntity

import java.util.ArrayList

interface UploadListView:IBaseView {
    /**
     * 显示胡加上传列表
     */
    fun showUploadList(uploadEntityList: ArrayList<UploadEntity>)

    /**
     * 取消上传足程
     */
    fun showUploadEntity(uploadEntity: UploadEntity)

    /**
     * 显示上传年级或切换科目列表
     */
    fun showUploadType(cleanEntityList: List<String>, type: Int)


    /**
     * 显示结果
     */
    fun showPdfResult(uploadPdfEntity: UploadPdfEntity)
}
