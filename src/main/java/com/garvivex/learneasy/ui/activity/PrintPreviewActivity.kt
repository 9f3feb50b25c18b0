/*
 * Has the server build a print file and shows a preview of it. initView reads which of three
 * sources is printed and asks for the print config. onPrintConfigLoaded fills the template row,
 * applies the selected template and calls refreshPreview. Its answer, onPrintEntityLoaded, sets
 * fileKey, and queryPaperFinish is then asked again through onQueryFinished until the file is
 * finished. showFinished downloads the preview PDF, and finished files are cached per template
 * name. fileKey ties this together: answers for any other key are dropped. Printing, export and
 * the later marking of printed questions all use the URLs that showFinished stores.
 */
package com.garvivex.learneasy.ui.activity

import android.app.AlertDialog
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.DialogCallback
import app.dialog.PopupDialog
import app.dialog.SaveCourseDialog
import app.dialog.showFileShareDialog
import app.dialog.showSpannableContentDialog
import app.learn.SusPopupLauncher
import app.ui.VipRouter
import app.view.PrintView2
import com.blankj.utilcode.util.ToastUtils
import com.github.barteksc.pdfviewer.PDFView
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.dialog.QueryCompatDialog
import com.garvivex.learneasy.entity.AiOptimizeResultEntity
import com.garvivex.learneasy.entity.BannerListEntity
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.MemoryToastUserOffsetEntity
import com.garvivex.learneasy.entity.PopupSus
import com.garvivex.learneasy.entity.PrintConfigEntity
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.PrintSingleOneEntity
import com.garvivex.learneasy.entity.PrintTemplateConfig
import com.garvivex.learneasy.entity.PrinterDirectPrintTipsEntity
import com.garvivex.learneasy.entity.ProblemDetailEntity
import com.garvivex.learneasy.entity.QueryCompatModel
import com.garvivex.learneasy.entity.QueryFinishEntity
import com.garvivex.learneasy.entity.QueryPrintQuestionsEntity
import com.garvivex.learneasy.entity.SavePrinterDirectPrintEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.TagListEntity
import com.garvivex.learneasy.utils.DownloadUtils
import com.garvivex.learneasy.utils.NewUserGuideManager
import com.garvivex.common.view.clickNoRepeat
import com.garvivex.learneasy.widget.TemplateLayout
import kotlin.jvm.internal.Ref
import presenter.PrintPresenter
import printing.PdfPrintAdapter
import java.io.File

/**
 * Print preview of a paper ("id"), of boxed questions ("list" + "transactionId",
 * printTwoQuestion) or of one question ("singleOne", printSingleOneEntity): the server builds the
 * file for the selected template, the preview PDF is shown, then printed or exported.
 */
class PrintPreviewActivity : LnBaseActivity(), PrintView2 {

    /**
     * Not lazy: the presenter is created with the activity and attached in init.
     */
    private val presenter = PrintPresenterFactory()
    /**
     * Null or empty for questions that are not saved as a paper; onPrintEntityLoaded replaces it
     * with the server's paperId.
     */
    private var paperId: String? = null
    private var caller: String? = null
    private var transactionId = ""
    private var rects: List<Box> = emptyList()
    private var printTwoQuestion = false
    private var single: PrintSingleOneEntity? = null
    /**
     * An explicit extra wins over the flag of the single-question entity. onSaveSuccess clears it,
     * and runQueryRefresh checks it.
     */
    private var hasUnprintedProblem = false
    private var config: PrintConfigEntity? = null
    private var template: PrintTemplateConfig? = null
    private var printEntity: PrintEntity? = null
    /**
     * The key of the file in progress; every answer about a file is checked against it.
     */
    private var fileKey = ""
    /**
     * Used as the start of every cached file name.
     */
    private var fileName = ""
    private var paperName = ""
    private var pdfUrl = ""
    private var wordUrl = ""
    /**
     * Set for each finished file and shown once when the user returns from printing.
     */
    private var postUIProcess: PopupSus? = null
    /** True while the file being downloaded is the preview, false when it is exported. */
    private var printing = false
    /**
     * Where the last preview or exported PDF was written; each download gets a new path.
     */
    private var filePath: String? = null
    /**
     * Where the last Word export was written.
     */
    private var downloadPath: String? = null
    /**
     * Set only once the system print dialog has started; onResume uses it once and clears it.
     */
    private var printRequested = false
    /** Finished files per template name, so switching back restores a preview without a new file. */
    private val previewCache = HashMap<String, Pair<String, QueryFinishEntity>>()

    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_print_preview

