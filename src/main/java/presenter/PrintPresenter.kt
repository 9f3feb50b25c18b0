/*
 * Sends the print screen's requests to the server and passes each answer to the attached
 * PrintView2. Most request methods check that a view is attached, call one apiService method,
 * apply RxSchedulers.request with the view's context, and subscribe a BaseObsrver whose success or
 * error override calls back into the view. Every subscription is passed to addDisposable. The
 * single-question print, the two paper or multi-question print calls, and AI image optimisation
 * also keep their subscription in a field, so starting a new request of that kind disposes the
 * pending one first. The callbacks clear that field when a result or error arrives.
 */
package presenter

import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.AiOptimizeResultEntity
import com.garvivex.learneasy.entity.BannerListEntity
import com.garvivex.learneasy.entity.Box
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
import app.view.PaperPrintPresenter
import app.view.PrintView2
import io.reactivex.disposables.Disposable
import json.JsonUtils
import java.util.concurrent.TimeUnit

/**
 * Implements PaperPrintPresenter through the overrides getPaperPrint2 and printTwoQuestion; the
 * other request methods are called directly on this class.
 */
class PrintPresenter : BasePresenter<PrintView2>(), PaperPrintPresenter {

    /**
     * Holds the pending printSingle request so that a new printSingle call or cancelPrintSingle
     * can dispose it; it is null when nothing is pending.
     */
    private var printSingleDisposable: Disposable? = null
    /**
     * Shared by getPaperPrint2 and printTwoQuestion, so starting either one disposes a pending
     * request from the other through cancelPrintTwo.
     */
    private var printTwoDisposable: Disposable? = null
    /**
     * Holds the pending aiOptimizePrint request; cancelAiOptimize and detachView dispose it
     * through this field.
     */
    private var aiOptimizeDisposable: Disposable? = null


