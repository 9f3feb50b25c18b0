/*
 * Builds a printable paper on the server and previews it. initView asks for the print config,
 * showPrintConfigLoaded fills the two template slots and requests the paper, showPrintFile starts
 * polling with the file key, and showFileQueried downloads the finished preview into the PDF view.
 * Toggling the word or definition option saves the config and, through showPrintConfigSaved,
 * requests the paper again; choosing another template requests it directly. Print and export both
 * pass through afterAddTime and end in hideView, which downloads the PDF or Word file and hands
 * the local path to a callback object.
 */
package com.garvivex.learneasy.ui.activity

import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.DialogCallback
import app.dialog.SaveCourseDialog
import app.dialog.showFileShareDialog
import app.dialog.showSpannableContentDialog
import app.view.PrintPreviewView
import com.blankj.utilcode.util.ToastUtils
import com.github.barteksc.pdfviewer.PDFView
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.PrintConfigEntity
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.PrintTemplateConfig
import com.garvivex.learneasy.entity.PrinterDirectPrintTipsEntity
import com.garvivex.learneasy.entity.QueryCompatModel
import com.garvivex.learneasy.entity.QueryFinishEntity
import com.garvivex.learneasy.entity.SavePrinterDirectPrintEntity
import com.garvivex.learneasy.utils.DownloadUtils
import com.garvivex.common.view.clickNoRepeat
import com.garvivex.learneasy.widget.TemplateLayout
import printing.PdfPrintAdapter
import java.io.File

/**
 * 字词打印预览: the paper is generated with the selected template and the word/definition flags,
 * previewed as PDF, then printed or shared.
 */
class ZiCiPrintPreviewActivity : LnBaseActivity(), PrintPreviewView {

