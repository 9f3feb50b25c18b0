package com.app.core.contract

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.MatchEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.Video
import com.garvivex.learneasy.entity.VideoDetailEntity

/** The match screen (MatchActivity), as MatchPresenter reports to it. */
interface MatchView : IBaseView {
    /** A watched video was recorded; the current video is asked for again. */
    fun onRefresh() {}

    /** A group matched no question. */
    fun onEmptyState()

    fun onSaveFinished()

    /** The page was submitted; [needReplenishAnswer] tells whether the question wants an answer. */
    fun onQuestionSaved(transactionId: String, subTaskId: Int, needReplenishAnswer: Boolean)

    /** The match result of the group [boxes]. */
    fun onMatchResult(matchEntity: MatchEntity, boxes: List<Box>)

    fun markBoxError(boxes: List<Box>)

    fun showGradeDialog(gradeEntityList: List<GradeEntity>)

    fun showSubjectDialog(subject: SubjectManagerEntity)

    /** The details of [video], the video of the question on screen. */
    fun playVideo(videoEntity: VideoDetailEntity, video: Video)

    /** The chosen grade was saved on the server. */
    fun saveGradeSetting()

    /** The page's image with the handwriting removed. */
    fun showHandImage(imgUrl: String)
}
