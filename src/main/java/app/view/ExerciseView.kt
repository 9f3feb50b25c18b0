/*
 * Defines the callbacks an exercise screen implements to receive the results of loading,
 * uploading, matching and submitting question images: image URLs, box lists, grades, subjects,
 * tags, counts, video details and member-usage prompts. The submit and batch-upload callbacks pass
 * the needReplenishAnswer and completeTransaction flags along with their results. Both
 * image-upload callbacks also carry singleOne. Exercise loading and match loading are each ended
 * through their own hide callback.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.GetTagsEntity
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.ImageUploadEntity
import com.garvivex.learneasy.entity.MatchV2Entity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.MemberConversionUsageItemEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.SubmitV3Entity
import com.garvivex.learneasy.entity.Video
import com.garvivex.learneasy.entity.VideoDetailEntity

import java.util.HashMap

interface ExerciseView:IBaseView {
    /**
     * 展示题目图片信息
     */
    fun showImageUrl(imgUrl:String)

    /**
     * Receives the detail entity together with the specific Video it concerns.
     */
    fun showVideoDetail(videoEntity: VideoDetailEntity, video: Video)

    /**
     * 显示多个题框信息
     */
    fun showBoxes(boxes: List<Box>)

    /**
     * 显示当前题目年级
     */
    fun showExerciseGrades(gradeEntityList: List<GradeEntity>)

    /**
     * 展示预览图片
     */
    fun showPreviewImage(imgUrl: String)

    /**
     * 显示永固标签
     */
    fun showTags(t: GetTagsEntity)

    /**
     * 显示提交题目结果
     */
    fun showSubmitted(
        transactionId: String,
        subTaskId: String,
        needReplenishAnswer: Boolean,
        completeTransaction: Boolean,
        t: SubmitV3Entity
    )


    /**
     * 显示批量上传结果
     */
    fun showBatchUpload(
        t: List<ImageUploadEntity?>,
        params: HashMap<String, Any?>,
        needReplenishAnswer: Boolean,
        completeTransaction: Boolean,
        singleOne: Boolean
    )

    /**
     * 显示当前题目科目
     */
    fun showExerciseSubject(subject: SubjectManagerEntity)

    /**
     * 显示图片上传结果
     */
    fun showImageUpload(t: ImageUploadEntity, singleOne: Boolean)

    /**
     * 隐藏题目加载
     */
    fun hideExerciseLoading()


    /**
     * 显示题目数量
     */
    fun showExerciseCount(t: Int)


    /**
     * 显示多题框匹配信息
     */
    fun showMatchBoxes(matchEntity: MatchV2Entity, boxes: List<Box>)


    /**
     * 显示匹配结束
     */
    fun showMatchDone()

    /**
     * 隐藏匹配加载
     */
    fun hideMatchLoading()


    /**
     * Takes a nullable member-conversion scene response, so implementations must handle null.
     */
    fun showMemberScene(t: MemberConversionSceneResponseEntity?)

    /**
     * 显示会员使用情况提示
     */
    fun showMemberUsage(usage: MemberConversionUsageItemEntity?,
                        limitType: String?,
                        countdownSeconds: Int?,
                        isMemoryToastWrongbookUser: Boolean)

    /**
     * Shows the state for an exercise with no content.
     */
    fun showEmptyExercise()
    /**
     * Closes the exercise dialog.
     */
    fun hideExerciseDialog()

    /** 显示视频已学完 */
    fun showVideoFinished()
}