    /**
     * This is attached in the init block while the activity is constructed, and detached in
     * onDestroy.
     */
    val presenterOf = ZiCiPrintPresenterFactory()
    var paperId = 0
    var paperName = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvTitle)?.text = value
        }
    /**
     * Both links are filled from the finished query and stay empty until then, in which case
     * download does nothing.
     */
    var wordUrl = ""
    var pdfUrl = ""
    /** True when the downloaded PDF is printed, false when it is shared. */
    var isShareAsPdf = false
    /** The selected template's orientation decides the print page. */
    var portraitMode = true
    /**
     * This starts as the extra, is replaced by the name the server gives the generated file, and
     * begins every downloaded file's name.
     */
    private var fileName = ""
    private var fileKey = ""
    private var config: PrintConfigEntity? = null
    private var template: PrintTemplateConfig? = null

    init {
        presenterOf.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_zici_print_preview

    override fun getTitleText(): String = ""

    override fun initView() {
        super.initView()
        paperId = intent.getIntExtra("paperId", 0)
        fileName = intent.getStringExtra("fileName") ?: ""
        paperName = intent.getStringExtra("paperName") ?: ""
        // The loading indicator stays until the preview loads or an error path dismisses it.
        showLoading()
        presenterOf.loadPrintConfig()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.ivBack).clickNoRepeat { finish() }
        findViewById<ImageView>(R.id.ivEdit).clickNoRepeat {
            SaveCourseDialog(this, ZiCiPaperNameListener(this)).apply { setCourseName(paperName) }.show()
        }
        findViewById<TemplateLayout>(R.id.tl1).clickNoRepeat { selectTemplate(it as TemplateLayout) }
        findViewById<TemplateLayout>(R.id.tl2).clickNoRepeat { selectTemplate(it as TemplateLayout) }
        findViewById<LinearLayout>(R.id.ll_danci).clickNoRepeat {
            // Each row flips only its own flag and resends the other three unchanged. Before the
            // config arrives, the tap does nothing.
            config?.let { showLoading(); presenterOf.getSavePrintConfig(!it.printWord, it.printDefinition, it.printTenWordEnglish, it.printTenWordChinese) }
        }
        findViewById<LinearLayout>(R.id.ll_shiyi).clickNoRepeat {
            config?.let { showLoading(); presenterOf.getSavePrintConfig(it.printWord, !it.printDefinition, it.printTenWordEnglish, it.printTenWordChinese) }
        }
        findViewById<TextView>(R.id.tvPrint).clickNoRepeat {
            // When Sp.isHarmony is set, a copy-link dialog is offered instead of a download.
            if (Sp.isHarmony) copyLinkDialog(CopyWordCallback(this)) else afterAddTime(R.id.tvPrint)
        }
        findViewById<LinearLayout>(R.id.importView).clickNoRepeat {
            showFileShareDialog(object : DialogCallback {
                // Confirm is the Word row, cancel the PDF row.
                override fun onConfirm() {
                    if (Sp.isHarmony) copyLinkDialog(CopyPathCallback(this@ZiCiPrintPreviewActivity)) else afterAddTime(R.id.ivWord)
                }

                override fun onCancel() {
                    if (Sp.isHarmony) copyLinkDialog(CopyWordCallback(this@ZiCiPrintPreviewActivity)) else afterAddTime(R.id.ivPDF)
                }
            }, template?.supportPdf ?: true, template?.supportWord ?: true)
        }
    }

    private fun copyLinkDialog(callback: DialogCallback) {
        showSpannableContentDialog("提示", "点击复制文件按钮，用浏览器打开下载打印", "取消", "复制文件链接", null, callback)
    }

    /** A time-limited template records the use first; the server's answer continues in hideView. */
    private fun afterAddTime(viewId: Int) {
        val t = template
        // Without a template, or with one that has no time limit, the action continues at once.
        if (t != null && t.printTimeLimit) presenterOf.addTimeRecord(t.templateId, paperId, viewId) else hideView(viewId)
    }

    private fun selectTemplate(layout: TemplateLayout) {
        val t = layout.mPrintTemplateConfig ?: return
        // Tapping the template already selected is ignored. Otherwise both slots are restyled so
        // only the tapped one looks chosen.
        if (t.selected) return
        findViewById<TemplateLayout>(R.id.tl1).setState(layout.id == R.id.tl1)
        findViewById<TemplateLayout>(R.id.tl2).setState(layout.id == R.id.tl2)
        // The template and page orientation change before the paper is requested again.
        applyTemplate(t)
        showLoading()
        presenterOf.loadPaperPrint(paperId, t.templateId)
    }

    private fun applyTemplate(t: PrintTemplateConfig) {
        template = t
        portraitMode = t.verticalPrint
    }

    private fun download(url: String, ext: String, onDone: (String) -> Unit) {
        // An empty link returns without any message, and a loading indicator shown earlier stays
        // up.
        if (url.isEmpty()) return
        showLoading("文件生成中...")
        // A timestamp keeps each download distinct: with fileName "paper" and ext ".pdf", the name
        // is "paper", then the current milliseconds, then ".pdf". The file goes in the external
        // cache dir, or the internal one when that is null.
        val path = "${externalCacheDir ?: cacheDir}${File.separator}$fileName${System.currentTimeMillis()}$ext"
        DownloadUtils.downloadFile(url, path, object : DownloadUtils.DownloadCallback {
            override fun onSuccess(filePath: String?) {
                // Results arriving after the activity started finishing are dropped, and a null
                // reported path falls back to the requested one. Success leaves dismissing the
                // loading to onDone.
                if (!isFinishing && !isDestroyed) onDone(filePath ?: path)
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

    fun callPrintFile(path: String, portrait: Boolean) {
        // The page is always A4; only the orientation follows the flag.
        val media = if (portrait) PrintAttributes.MediaSize.ISO_A4.asPortrait() else PrintAttributes.MediaSize.ISO_A4.asLandscape()
        try {
            (getSystemService(PRINT_SERVICE) as PrintManager)
                .print("Document", PdfPrintAdapter(this, path), PrintAttributes.Builder().setMediaSize(media).build())
        } catch (e: Exception) {
            // Any exception from starting the print job ends in a short toast.
            ToastUtils.showShort("打印失败")
        }
    }

    private fun showConfig(entity: PrintConfigEntity) {
        config = entity
        findViewById<ImageView>(R.id.ivCheck1).setImageResource(if (entity.printWord) R.mipmap.iv_src_member_check else R.mipmap.iv_src_member_uncheck)
        findViewById<ImageView>(R.id.ivCheck2).setImageResource(if (entity.printDefinition) R.mipmap.iv_src_member_check else R.mipmap.iv_src_member_uncheck)
    }

    override fun showPrintConfigLoaded(printConfigEntity: PrintConfigEntity) {
        showConfig(printConfigEntity)
        val templates = printConfigEntity.printTemplateConfigs
        // There are only two slots, so templates beyond the second are not shown, and a slot
        // without a template is hidden.
        listOf(R.id.tl1, R.id.tl2).forEachIndexed { i, id ->
            findViewById<TemplateLayout>(id).visibility = if (i < templates.size) View.VISIBLE else View.GONE
            templates.getOrNull(i)?.let { findViewById<TemplateLayout>(id).setData(it) }
        }
        // The template flagged selected wins, else the first. With no templates, the paper is
        // requested with a null template id and template stays null.
        val selected = templates.firstOrNull { it.selected } ?: templates.firstOrNull()
        selected?.let { applyTemplate(it) }
        presenterOf.loadPaperPrint(paperId, selected?.templateId)
    }

    override fun showPrintConfigUpdated(printConfigEntity: PrintConfigEntity) {
        showConfig(printConfigEntity)
        // An option change keeps the current template.
        presenterOf.loadPaperPrint(paperId, template?.templateId)
    }

    override fun showPrintConfigSaved(printConfigEntity: PrintConfigEntity) {
        showPrintConfigUpdated(printConfigEntity)
    }

    override fun showPrintFile(printEntity: PrintEntity) {
        fileKey = printEntity.fileKey
        fileName = printEntity.fileName
        presenterOf.queryPaperFinish(fileKey)
    }

    override fun showFileKey(fileKey: String) {
        presenterOf.queryPaperFinish(fileKey)
    }

    override fun showFileQueried(queryFinishEntity: QueryFinishEntity?, fileKey: String) {
        // A missing or unfinished result queries again at once, so polling repeats until the
        // server reports the file finished.
        if (queryFinishEntity == null || !queryFinishEntity.finish) {
            presenterOf.queryPaperFinish(fileKey)
            return
        }
        pdfUrl = queryFinishEntity.pdfUrl
        wordUrl = queryFinishEntity.wordUrl
        // The preview link is used when given, else the PDF link. Loading ends once the PDF view
        // has loaded the file.
        download(queryFinishEntity.previewUrl.ifEmpty { pdfUrl }, "_preview.pdf") { path ->
            findViewById<PDFView>(R.id.pdfView).fromFile(File(path)).swipeHorizontal(false).spacing(10)
                .onLoad { dismissLoading() }.load()
        }
    }

    /** Continues the action of viewId once any add-time record is done. */
    override fun hideView(viewId: Int) {
        when (viewId) {
            // Printing and PDF sharing download the same file and differ only in the isShareAsPdf
            // value set first.
            R.id.tvPrint -> { isShareAsPdf = true; download(pdfUrl, ".pdf", AddTimeConfirmClick(this)) }
            R.id.ivPDF -> { isShareAsPdf = false; download(pdfUrl, ".pdf", AddTimeConfirmClick(this)) }
            // Word export leaves isShareAsPdf as it was.
            R.id.ivWord -> download(wordUrl, ".docx", AddTimeCancelClick(this))
        }
    }

    override fun dismissPrintDialog() {
        dismissLoading()
    }

    override fun hidePrintLoading() {
        dismissLoading()
    }

    /**
     * The compat and direct-print results are not used on this screen.
     */
    override fun showCompatResult(t: QueryCompatModel) {
    }

    override fun showDirectPrintTips(t: PrinterDirectPrintTipsEntity) {
    }

    override fun showDirectPrintSaved(t: SavePrinterDirectPrintEntity) {
    }

    override fun showPrintCancelled() {
        dismissLoading()
    }

    override fun onDestroy() {
        presenterOf.detachView()
        super.onDestroy()
    }
}
