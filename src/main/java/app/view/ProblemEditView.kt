package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.ImageUploadEntity
import com.garvivex.learneasy.entity.MakeTagsV2Entity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.OptionsEntity
import com.garvivex.learneasy.entity.ProblemDetailEntity
import com.garvivex.learneasy.entity.TagsUpdateEntity
import com.garvivex.learneasy.entity.VideoDetailEntity
import com.garvivex.learneasy.entity.VideoEntity

/**
 * The wrong-question detail screen, as ProblemDetailPresenter reports to it.
 */
interface ProblemEditView : IBaseView {
    fun onMethodsLoaded(methods: List<String>)
    fun onSaveError(msg: String)
    fun onProblemDetailSaved(entity: ProblemDetailEntity)
    fun onEditFinished()
    fun onTagsGenerated(t: MakeTagsV2Entity)
    fun onProblemDetailShown(entity: ProblemDetailEntity)
    fun onUploadError(msg: String)
    fun onContentLoaded(content: String)
    fun onTaskDone()
    fun onVideoDetailLoaded(detail: VideoDetailEntity, video: VideoEntity)

    /** Null when the query failed. */
    fun onMemberConversionShown(t: MemberConversionSceneResponseEntity?)
    fun onOptionsLoaded(options: List<OptionsEntity>)

    /** The answer was submitted. */
    fun onDataCleared()
    fun onTagsUpdated(t: TagsUpdateEntity)
    fun onImagesUploaded(images: List<ImageUploadEntity>, params: HashMap<String, String>, flag: Boolean)
    fun onImageUploaded(t: ImageUploadEntity)
}
