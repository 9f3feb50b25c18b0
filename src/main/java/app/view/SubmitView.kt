/*
 * View contract whose five callbacks match the first five of ImageBoxSubmitView in parameters
 * under different names: pre-match with Box and handRemoveUrl, box check with an optional boxId,
 * V3 submit result, subject, and hide loading.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.PreMatchEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.SubmitV3Entity

interface SubmitView:IBaseView {
    /**
     * 展示预匹配
     */
    fun showPreMatch(t:Box, handRemoveUrl:String, preMatchEntity: PreMatchEntity)

    /**
     * 显示图片减框
     */
    fun showBoxCheck(t:Boolean, boxId:String?)

    /**
     * 显示题目提交
     */
    fun showSubmitResult(t: SubmitV3Entity)

    /**
     * 显示当前题目科目
     */
    fun showSubjectSubmit(subject:SubjectManagerEntity)

    /**
     * 隐藏题目加载
     */
    fun hideSubmitLoading()
}