    /**
     * 查询模板兼容信息
     */
    fun queryCompatible2(templateId: String) {
        // The view!! calls below need a non-null view when the request is built, which is why the
        // attachment check comes first; the callbacks use view?. because the view may be gone when
        // the answer arrives.
        checkViewAttached()
        apiService.queryCompatible(templateId)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<QueryCompatModel>(view!!, false) {
                override fun onSuccess(model: QueryCompatModel?) {
                    view?.onCompatQueried(model!!)
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    // Runs after the base error handling so that the view ends its print flow even
                    // when the compatibility query fails.
                    view?.onPrintComplete()
                }
            }).run {
                addDisposable(this)
            }
    }

    /**
     * 查询记忆弹框偏移量
     */
    fun loadMemoryToastOffset(templateId: Int) {
        checkViewAttached()

        apiService.queryMemoryToastUserOffset(templateId)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<MemoryToastUserOffsetEntity>(view!!, false) {
                override fun onSuccess(entity: MemoryToastUserOffsetEntity?) {
                    // A null body is reported through the same onTemplateError path as a failed
                    // request, with a null message so that the view can tell the two cases apart.
                    if (entity == null) {
                        view?.onTemplateError(templateId, null)
                    } else {
                        view?.showTemplateOffset(templateId, entity)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    // Overrides the error path without calling super, so onTemplateError is the
                    // only error reaction for this query.
                    view?.onTemplateError(templateId, msg)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 保存记忆弹框偏移量
     */
    fun saveMemoryToastOffset(templateId: Int, offset: MemoryToastUserOffsetEntity) {
        checkViewAttached()

        // Sends only the three millimetre offsets of the entity; the entity itself is kept and
        // reused in the success callback.
        apiService.saveMemoryToastUserOffset(
            templateId,
            offset.firstProblemOffsetXMm,
            offset.secondProblemOffsetXMm,
            offset.problemOffsetYMm
        )
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Boolean>(view!!, false) {
                override fun onSuccess(b: Boolean?) {
                    // Only an explicit true counts as saved; false and a null body both go to
                    // showErrorMessage(null). On success the view receives a data-class copy with
                    // hasSaved set to true, so the caller's offset object is left as it was.
                    if (b == true) {
                        view?.onMemoryToastOffsetUpdated(
                            templateId,
                            offset.copy(hasSaved = true)
                        )
                    } else {
                        view?.showErrorMessage(null)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    view?.showErrorMessage(msg)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 查询打印配置
     */
    fun loadPrintConfig(paperId: String?, caller: String?) {
        checkViewAttached()
        // Requests the same configuration as loadPrintConfigAndDismiss, including the literal 0 as
        // the first argument; only the view callback differs.
        apiService.getPrintConfig(0, paperId, caller)
            .compose(
                RxSchedulers.request(
                    view!!.getContext()
                )
            )
            .subscribeWith(object : BaseObsrver<PrintConfigEntity>(view!!, false) {
                override fun onSuccess(entity: PrintConfigEntity?) {
                    view?.onPrintConfigSaved(entity!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 查询题目详情
     */
    fun loadProblemDetail(problemId: Int) {
        checkViewAttached()
        apiService.getProblemDetail(problemId)
            .compose(
                RxSchedulers.request(
                    view!!.getContext()
                )
            )
            .subscribeWith(object : BaseObsrver<ProblemDetailEntity>(view!!, false) {
                override fun onSuccess(entity: ProblemDetailEntity?) {
                    view?.onProblemDetailLoaded(entity)
                }

                override fun onError(e: Throwable) {
                    // A failed detail load only hides the loading indicator, so the view gets no
                    // onProblemDetailLoaded call at all.
                    view?.hideLoading()
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 保存打印机
     */
    fun savePrinter2(templateId: Int, printerValue: String) {
        checkViewAttached()

        apiService.savePrinter(templateId, printerValue)
            .compose(
                RxSchedulers.request(
                    view!!.getContext()
                )
            )
            .subscribeWith(object : BaseObsrver<SavePrinterDirectPrintEntity>(view!!, false) {
                override fun onSuccess(entity: SavePrinterDirectPrintEntity?) {
                    // The safe call makes a null entity fail this check, so a missing body and a
                    // saveResult of false or null all lead to the retry toast. Request errors fall
                    // through to BaseObsrver because onError is not overridden.
                    if (entity?.saveResult == true) {
                        view?.onDirectPrintSaved(entity)
                    } else {
                        view?.run { getContext().showToast("保存打印机失败，请重试") }
                    }
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 设置打印状态
     */
    fun setPrinted2(fileKey: String?, problemId: String?, printed: Boolean) {
        checkViewAttached()
        // The printed flag is sent as an integer: true becomes 1 and false becomes 0.
        apiService.setPrinted(fileKey, problemId, if (printed) 1 else 0)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Boolean>(view!!, false) {
                override fun onSuccess(o1: Boolean?) {
                    view?.onSaveSuccess()
                }
            }).run {
                addDisposable(this)
            }
    }

    /**
     * 打印机直连打印提示
     */
    fun loadPrinterDirectPrintTips() {
        checkViewAttached()
        apiService.queryPrinterDirectPrintTips()
            .compose(
                RxSchedulers.request(
                    view!!.getContext()
                )
            )
            .subscribeWith(object : BaseObsrver<PrinterDirectPrintTipsEntity>(view!!, false) {
                override fun onSuccess(entity: PrinterDirectPrintTipsEntity?) {
                    if (entity == null) {
                        // When the body is null or the request fails, the only view call is
                        // isViewAttached, and its result is discarded.
                        view?.isViewAttached()
                    } else {
                        view?.onDirectPrintTips(entity)
                    }
                }

                override fun onError(e: Throwable) {
                    view?.isViewAttached()
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 科目列表
     */

    fun loadSubjectManager(courseId: Int) {
        checkViewAttached()
        // courseId is not sent to the server. It is echoed back to the view: with the subject list
        // on success, and through onCourseSelected on failure.
        apiService.getSubjectManager()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<SubjectManagerEntity>(view!!, false) {
                override fun onSuccess(listEntity: SubjectManagerEntity?) {
                    view?.onSubjectsLoaded(
                        courseId,
                        listEntity
                    )
                }

                override fun onError(e: Throwable) {
                    view?.onCourseSelected(courseId)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 查询打印的题目
     */
    fun loadPrintQuestions(fileKey: String) {
        checkViewAttached()
        apiService.queryPrintQuestions(fileKey)
            .compose(
                RxSchedulers.request(
                    view!!.getContext()
                )
            )
            .subscribeWith(object: BaseObsrver<QueryPrintQuestionsEntity>(view!!, false) {
                override fun onSuccess(entity: QueryPrintQuestionsEntity?) {
                    view?.onPrintQuestionsLoaded(entity)
                }
                override fun onError(e: Throwable) {
                    // A failed query is reported as a null entity, so the view handles a missing
                    // body and a request error through the same callback.
                    view?.onPrintQuestionsLoaded(null)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 打印 banner 列表
     */
    fun loadPrintBannerList() {
        checkViewAttached()
        apiService.getPrintBannerList()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<BannerListEntity>(view!!, false) {
                override fun onSuccess(entity: BannerListEntity?) {
                    view?.onBannersLoaded(entity!!)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 试卷重命名
     */
    fun renamePaper(paperId: String?, paperName: String) {
        checkViewAttached()
        apiService.getPaperReName(paperId, paperName)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!, false) {
                override fun onSuccess(o1: Any?) {
                    // The response body is typed as Any and ignored; any successful rename is
                    // reported through onPrintTaskCreated.
                    view?.onPrintTaskCreated()
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 查询打印配置，失败时关闭加载框
     */
    fun loadPrintConfigAndDismiss(paperId: String?, caller: String?) {
        checkViewAttached()
        // Unlike loadPrintConfig, a result here goes to onPrintConfigLoaded, and an error also
        // closes the loading dialog after the base error handling.
        apiService.getPrintConfig(0, paperId, caller)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<PrintConfigEntity>(view!!, false) {
                override fun onSuccess(entity: PrintConfigEntity?) {
                    view?.onPrintConfigLoaded(entity!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.dismissLoading()
                }
            })
            .run {
                addDisposable(this)
            }
    }
    /**
     * 保存打印配置
     */
    fun savePrintConfig(
        printTag: Boolean?,
        printAnswerArea: Boolean?,
        printAnswer: Boolean?,
        printRightOnly: Boolean?,
        printB5ToA4: Boolean,
        printTagId: String?,
        printFontId: String?,
        printAnswerAreaId: String?,
        paperId: String?
    ) {
        // Builds the request from the caller's flags and ids, with null in the four positions
        // between printRightOnly and printB5ToA4. The updated configuration comes back through
        // onPrintConfigUpdated.
        apiService.getSavePrintConfig(
            printTag,
            printAnswerArea,
            printAnswer,
            printRightOnly,
            null,
            null,
            null,
            null,
            printB5ToA4,
            printTagId,
            printFontId,
            printAnswerAreaId,
            paperId
        )
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<PrintConfigEntity>(view!!, false) {
                override fun onSuccess(entity: PrintConfigEntity?) {
                    view?.onPrintConfigUpdated(entity!!)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.dismissLoading()
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 查询tag列表
     */
    fun loadTagList(position: Int, paperId: String?) {
        checkViewAttached()
        // Loading is shown before the request, and this observer uses the one-argument BaseObsrver
        // constructor, unlike the calls above that pass false.
        view?.showLoading()
        apiService.queryForm(paperId?.toString())
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<List<TagListEntity>>(view!!) {
                override fun onSuccess(list: List<TagListEntity>?) {
                    // Only the element at position is delivered. For example, position 2 hands the
                    // view the third TagListEntity of the returned list.
                    view?.onTagListLoaded(list!![position])
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 延迟查询文件生成结果
     */
    fun queryPaperFinish(fileKey: String) {
        checkViewAttached()
            // The RxJava delay with delayError set to true holds both the result and any error for
            // 500 ms before they reach the callbacks.
            apiService.getPaperQueryFinish(fileKey).delay(500L, TimeUnit.MILLISECONDS,true)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<QueryFinishEntity>(view!!, false) {
                override fun onSuccess(finishEntity: QueryFinishEntity?) {
                    view?.onQueryFinished(finishEntity, fileKey)
                }

                // On failure the view receives the fileKey again through onFileKeyReceived instead
                // of a finish result.
                override fun onError(e: Throwable) {
                    view?.onFileKeyReceived(fileKey)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 查询会员转化场景
     */
    fun loadMemberConversion() {
        checkViewAttached()
        // Loading is shown before the request. On an error it is dismissed here and the view
        // receives null, so it can continue without a conversion scene.
        view?.showLoading()
        apiService.queryMemberConversion()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<MemberConversionSceneResponseEntity>(view!!) {
                override fun onSuccess(entity: MemberConversionSceneResponseEntity?) {
                    view?.onMemberConversionLoaded(entity)
                }
                override fun onError(code: Int, msg: String?) {
                    view?.dismissLoading()
                    view?.onMemberConversionLoaded(null)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 确认打印成功
     */
    fun confirmPrintSuccess2(fileKey: String) {
        checkViewAttached()
        apiService.confirmPrintSuccess(fileKey)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Boolean>(view!!, false) {
                override fun onSuccess(success: Boolean?) {
                    // A null body maps to false, so the view always receives a definite boolean,
                    // and a request error also reports false.
                    view?.onPrintResult(success == true)
                }

                override fun onError(e: Throwable) {
                    view?.onPrintResult(false)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * 打印单题
     */
    fun printSingle(
        type: String,
        content: String,
        answerTxt: String?,
        answerImage: String?,
        templateId: Int,
        isShowLoading: Boolean,
        imageToText: Boolean
    ) {
        checkViewAttached()
        // Disposes any pending single print first, so only the most recent printSingle call can
        // deliver a result to the view.
        cancelPrintSingle()
        // The loading indicator depends on the caller. The error path dismisses it only when it
        // was shown here, while the success path leaves dismissal to the view.
        if (isShowLoading) {
            view?.showLoading()
        }
        apiService.printSingleOne(
            type,
            content,
            answerTxt,
            answerImage,
            templateId,
            imageToText
        )
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<PrintEntity>(view!!, false) {
                override fun onSuccess(entity: PrintEntity?) {
                    // The field is cleared before the view is notified, so a later
                    // cancelPrintSingle does not dispose a finished subscription.
                    printSingleDisposable = null
                    if (entity == null) {
                        view?.onPrintFileFailed("文件生成失败")
                    } else {
                        view?.onPrintEntityLoaded(entity)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    printSingleDisposable = null
                    if (isShowLoading) {
                        view?.dismissLoading()
                    }
                    // A missing body and a failed request both reach onPrintFileFailed, with a
                    // fixed fallback text when the server gives no message.
                    view?.onPrintFileFailed(msg ?: "文件生成失败")
                }
            }).apply {
                // The subscription is stored in the field before it is registered, so
                // cancelPrintSingle can dispose this request while it is still pending.
                printSingleDisposable = this
            }.run {
                addDisposable(this)
            }
    }

    /**
     * 整卷打印
     */
    override fun getPaperPrint2(
        paperId: String?,
        templateId: Int?,
        aiOptimize: Boolean,
        imageToText: Boolean,
        hasFuncTemplate: Boolean
    ) {
        checkViewAttached()
        // Cancelling the shared print slot means that starting a whole-paper print discards a
        // pending printTwoQuestion result, and the reverse.
        cancelPrintTwo()
        apiService.getPaperPrint(paperId, templateId, aiOptimize, imageToText)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<PrintEntity>(view!!,false) {
                override fun onSuccess(entity: PrintEntity?) {
                    printTwoDisposable = null
                    view?.onPrintEntityLoaded(entity!!)
                }

                override fun onError(code: Int, msg: String?) {
                    printTwoDisposable = null
                    view?.dismissLoading()
                    // When hasFuncTemplate is true, the failure is shown through showNotice with
                    // the server message or a fixed fallback, and the base error handling is
                    // skipped; otherwise BaseObsrver handles it.
                    if (hasFuncTemplate) {
                        view?.showNotice(msg ?: "整卷优化失败，请重试")
                    } else {
                        super.onError(code, msg)
                    }
                }
            }).apply {
                printTwoDisposable = this
            }.run {
                addDisposable(this)
            }
    }

    /**
     * 打印多道题
     */
    override fun printTwoQuestion(
        transactionId: String,
        rects: List<Box>,
        templateId: Int,
        aiOptimize: Boolean,
        imageToText: Boolean,
        hasFuncTemplate: Boolean
    ) {
        checkViewAttached()
        cancelPrintTwo()
        // Loading is shown only when aiOptimize is false. For example, aiOptimize=true sends the
        // request without an indicator, yet dismissLoading still runs on error.
        if (!aiOptimize) {
            view?.showLoading()
        }
        // The selected boxes are sent as one JSON string produced by JsonUtils.toJson, together
        // with the transaction id and the template.
        apiService.printTwoQuestion(
            transactionId,
            JsonUtils.toJson(rects),
            templateId,
            aiOptimize,
            imageToText
        )
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<PrintEntity>(view!!,false) {
                override fun onSuccess(entity: PrintEntity?) {
                    printTwoDisposable = null
                    view?.onPrintEntityLoaded(entity!!)
                }

                override fun onError(code: Int, msg: String?) {
                    printTwoDisposable = null
                    view?.dismissLoading()
                    if (hasFuncTemplate) {
                        view?.showNotice(msg ?: "批量优化失败，请重试")
                    } else {
                        super.onError(code, msg)
                    }
                }
            }).apply {
                printTwoDisposable = this
            }.run {
                addDisposable(this)
            }
    }

    override fun detachView() {
        // Disposes the pending single-print and AI-optimisation requests before the base class
        // detaches the view.
        cancelPrintSingle()
        cancelAiOptimize()
        super.detachView()
    }
    /**
     * ai 优化图片
     */

    fun aiOptimizePrint(problemId: Int?, imageUrl: String?) {
        checkViewAttached()
        // Only one optimisation is kept pending; a new call disposes the previous one before
        // subscribing.
        cancelAiOptimize()
        apiService.aiOptimizePrintContent(problemId, imageUrl)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<AiOptimizeResultEntity>(view!!, false) {
                override fun onSuccess(entity: AiOptimizeResultEntity?) {
                    aiOptimizeDisposable = null
                    // A null result is turned into onAiOptimizeFailed with its own message, so the
                    // view receives either a non-null entity or a failure text.
                    if (entity == null) {
                        view?.onAiOptimizeFailed("优化结果为空")
                    } else {
                        view?.onAiOptimizeResult(entity)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    aiOptimizeDisposable = null
                    view?.onAiOptimizeFailed(msg ?: "优化失败")
                }
            }).apply {
                aiOptimizeDisposable = this
            }.run {
                addDisposable(this)
            }
    }


    /**
     * Disposing and clearing the field makes repeated calls a no-op when no optimisation is
     * pending.
     */
    fun cancelAiOptimize() {
        aiOptimizeDisposable?.dispose()
        aiOptimizeDisposable = null
    }

    /**
     * Also used by getPaperPrint2 and printTwoQuestion before each new request, so one call clears
     * either kind of pending print.
     */
    fun cancelPrintTwo() {
        printTwoDisposable?.dispose()
        printTwoDisposable = null
    }

    /**
     * Called by printSingle and detachView; when no single print is pending it does nothing.
     */
    fun cancelPrintSingle() {
        printSingleDisposable?.dispose()
        printSingleDisposable = null
    }


    /**
     * 增加时长
     */
    fun addTime2(templateId: Int, paperId: String?, from: Int) {
        checkViewAttached()
        view?.showLoading()
        // Only templateId and paperId are sent to the server. The caller's from value is returned
        // through onViewChanged once a response arrives, whatever boolean it carries.
        apiService.addTime(templateId, paperId)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Boolean>(view!!) {
                override fun onSuccess(o1: Boolean?) {
                    view?.onViewChanged(from)
                }
            })
            .run {
                addDisposable(this)
            }
    }

}
