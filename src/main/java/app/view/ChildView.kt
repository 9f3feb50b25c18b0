/*
 * View contract for child and class screens, receiving the child list, grade lists tagged by an
 * Int type, a CuotiEntity, and grade lists paired with a ClassChild binding, plus a call that
 * hides the child loading state.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.ChildEntity
import com.garvivex.learneasy.entity.ClassChild
import com.garvivex.learneasy.entity.CuotiEntity
import com.garvivex.learneasy.entity.GradeEntity

interface ChildView:IBaseView {
    /**
     * 展示孩子列表
     */
    fun showChild(childEntity: ChildEntity)

    /**
     * 显示班级列表
     */
    fun showGradeList(gradeEntityList: List<GradeEntity>, type: Int)

    /**
     * 显示切换孩子信息
     */
    fun showCuoti(cuotiEntity: CuotiEntity)

    /**
     * 隐藏切换孩子时的loading状态
     */
    fun hideChildLoading()

    /**
     * 展示班级与孩子绑定信息
     */
    fun showClassChildren(gradeEntityList: List<GradeEntity>, classChild: ClassChild)
}
