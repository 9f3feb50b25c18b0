/*
 * View contract taking a grade list, a nullable video textbook entity, and a call to hide grade
 * loading.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.VideoTextBookEntity

interface GradeView:IBaseView {
    fun showGrades(gradeEntityList:List<GradeEntity>)

    fun hideGradeLoading()

    fun showVideoTextBook(videoTextBookEntity: VideoTextBookEntity?)
}
