package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.AiOptimizeResultEntity
import com.garvivex.learneasy.entity.BannerListEntity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.MemoryToastUserOffsetEntity
import com.garvivex.learneasy.entity.PrintConfigEntity
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.PrinterDirectPrintTipsEntity
import com.garvivex.learneasy.entity.ProblemDetailEntity
import com.garvivex.learneasy.entity.QueryCompatModel
import com.garvivex.learneasy.entity.QueryFinishEntity
import com.garvivex.learneasy.entity.QueryPrintQuestionsEntity
import com.garvivex.learneasy.entity.SavePrinterDirectPrintEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.TagListEntity

/** The print preview screen as presenter.PrintPresenter drives it. */
interface PrintView2 : IBaseView {
    /** Whether the screen is still there to show a result. */
    fun isViewAttached(): Boolean = true
    fun onCompatQueried(model: QueryCompatModel)
    fun onPrintComplete()
    fun onTemplateError(templateId: Int, msg: String?)
    fun showTemplateOffset(templateId: Int, entity: MemoryToastUserOffsetEntity)
    fun onMemoryToastOffsetUpdated(templateId: Int, offset: MemoryToastUserOffsetEntity)
    fun showErrorMessage(msg: String?)
    fun onPrintConfigSaved(entity: PrintConfigEntity)
    fun onProblemDetailLoaded(entity: ProblemDetailEntity?)
    fun hideLoading()
    fun onDirectPrintSaved(entity: SavePrinterDirectPrintEntity)
    fun onSaveSuccess()
    fun onDirectPrintTips(entity: PrinterDirectPrintTipsEntity)
    fun onSubjectsLoaded(courseId: Int, entity: SubjectManagerEntity?)
    fun onCourseSelected(courseId: Int)
    fun onPrintQuestionsLoaded(entity: QueryPrintQuestionsEntity?)
    fun onBannersLoaded(entity: BannerListEntity)
    fun onPrintTaskCreated()
    fun onPrintConfigLoaded(entity: PrintConfigEntity)
    fun onPrintConfigUpdated(entity: PrintConfigEntity)
    fun onTagListLoaded(entity: TagListEntity)
    fun onQueryFinished(entity: QueryFinishEntity?, fileKey: String)
    fun onFileKeyReceived(fileKey: String)
    fun onMemberConversionLoaded(entity: MemberConversionSceneResponseEntity?)
    fun onPrintResult(success: Boolean)
    fun onPrintFileFailed(msg: String)
    fun onPrintEntityLoaded(entity: PrintEntity)
    fun showNotice(msg: String)
    fun onAiOptimizeFailed(msg: String)
    fun onAiOptimizeResult(entity: AiOptimizeResultEntity)
    fun onViewChanged(from: Int)
}
