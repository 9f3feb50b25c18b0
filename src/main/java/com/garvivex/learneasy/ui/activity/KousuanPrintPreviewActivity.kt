/*
 * Shows a preview of a generated worksheet PDF and lets the user print it or export it as PDF or
 * Word. Setup reads the intent extras, builds three timestamped cache paths and asks the
 * presenter, through queryPaperFinish, whether the file is ready. showPrintQueried repeats that
 * query until a finished result arrives, then stores the PDF and Word URLs and starts an Aria
 * download of the preview. Every download reports to the annotated Aria callbacks, and
 * onDownloadComplete tells them apart by comparing the task's file path with the stored paths, so
 * those paths must stay the same while a download runs. When Sp.isHarmony is set, button taps only
 * offer to copy a URL instead of downloading.
 */
package com.garvivex.learneasy.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dialog.DialogCallback
import app.dialog.showFileShareDialog
import app.dialog.showSpannableContentDialog
import app.presenter.OralPrintPresenter
import printing.PdfPrintAdapter
import share.FileProviderHelper
import share.ShareIntentBuilder
import app.ui.VipRouter
import app.view.PrintFileView
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.github.barteksc.pdfviewer.PDFView
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.PopupSus
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.QueryFinishEntity
import com.garvivex.learneasy.utils.setDebounceClickListener
import java.io.File

class KousuanPrintPreviewActivity : LnBaseActivity(), PrintFileView, View.OnClickListener {

    private var paperId = 0
    private var paperName = ""
    private var fileKey = ""
    /**
     * Local targets for the three downloads; onDownloadComplete matches task.filePath against
     * these to decide whether to show, share or print the finished file.
     */
    private var pdfPath: String? = null
    private var previewPath: String? = null
    private var pdfUrl = ""
    private var wordUrl = ""
    /**
     * Passed to the export dialog as its supportPdf argument.
     */
    private var showCancelButton = true
    private var cancelOnTouchOutside = false
    private var wordPath: String? = null
    private var fileType: Int? = 0
    /**
     * Decides what a finished full-PDF download does: true prints it as B5 landscape, false shares
     * it. The print button sets it and the PDF export path clears it before each download.
     */
    private var printAfterDownload = false
    private var postUIProcess: PopupSus?=null
    private var printRequested = false
    /**
     * Ids returned by Aria's create() for each download; onDownloadComplete uses them to
     * cancel(false) the finished task record.
     */
    private var pdfTaskId = 0L
    private var wordTaskId = 1L
    private var previewTaskId = 2L
    /**
     * Layout selectors for printFile: modelPortrait picks A4 portrait, any other value B5
     * landscape.
     */
    private val modelPortrait = 1
    private val modelLandscape = 2

    private val presenter by lazy { OralPrintPresenter() }