    override fun getTitleText(): String = ""

    override fun initView() {
        super.initView()
        paperId = intent.getStringExtra("id")
        caller = intent.getStringExtra("caller")
        transactionId = intent.getStringExtra("transactionId") ?: ""
        rects = intent.getParcelableArrayListExtra<Box>("list") ?: emptyList()
        printTwoQuestion = intent.getBooleanExtra("printTwoQuestion", false)
        // The single-question entity is read only when singleOne is true.
        if (intent.getBooleanExtra("singleOne", false)) single = intent.getParcelableExtra("printSingleOneEntity")
        hasUnprintedProblem = intent.getBooleanExtra("hasUnprintedProblem", single?.hasUnprintedProblem ?: false)
        // Loading stays up until the config answer rebuilds the screen.
        showLoading()
        presenter.loadPrintConfigAndDismiss(paperId, caller)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.ivBack).clickNoRepeat { finish() }
        findViewById<ImageView>(R.id.ivEdit).clickNoRepeat {
            // The rename dialog opens with the current paper name.
            SaveCourseDialog(this, PaperNameListener(this)).apply { setCourseName(paperName) }.show()
        }
        findViewById<LinearLayout>(R.id.llAnswer).clickNoRepeat {
            // Before the config has loaded, a tap does nothing.
            val c = config ?: return@clickNoRepeat
            showLoading()
            // Only printAnswer is flipped; every other setting is sent back unchanged.
            presenter.savePrintConfig(c.printTag, c.printAnswerArea, !c.printAnswer, c.printRightOnly, c.printB5ToA4,
                c.printTagId, c.printFontId, c.printAnswerAreaId, paperId)
        }
        findViewById<TextView>(R.id.printer_tip).clickNoRepeat { runPrintSetup() }
        findViewById<TextView>(R.id.tvPrint).clickNoRepeat {
            // On Harmony the link is offered for copying instead of printing through the system.
            if (Sp.isHarmony) copyLinkDialog(CopyInfoListener(this)) else printPdf()
        }
        // The export dialog offers only what the template supports; with no template both rows are
        // offered.
        findViewById<LinearLayout>(R.id.importView).clickNoRepeat {
            showFileShareDialog(object : DialogCallback {
                // Confirm is the Word row, cancel the PDF row.
                override fun onConfirm() = exportWord()
                override fun onCancel() = exportPdf()
            }, template?.supportPdf ?: true, template?.supportWord ?: true)
        }
    }

    private fun copyLinkDialog(callback: DialogCallback) {
        // The text is fixed; the callback decides what is copied.
        showSpannableContentDialog("提示", "点击复制文件按钮，用浏览器打开下载打印", "取消", "复制文件链接", null, callback)
    }

    /**
     * These public accessors let helper classes work with the activity's state.
     */
    fun getPresenter(): PrintPresenter = presenter

    /** The paper being renamed; null for questions that are not saved as a paper yet. */
    fun getPrinterId(): String? = paperId

    /**
     * Both null and empty count as a new paper.
     */
    fun isNewPaper(): Boolean = paperId.isNullOrEmpty()

    fun setPaperNameText(name: String) {
        paperName = name
        findViewById<TextView>(R.id.tvTitle).text = name
    }

    fun getWordUrl(): String = wordUrl

    /** The PDF file's link, offered for copying where files can't be shared. */
    fun getFileName(): String = pdfUrl

    fun getFilePath(): String? = filePath

    fun getDownloadPath(): String? = downloadPath

    fun isPrinting(): Boolean = printing

    /** The name of the template the preview was made for. */
    fun getPrinterName(): String? = template?.templateName

    /**
     * The range is inclusive: steps 7 and 13 qualify, 14 does not.
     */
    fun isPrintPreviewGuideShowable(): Boolean = Sp.newUserGuideStep in 7..13 && !isFinishing

    /** Asks the server for a new file with the current template and settings. */
    fun refreshPreview() {
        // Without a template nothing is asked.
        val t = template ?: return
        showLoading()
        val s = single
        // The single question comes first, then the boxed questions, then the paper; each answer
        // arrives as onPrintEntityLoaded.
        when {
            s != null -> presenter.printSingle(s.type, s.content, s.answerTxt, s.answerImage, t.templateId, false, false)
            printTwoQuestion -> presenter.printTwoQuestion(transactionId, rects, t.templateId, false, false, false)
            else -> presenter.getPaperPrint2(paperId, t.templateId, false, false, false)
        }
    }

    /** Lets the user pick the printer model of a template that needs one. */
    fun runPrintSetup() {
        // The answer comes back in onCompatQueried.
        template?.let { presenter.queryCompatible2(it.templateId.toString()) }
    }

    /** After printing or exporting, asks which questions went into the file. */
    fun runQueryRefresh() {
        // Asks only while questions are unprinted and a file is known; the answer is
        // onPrintQuestionsLoaded.
        if (hasUnprintedProblem && fileKey.isNotEmpty()) presenter.loadPrintQuestions(fileKey)
    }

    fun runPreviewPathUpdate(path: String) {
        showLoading()
        // A vertically scrolling PDF with 10 px between pages; loading is dismissed once it has
        // loaded.
        findViewById<PDFView>(R.id.pdfView).fromFile(File(path)).swipeHorizontal(false).spacing(10)
            .onLoad { dismissLoading() }.load()
    }

    /** Restores the cached file of the template named [name]. */
    fun onFileDownloaded(name: String) {
        // With nothing cached for that name, nothing happens.
        val (key, entity) = previewCache[name] ?: return
        // Restoring the key lets later answers about this file pass the fileKey checks; the
        // preview is downloaded again to a new path.
        fileKey = key
        showFinished(entity)
    }

    /** Marks the printed questions as printed. */
    fun applyQuestions(entity: QueryPrintQuestionsEntity) {
        // Problems without an id are dropped, and the rest are joined with commas, for example
        // "12,15".
        val ids = printedItems(entity).mapNotNull { it.problemId }
        if (ids.isNotEmpty()) presenter.setPrinted2(fileKey, ids.joinToString(","), true)
    }

    fun showQuestions(entity: QueryPrintQuestionsEntity) {
        // Each row shows the question text, otherwise the category, otherwise an empty string.
        val items = printedItems(entity).map { it.questionText ?: it.category ?: "" }.toTypedArray()
        AlertDialog.Builder(this).setTitle("本次打印的题目").setItems(items, null).setPositiveButton("知道了", null).show()
    }

    /**
     * Errors come first, then exercises; a missing list counts as empty.
     */
    private fun printedItems(entity: QueryPrintQuestionsEntity) = (entity.errors ?: emptyList()) + (entity.exercises ?: emptyList())

    /** Shows the popups one after another; each one's close shows the rest. */
    fun showPopupQueue(popups: List<PopupSus>?) {
        if (popups.isNullOrEmpty() || isFinishing) return
        val dialog = PopupDialog(this, popups[0])
        // The listener gets the whole list and a counter that starts at 0.
        dialog.setPopupListener(PopupActionListener(dialog, popups, Ref.IntRef(), this))
        dialog.show()
    }

    /**
     * Uses external cache storage when there is any, otherwise internal. A fileName of "Math"
     * gives Math<millis>_preview.pdf, so every download gets a new file.
     */
    private fun cachePath(ext: String) = "${externalCacheDir ?: cacheDir}${File.separator}$fileName${System.currentTimeMillis()}$ext"

    private fun showFinished(entity: QueryFinishEntity) {
        pdfUrl = entity.pdfUrl
        wordUrl = entity.wordUrl
        postUIProcess = entity.postUIProcess
        // true marks the coming download as the preview, not an export.
        printing = true
        filePath = cachePath("_preview.pdf")
        // An empty previewUrl falls back to the PDF file itself.
        DownloadUtils.downloadFile(entity.previewUrl.ifEmpty { pdfUrl }, filePath, PreviewFileDownloadCallback(this, false))
    }

    private fun exportPdf() {
        // On Harmony only the link dialog is shown, and nothing is downloaded.
        if (Sp.isHarmony) return copyLinkDialog(CopyInfoListener(this))
        // false marks this download as an export for the shared download callback.
        printing = false
        filePath = cachePath(".pdf")
        showLoading("pdf文件生成中...")
        DownloadUtils.downloadFile(pdfUrl, filePath, PreviewFileDownloadCallback(this, true))
    }

    private fun exportWord() {
        when {
            // Harmony uses a different copy listener here than the PDF path does.
            Sp.isHarmony -> copyLinkDialog(ClipboardCopyListener(this))
            // Word files are for members; others go to the product page.
            !Sp.vip -> VipRouter.startProductActivity(this)
            else -> {
                downloadPath = cachePath(".docx")
                showLoading("生成word中...")
                DownloadUtils.downloadFile(wordUrl, downloadPath, ShareDownloadCallback(this))
            }
        }
    }

    private fun printPdf() {
        // Before a finished file exists there is nothing to print.
        if (pdfUrl.isEmpty()) return
        // This path is separate from filePath, so printing does not replace the preview's path.
        val path = cachePath(".pdf")
        showLoading("pdf文件生成中...")
        DownloadUtils.downloadFile(pdfUrl, path, object : DownloadUtils.DownloadCallback {
            override fun onSuccess(filePath: String?) {
                // Answers arriving after the screen is closing do nothing.
                if (isFinishing || isDestroyed) return
                dismissLoading()
                // Landscape only when verticalPrint is explicitly false; null means portrait.
                val size = if (template?.verticalPrint == false) PrintAttributes.MediaSize.ISO_A4.asLandscape() else PrintAttributes.MediaSize.ISO_A4.asPortrait()
                try {
                    (getSystemService(PRINT_SERVICE) as PrintManager)
                        .print("Document", PdfPrintAdapter(this@PrintPreviewActivity, path), PrintAttributes.Builder().setMediaSize(size).build())
                    // Set only when print did not throw, so onResume runs the post-print steps
                    // only after the dialog really opened.
                    printRequested = true
                } catch (e: Exception) {
                    ToastUtils.showShort("打印失败，请重试")
                }
            }

            override fun onFailure(e: Exception?) {
                if (isFinishing || isDestroyed) return
                dismissLoading()
                ToastUtils.showShort("文件下载失败")
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    /** Back from the system print screen: popups, then the print-success question or the printed questions. */
    override fun onResume() {
        super.onResume()
        // Skips every resume that does not follow a print.
        if (!printRequested) return
        printRequested = false
        // The file's popup is shown first.
        showPopupQueue(listOfNotNull(postUIProcess))
        // When the server asks for it, the user confirms success before anything else; otherwise
        // the printed questions are asked for at once.
        if (printEntity?.needPrintSuccessConfirm == true) {
            AlertDialog.Builder(this).setMessage("打印成功了吗？")
                .setPositiveButton("打印成功") { _, _ -> presenter.confirmPrintSuccess2(fileKey) }
                .setNegativeButton("没有", null).show()
        } else {
            runQueryRefresh()
        }
    }

    private fun selectTemplate(layout: TemplateLayout) {
        val t = layout.mPrintTemplateConfig ?: return
        // Tapping the selected template again does nothing.
        if (t.selected) return
        val row = findViewById<LinearLayout>(R.id.llTemplate)
        // Every child is treated as a TemplateLayout; only the tapped one is marked active.
        for (i in 0 until row.childCount) (row.getChildAt(i) as TemplateLayout).setState(row.getChildAt(i) == layout)
        applyTemplate(t)
        val name = t.templateName
        // A cached template is restored after the row's pending work; any other asks the server
        // for a new file.
        if (previewCache.containsKey(name)) row.post { RestoreCachedAiPreviewCheck(name, this)() } else refreshPreview()
    }

    private fun applyTemplate(t: PrintTemplateConfig) {
        template = t
        val tip = findViewById<TextView>(R.id.printer_tip)
        // The printer tip shows only for templates that need a printer chosen.
        tip.visibility = if (t.selectPrinter) View.VISIBLE else View.GONE
        tip.text = t.selectPrinterDesc
        // The template's popup is shown each time the template is applied.
        t.postUIProcess?.let { SusPopupLauncher.showPopupSafely(it, this, PostUIProcessNoop) }
    }

    private fun showConfig(entity: PrintConfigEntity) {
        config = entity
        // The check icon follows printAnswer.
        findViewById<ImageView>(R.id.ivCheck).setImageResource(if (entity.printAnswer) R.mipmap.iv_src_member_check else R.mipmap.iv_src_member_uncheck)
    }

    override fun onPrintConfigLoaded(entity: PrintConfigEntity) {
        showConfig(entity)
        val row = findViewById<LinearLayout>(R.id.llTemplate)
        // The row is rebuilt from scratch, and each template gets an equal share of the width.
        row.removeAllViews()
        entity.printTemplateConfigs.forEach { t ->
            row.addView(TemplateLayout(this).apply {
                setData(t)
                clickNoRepeat { selectTemplate(this) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // The selected template, else the first one. With no templates, the previous template
        // stays.
        val selected = entity.printTemplateConfigs.firstOrNull { it.selected } ?: entity.printTemplateConfigs.firstOrNull()
        selected?.let { applyTemplate(it) }
        // The guides show only while the guide steps allow them.
        if (AttemptGuideShowableCheck(this)()) {
            NewUserGuideManager.showPrintTemplateIfNeeded(this, row, selected?.selectPrinter == true, null, AdvancePrintGuideRefreshAction(this))
            if (selected?.selectPrinter == true) {
                NewUserGuideManager.showPrinterSettingGuide(this, findViewById(R.id.printer_tip), AttemptGuideSetupAction(this))
            }
        }
        // Asks for the file of the applied template; with no template this does nothing.
        refreshPreview()
    }

    /**
     * A saved config rebuilds the whole screen, the same as the first load.
     */
    override fun onPrintConfigSaved(entity: PrintConfigEntity) = onPrintConfigLoaded(entity)

    override fun onPrintConfigUpdated(entity: PrintConfigEntity) {
        showConfig(entity)
        // Cached files were built with the old settings, so they are dropped.
        previewCache.clear()
        refreshPreview()
    }

    override fun onPrintEntityLoaded(entity: PrintEntity) {
        printEntity = entity
        fileKey = entity.fileKey
        fileName = entity.fileName
        // A new paper receives its id here, so later renames and refreshes use it.
        entity.paperId?.let { paperId = it }
        setPaperNameText(entity.paperName)
        // This starts asking whether the file is finished.
        presenter.queryPaperFinish(fileKey)
    }

    override fun onFileKeyReceived(fileKey: String) {
        // A key other than the current one is ignored.
        if (fileKey == this.fileKey) presenter.queryPaperFinish(fileKey)
    }

    override fun onQueryFinished(entity: QueryFinishEntity?, fileKey: String) {
        // An answer for a file that a newer request replaced is dropped.
        if (fileKey != this.fileKey) return
        // An unfinished file is asked about again at once. This continues until a finished answer
        // arrives or fileKey changes.
        if (entity == null || !entity.finish) {
            presenter.queryPaperFinish(fileKey)
            return
        }
        // The finished file is cached under the current template's name.
        template?.let { previewCache[it.templateName] = fileKey to entity }
        // consumeSuppressed runs first, on every finished file, even when the guide is not
        // showable.
        if (NewUserGuideManager.consumeSuppressed().not() && isPrintPreviewGuideShowable()) {
            NewUserGuideManager.showPrintConnectGuide(this, findViewById(R.id.tvPrint))
        }
        showFinished(entity)
    }

    override fun onPrintFileFailed(msg: String) {
        // Loading is dismissed so the screen does not stay blocked after a failure.
        dismissLoading()
        ToastUtils.showShort(msg)
    }

    override fun showNotice(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onPrintTaskCreated() {
        ToastUtils.showShort("保存成功")
    }

    override fun onCompatQueried(model: QueryCompatModel) {
        // Without a template the dialog is not shown.
        val t = template ?: return
        val dialog = QueryCompatDialog(this, model)
        dialog.setOnResultListener(object : QueryCompatDialog.OnPrinterSelectedListener {
            override fun onPrinterSelected(printerModel: QueryCompatModel.PrinterModel) {
                // The chosen printer is saved for the current template.
                presenter.savePrinter2(t.templateId, printerModel.printerValue)
            }
        })
        dialog.show()
    }

    override fun onPrintComplete() {
        dismissLoading()
    }

    override fun onDirectPrintSaved(entity: SavePrinterDirectPrintEntity) {
        // Files built before the change are dropped, then the preview is refreshed.
        previewCache.clear()
        PrinterSettingRefreshAction(this)()
    }

    override fun onDirectPrintTips(entity: PrinterDirectPrintTipsEntity) {
    }

    override fun onPrintResult(success: Boolean) {
        if (!success) {
            ToastUtils.showShort("提交失败，请重试")
            return
        }
        // lateinit lets the button's lambda refer to the dialog built in the same expression.
        lateinit var dialog: AlertDialog
        dialog = AlertDialog.Builder(this).setMessage("打印成功")
            .setPositiveButton("好的") { _, _ -> PrintResultDismissAction(dialog, this)() }.create()
        dialog.show()
        // The guide step ends as soon as the dialog is shown.
        NewUserGuideManager.finishPrintResultStep()
    }

    override fun onPrintQuestionsLoaded(entity: QueryPrintQuestionsEntity?) {
        // No answer, or no printed items, shows nothing.
        if (entity == null || printedItems(entity).isEmpty()) return
        lateinit var dialog: AlertDialog
        // Uses the server's totalCount, else the number of items listed.
        dialog = AlertDialog.Builder(this).setTitle("本次打印了${entity.totalCount ?: printedItems(entity).size}道题")
            .setPositiveButton("标记为已打印") { _, _ ->
                if (isPrintPreviewGuideShowable()) NextStepApplyAction(dialog, this, entity)() else WrongbookCardAction(dialog, this, entity)()
            }
            .setNegativeButton("查看题目") { _, _ -> TeacherCardAction(dialog, this, entity)() }
            .create()
        dialog.show()
    }

    override fun onSaveSuccess() {
        // Clearing it stops runQueryRefresh from asking again.
        hasUnprintedProblem = false
        ToastUtils.showShort("已标记为已打印")
    }

    override fun onViewChanged(from: Int) {
        // Any view change asks for a new file.
        refreshPreview()
    }

    override fun onMemberConversionLoaded(entity: MemberConversionSceneResponseEntity?) {
        dismissLoading()
    }

    override fun onTemplateError(templateId: Int, msg: String?) {
        msg?.let { ToastUtils.showShort(it) }
    }

    override fun showTemplateOffset(templateId: Int, entity: MemoryToastUserOffsetEntity) {
    }

    override fun onMemoryToastOffsetUpdated(templateId: Int, offset: MemoryToastUserOffsetEntity) {
        PrinterSettingRefreshAction(this)()
    }

    override fun showErrorMessage(msg: String?) {
        ToastUtils.showShort(msg ?: "保存失败，请重试")
    }

    override fun onProblemDetailLoaded(entity: ProblemDetailEntity?) {
        dismissLoading()
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun onSubjectsLoaded(courseId: Int, entity: SubjectManagerEntity?) {
    }

    override fun onCourseSelected(courseId: Int) {
    }

    override fun onBannersLoaded(entity: BannerListEntity) {
    }

    override fun onTagListLoaded(entity: TagListEntity) {
        dismissLoading()
    }

    override fun onAiOptimizeFailed(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onAiOptimizeResult(entity: AiOptimizeResultEntity) {
        // An AI optimization result asks for a new file.
        refreshPreview()
    }

    override fun onDestroy() {
        // Detached so that answers arriving after the screen closes reach no view.
        presenter.detachView()
        super.onDestroy()
    }
}
