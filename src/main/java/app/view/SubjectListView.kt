/*
 * Single-callback view contract that receives a SubjectManagerEntity for display.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.SubjectManagerEntity

interface SubjectListView:IBaseView {
    /**
     * 科目列表
     */
    fun showSubjectList(subjectList: SubjectManagerEntity)
}
