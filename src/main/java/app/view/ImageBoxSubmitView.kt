/*
 * View contract for the image-box submit flow. It receives a pre-match result with its Box and
 * handRemoveUrl, a box-check flag with an optional boxId, the V3 submit result, the current
 * subject, and a hide-loading call.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.PreMatchEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.SubmitV3Entity

interface ImageBoxSubmitView:IBaseView {


    /**
     * 展示预匹配
     */
    fun showPreMatchSubmit(t: Box, handRemoveUrl:String, preMatchEntity: PreMatchEntity)

    /**
     * 显示图片减框
     */
    fun showBoxCheckResult(t:Boolean, boxId:String?)

    /**
     * 显示题目提交
     */
    fun showSubmitResultV3(t: SubmitV3Entity)

    /**
     * 显示当前题目科目
     */
    fun showSubjectSubmitResult(subject:SubjectManagerEntity)

    /**
     * 隐藏题目加载
     */
    fun hideSubmitLoadingR()


    /**
     * Hands back an image box entity together with a file path string.
     */
    fun showImageBoxSubmitted(imgBoxEntity:ImageBoxEntity,filePath:String)

}