    /**
     * Attaches the view during construction, before any lifecycle callback, so presenter results
     * can reach the showPrint methods from the first query on.
     */
    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kousuan_print_preview
    }

    override fun getTitleText(): String {
        return "口算类题巩固"
    }

    /**
     * Retries by asking the presenter to start the oral print for paperId again, rather than
     * re-querying the current fileKey.
     */
    override fun onReload() {
        super.onReload()
        presenter.startOralPrint(paperId)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<LinearLayout>(R.id.importView)
            .setDebounceClickListener(this)
        findViewById<TextView>(R.id.tvPrint)
            .setDebounceClickListener(this)
        findViewById<TextView>(R.id.ivRemoveMark)
            .setDebounceClickListener(this)
        findViewById<ImageView>(R.id.ivBack)
            .setDebounceClickListener { finish() }
    }

    override fun initView() {
        super.initView()

        // Registers this activity so the @Download-annotated methods below receive task events;
        // onDestroy unregisters it.
        Aria.download(this).register()
        findViewById<TextView>(R.id.tvTitle).text = getTitleText()
        paperId = intent.getIntExtra("paperId", 0)
        paperName = intent.getStringExtra("paperName") ?: ""
        val fileName = intent.getStringExtra("fileName") ?: ""
        // Each path embeds the current milliseconds, so a new run normally writes to a fresh name.
        // For fileName "p" at 1234 ms the PDF path is "<cache>/p1234.pdf" and the preview
        // "<cache>/p1234_preview.pdf", which keeps the two apart even with the same timestamp.
        pdfPath = "${externalCacheDir}${File.separator}${fileName}${System.currentTimeMillis()}.pdf"
        wordPath =
            "${externalCacheDir}${File.separator}${fileName}${System.currentTimeMillis()}.docx"
        previewPath =
            "${externalCacheDir}${File.separator}${fileName}${System.currentTimeMillis()}_preview.pdf"
        fileKey = intent.getStringExtra("fileKey") ?: ""
        showLoading()
        // Only below Android 7.0 (API 24) is the storage permission checked. If it is missing, the
        // ready-check waits for onPermissionsGranted with request code 1000; otherwise it starts
        // at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1000
            )
        } else
            presenter.queryPaperFinish(fileKey)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.importView -> {
                // onConfirm handles the Word export and onCancel the PDF export.
                showFileShareDialog(
                    itemOnClickListener = object: DialogCallback{
                        override fun onConfirm() {
                            TrackEventUtil.onTrack(this@KousuanPrintPreviewActivity, "word_paper")
                            // Word export requires VIP; other users are sent to the product page
                            // and nothing is downloaded.
                            if (!Sp.vip) {
                                VipRouter.startProductActivity(this@KousuanPrintPreviewActivity)
                            } else {
                                if (Sp.isHarmony) {
                                    showSpannableContentDialog(
                                        "提示",
                                        "点击复制文件按钮，用浏览器打开下载打印",
                                        "取消",
                                        "复制文件链接",
                                        null,
                                        onClickListener = object : DialogCallback {
                                            // In these copy-link dialogs the copy happens in
                                            // onCancel, so onConfirm is left empty.
                                            override fun onConfirm() {}

                                            override fun onCancel() {
                                                ClipboardUtils.copyText(wordUrl)
                                                ToastUtils.showShort("复制成功，请去浏览器粘贴打开使用")
                                            }
                                        }
                                    )
                                } else {
                                    // A Word file already at wordPath from an earlier download is
                                    // shared directly. Any exception from the check leaves status
                                    // false, so the file is downloaded again.
                                    var status = false
                                    try {
                                        status = File(wordPath).exists()
                                    } catch (e: Exception) {

                                    }
                                    if (status) {
                                        ShareIntentBuilder.ShareIntentBuilderSetup(this@KousuanPrintPreviewActivity)
                                            .setContentType("*/*")
                                            .setShareFileUri(
                                                FileProviderHelper.getFileUri(
                                                    this@KousuanPrintPreviewActivity,
                                                    "*/*",
                                                    File(wordPath)
                                                )
                                            )
                                            .setTitle("share")
                                            .build().shareBySystem()
                                        TrackEventUtil.onTrack(this@KousuanPrintPreviewActivity, "print_word_vip")
                                    } else {
                                        // Completion arrives in onDownloadComplete, which matches
                                        // wordPath and shares the file; the loading text stays
                                        // until then or until a fail, stop or cancel callback.
                                        wordTaskId = Aria.download(this)
                                            .load(wordUrl)
                                            .ignoreFilePathOccupy()
                                            .setFilePath(wordPath)
                                            .create()
                                        showLoading("生成word中...")
                                    }
                                }
                            }
                        }
                        override fun onCancel() {
                            if (Sp.isHarmony) {
                                showSpannableContentDialog(
                                    "提示",
                                    "点击复制文件按钮，用浏览器打开下载打印",
                                    "取消",
                                    "复制文件链接",
                                    null,
                                    onClickListener = object : DialogCallback {
                                        override fun onConfirm() {}

                                        override fun onCancel() {
                                            ClipboardUtils.copyText(pdfUrl)
                                            ToastUtils.showShort("复制成功，请去浏览器粘贴打开使用")
                                        }
                                    }
                                )
                            } else {
                                TrackEventUtil.onTrack(this@KousuanPrintPreviewActivity, "pdf_paper")
                                // Cleared so the completed download is shared instead of printed,
                                // even if an earlier print tap set the flag.
                                printAfterDownload = false
                                showLoading("pdf文件生成中...")
                                pdfTaskId = Aria.download(this)
                                    .load(pdfUrl)
                                    .ignoreFilePathOccupy()
                                    .setFilePath(pdfPath)
                                    .create()
                            }
                        }
                    },
                    supportPdf = showCancelButton,
                    supportWord = true
                )
            }
            R.id.tvPrint -> {
                if (Sp.isHarmony) {
                    showSpannableContentDialog(
                        "提示",
                        "点击复制文件按钮，用浏览器打开下载打印",
                        "取消",
                        "复制文件链接",
                        null,
                        onClickListener = object : DialogCallback {
                            override fun onConfirm() {}

                            override fun onCancel() {
                                ClipboardUtils.copyText(pdfUrl)
                                ToastUtils.showShort("复制成功，请去浏览器粘贴打开使用")
                            }
                        }
                    )
                } else {
                    printRequested = true
                    printAfterDownload = true
                    // With fileType 7 the full PDF is downloaded first and printed as B5 landscape
                    // when it completes. For any other value the already downloaded preview file
                    // is printed as A4 portrait straight away.
                    if (fileType == 7) {
                        showLoading("pdf文件生成中...")
                        pdfTaskId = Aria.download(this)
                            .load(pdfUrl)
                            .ignoreFilePathOccupy()
                            .setFilePath(pdfPath)
                            .create()
                    } else {
                        previewPath?.let { printFile(it, modelPortrait) }
                    }
                }
            }
            R.id.ivRemoveMark -> VipRouter.startProductActivity(this)
        }
    }

    /**
     * Cancel and stop only clear the loading indicator; no paths, ids or flags are reset.
     */
    @Download.onTaskCancel
    fun onDownloadCancel(task: DownloadTask?) {
        dismissLoading()
    }

    @Download.onTaskStop
    fun onDownloadStop(task: DownloadTask?) {
        dismissLoading()
    }

    @Download.onTaskRunning
    fun onDownloadRunning(task: DownloadTask) {
    }

    /**
     * A failure shows a toast but leaves the stored paths and task ids unchanged, so tapping again
     * starts a new download to the same path.
     */
    @Download.onTaskFail
    fun onDownloadFail(task: DownloadTask, e: Exception) {
        dismissLoading()
        ToastUtils.showShort("文件下载失败")
    }

    @Download.onTaskComplete
    fun onDownloadComplete(task: DownloadTask) {

        // The flags are checked in this order. Because the paths differ (preview has the _preview
        // suffix, Word the .docx extension), at most one is true for a task. A task whose path
        // matches none, such as one started before showPrintEntity rebuilt the paths, is ignored.
        val isPreview = (previewPath != null && previewPath == task.filePath)
        val isWord = (wordPath != null && wordPath == task.filePath)
        val isPdf = (pdfPath != null && pdfPath == task.filePath)

        if (isPreview) {
            val pdfFile = File(task.filePath)

            findViewById<PDFView>(R.id.pdfView)
                .fromFile(pdfFile)
                .swipeHorizontal(false)
                .spacing(10)
                .defaultPage(0)
                .onLoad {
                    dismissLoading()
                }
                .load()
            // Once the preview file is on disk, the task record is removed with cancel(false),
            // which keeps the file. The loading shown next is dismissed by the lambda passed to onLoad
            // above.
            Aria.download(this).load(previewTaskId).cancel(false)
            showLoading()
        } else if (isWord) {
            // Word completion drops the task record, then hands the file to the system share sheet
            // using the URI from FileProviderHelper.
            Aria.download(this).load(wordTaskId).cancel(false)
            dismissLoading()
            ShareIntentBuilder.ShareIntentBuilderSetup(this)
                .setContentType("*/*")
                .setShareFileUri(FileProviderHelper.getFileUri(this, "*/*", File(wordPath)))
                .setTitle("share")
                .build().shareBySystem()
            TrackEventUtil.onTrack(this, "print_word_vip")
        } else if (isPdf) {
            Aria.download(this).load(pdfTaskId).cancel(false)
            dismissLoading()
            // printAfterDownload decides between printing as B5 landscape and sharing through the
            // system share sheet.
            if (printAfterDownload && pdfPath != null) {
                printFile(pdfPath!!, modelLandscape)
            } else {
                ShareIntentBuilder.ShareIntentBuilderSetup(this)
                    .setContentType("*/*")
                    .setShareFileUri(FileProviderHelper.getFileUri(this, "*/*", File(pdfPath)))
                    .setTitle("share")
                    .build().shareBySystem()
            }
        }
    }

    private fun printFile(path: String, model: Int) {
        // Builds the print attributes from model, wraps the file at path in PdfPrintAdapter and
        // hands both to the system PrintManager under the job name "Document".
        val printManager = getSystemService(PRINT_SERVICE) as PrintManager
        val printBuilder = PrintAttributes.Builder()
        if (model == modelPortrait)
            printBuilder.setMediaSize(PrintAttributes.MediaSize.ISO_A4.asPortrait())
        else
            printBuilder.setMediaSize(PrintAttributes.MediaSize.ISO_B5.asLandscape())
        val printAttributes = printBuilder.build()
        val jobName = "Document"
        val printAdapter = PdfPrintAdapter(this, path)
        // Errors thrown while starting the print job are shown as a toast.
        try {
            printManager.print(jobName, printAdapter, printAttributes)
        } catch (e: Exception) {
            ToastUtils.showShort("打印失败，请重试")
        }
    }

    /**
     * A new print entity replaces fileKey and rebuilds all three paths with fresh timestamps
     * before the ready-check restarts, so later downloads go to new files.
     */
    override fun showPrintEntity(entity: PrintEntity) {
        fileKey = entity.fileKey
        val fileName = entity.fileName
        pdfPath = "${externalCacheDir}${File.separator}${fileName}${System.currentTimeMillis()}.pdf"
        wordPath =
            "${externalCacheDir}${File.separator}${fileName}${System.currentTimeMillis()}.docx"
        previewPath =
            "${externalCacheDir}${File.separator}${fileName}${System.currentTimeMillis()}_preview.pdf"
        presenter.queryPaperFinish(fileKey)
    }

    override fun showPrintQueried(queryFinishEntity: QueryFinishEntity?, fileKey: String) {
        // A null or unfinished result queries again right away with the same key, so polling
        // continues until finish is true; this method adds no delay or retry limit.
        if (queryFinishEntity == null || !queryFinishEntity.finish) {
            presenter.queryPaperFinish(fileKey)
        } else {
            postUIProcess=queryFinishEntity.postUIProcess
            showLoading("生成文件中...")
            // Any leftover file at previewPath is removed before the preview download writes
            // there.
            File(previewPath).let { if (it.exists()) it.delete() }
            if (!Sp.vip)
                // The ivRemoveMark view, which opens the product page, is shown only to non-VIP
                // users.
                findViewById<TextView>(R.id.ivRemoveMark).visibility = View.VISIBLE
            wordUrl = queryFinishEntity.wordUrl
            pdfUrl = queryFinishEntity.pdfUrl

            // An empty or null previewUrl falls back to the full PDF URL for the preview.
            val downloadUrl = if (TextUtils.isEmpty(queryFinishEntity.previewUrl)) queryFinishEntity.pdfUrl else queryFinishEntity.previewUrl
            previewTaskId = Aria.download(this).load(downloadUrl)
                .ignoreFilePathOccupy()
                .setFilePath(previewPath)
                .create()
        }
    }

    /**
     * Starts the same ready-check loop as setup, using the key passed in rather than the stored
     * fileKey.
     */
    override fun showPrintFileKey(fileKey: String) {
        presenter.queryPaperFinish(fileKey)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register() in initView so Aria stops calling back into this activity.
        Aria.download(this).unRegister()
    }


    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // Request code 1000 matches the requestPermissions call in initView. On denial only a
        // toast is shown and the ready-check is not started, so no preview is downloaded.
        if (requestCode == 1000) {
            ToastUtils.showShort("没有存储权限，无法打印")
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Grant of the storage permission starts the ready-check that initView skipped.
        if (requestCode == 1000) {
            presenter.queryPaperFinish(fileKey)
        }
    }
}
