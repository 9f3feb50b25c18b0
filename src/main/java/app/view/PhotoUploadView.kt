/*
 * Callbacks a screen implements for upload results: a photo entity with an Int type, a list of
 * image URL strings, a correction upload with an Int completeTransaction, an image entity, and V2
 * image-box upload and query results paired with a file path.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.CorrectPhotoUploadEntity
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.ImageEntity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.PhotoUploadEntity

import java.util.ArrayList

interface PhotoUploadView:IBaseView {
    /**
     * 显示头像上传成功
     */
    fun showPhotoUploaded(entity: PhotoUploadEntity,type:Int)

    /**
     * 显示头像文件地址
     */
    fun showImageUrls(list:ArrayList<String>)

    /***
     * 显示订正上传成功
     */
    fun showCorrectPhotoUploaded(entity: CorrectPhotoUploadEntity,completeTransaction:Int)

    /**
     * 图片上传成功
     */
    fun showImageUploaded(imageEntity: ImageEntity)

    /**
     * The empty default body means implementers need not override this; the scene may be null.
     */
    fun showMemberConversion(t: MemberConversionSceneResponseEntity?) {}


    // V2图片向量库上传
    fun showImageBoxUploaded(imgBoxEntity:ImageBoxEntity,filePath:String)

    // V2图片向量库查询
    fun showImageBoxResult(imgBoxEntity:ImageBoxEntity,filePath:String)
}
