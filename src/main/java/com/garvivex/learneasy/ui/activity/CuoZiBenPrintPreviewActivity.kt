/*
 * Shows a server-generated PDF for preview and then printing or sharing. The presenter is polled
 * with fileKey until it reports the file finished; the PDF is then downloaded to the cache and
 * shown in a PDFView. Picking the other template, getting VIP or a granted permission request
 * starts new loading through the presenter, and its callbacks update fileKey, pdfPath and pdfUrl.
 * The print, share and remove-mark buttons act on those fields. A popup from the finished query is
 * held until the screen resumes after a print request.
 */
package com.garvivex.learneasy.ui.activity

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.barteksc.pdfviewer.PDFView
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.PopupSus
import com.garvivex.learneasy.entity.PrintConfigEntity
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.PrintTemplateConfig
import com.garvivex.learneasy.entity.PrintV2Entity
import com.garvivex.learneasy.entity.QueryFinishEntity
import com.garvivex.learneasy.utils.DownloadUtils
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.TemplateLayout
import app.ui.VipRouter
import app.presenter.PrintPresenter2
import app.view.PrintView
import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import app.learn.SusPopupLauncher
import printing.PdfPrintAdapter
import share.FileProviderHelper
import share.ShareIntentBuilder
import org.jetbrains.anko.internals.AnkoInternals
import java.io.File

class CuoZiBenPrintPreviewActivity : LnBaseActivity(), View.OnClickListener, PrintView {
    /**
     * The presenter is created lazily but is used right away in init, so it exists and is attached
     * before any lifecycle callback runs.
     */
    private val mPresenter by lazy { PrintPresenter2() }
    private var pdfUrl = ""
    /**
     * Placeholder until initView overwrites it from the required "paperId" extra; showPrintResult
     * may replace it again.
     */
    private var paperId: String = "0"
    private var fileKey: String = ""
    private var fileName: String = ""
    fun getPresenter(): PrintPresenter2 = mPresenter
    private var templateId: Int? = 0
    private var pdfPath: String? = null
    /**
     * Set when the query finishes and shown in onResume only if a print was requested, so the
     * popup appears after the user returns from the system print screen.
     */
    private var pendingPopup: PopupSus? = null
    private var printRequested = false
    /**
     * Paired with landscapeMode: portrait prints on A4, any other mode on landscape B5; the print
     * button always passes portraitMode.
     */
    private val portraitMode = 1

    init {
        getPresenter().attachView(this)
    }

    override fun grantVip() {
        super.grantVip()
        // After VIP is granted, the presenter is asked to refresh the current fileKey; showPrintV2
        // then takes the new key and restarts polling.
        getPresenter().refreshFileKey(fileKey)
    }

    override fun showPrintV2(t: PrintV2Entity) {
        fileKey = t.fileKey
        getPresenter().pollQueryFinish(fileKey)
    }


    private val landscapeMode = 2
    private fun printDocument(path: String, model: Int) {
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName = "Document"

        // 自定义打印属性
        val builder: PrintAttributes.Builder = PrintAttributes.Builder()
        if (model == portraitMode) {
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4.asPortrait())
        } else {
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_B5.asLandscape())
        }
        val printAttributes = builder.build()
        // 启动打印任务
        try {
            // The job name is fixed, and any exception while starting the job only shows a toast.
            printManager.print(jobName, PdfPrintAdapter(this, path), printAttributes)
        } catch (e: Exception) {
            ToastUtils.showShort("打印失败，请重试")
        }
    }

    override fun showPrintStarted() {
        getPresenter().pollQueryFinish(fileKey)
    }

    override fun showPrintResult(printEntity: PrintEntity) {
        if (printEntity.paperId != null) {
            paperId = printEntity.paperId
        }
        findViewById<TextView>(R.id.tvTitle).text = printEntity.fileName
        // This timestamped path is replaced by cacheDir plus fileName once showQueryFinished runs
        // for the new key.
        pdfPath = "$cacheDir${File.separator}${printEntity.fileName}${System.currentTimeMillis()}.pdf"
        fileKey = printEntity.fileKey
        getPresenter().pollQueryFinish(fileKey)
    }

    override fun showPrintConfig(printConfigEntity: PrintConfigEntity) {
        val printTemplateConfigs = printConfigEntity.printTemplateConfigs
        // At least two template configs are required; a shorter list throws here.
        findViewById<TemplateLayout>(R.id.tl1).setData(printTemplateConfigs[0])
        findViewById<TemplateLayout>(R.id.tl2).setData(printTemplateConfigs[1])
        findViewById<TemplateLayout>(R.id.tl1).visibility = View.VISIBLE
        findViewById<TemplateLayout>(R.id.tl2).visibility = View.VISIBLE
        val config: PrintTemplateConfig? = printTemplateConfigs.firstOrNull { it.selected }
        // If no config is marked selected, templateId becomes null and is passed on as null by the
        // template click handlers.
        templateId = config?.templateId
    }

    override fun getLayoutId(): Int = R.layout.activity_cuoziben_print_preview

    override fun getTitleText(): String = ""
    override fun initEvent() {
        super.initEvent()
        findViewById<LinearLayout>(R.id.importView).setDebounceClickListener(this)
        findViewById<TextView>(R.id.tvPrint).setDebounceClickListener(this)
        findViewById<TextView>(R.id.ivRemoveMark).setDebounceClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setDebounceClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }


    override fun initView() {
        super.initView()
        // All three extras are required; a missing one throws because of the non-null assertions.
        paperId = intent.getStringExtra("paperId")!!
        fileKey = intent.getStringExtra("fileKey")!!
        fileName = intent.getStringExtra("fileName")!!
        showLoading()

        // Polling and config loading start together; the loading indicator stays until the
        // downloaded PDF finishes loading or the download fails.
        getPresenter().pollQueryFinish(fileKey)
        getPresenter().loadPrintConfig(paperId)
        findViewById<TextView>(R.id.tvTitle).text = fileName
        findViewById<TemplateLayout>(R.id.tl1).setDebounceClickListener { onTemplate1Click(it) }
        findViewById<TemplateLayout>(R.id.tl2).setDebounceClickListener { onTemplate2Click(it) }
    }


    private fun onTemplate1Click(view: View) {
        val printTemplateConfig = findViewById<TemplateLayout>(R.id.tl1).mPrintTemplateConfig!!
        // Tapping the already selected template does nothing; otherwise the selection is swapped
        // and the print is reloaded with the new templateId.
        if (printTemplateConfig.selected) {
            return
        }
        templateId = printTemplateConfig.templateId
        findViewById<TemplateLayout>(R.id.tl1).setState(true)
        findViewById<TemplateLayout>(R.id.tl2).setState(false)
        showLoading()
        getPresenter().loadVocabularyPrint(paperId, templateId)
    }

    private fun onTemplate2Click(view: View) {
        val printTemplateConfig = findViewById<TemplateLayout>(R.id.tl2).mPrintTemplateConfig!!
        if (printTemplateConfig.selected) {
            return
        }
        templateId = printTemplateConfig.templateId
        findViewById<TemplateLayout>(R.id.tl1).setState(false)
        findViewById<TemplateLayout>(R.id.tl2).setState(true)
        showLoading()
        getPresenter().loadVocabularyPrint(paperId, templateId)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.importView) {
            // The dialog's onConfirm is empty; the URL is copied to the clipboard only in
            // onCancel.
            if (Sp.isHarmony) {
                showSpannableContentDialog("提示", "点击复制文件按钮，用浏览器打开下载打印", "取消", "复制文件链接", null,
                    object : DialogCallback {
                        override fun onConfirm() {

                        }

                        override fun onCancel() {
                            ClipboardUtils.copyText(pdfUrl)
                            ToastUtils.showShort("复制成功，请去浏览器粘贴打开使用")
                        }
                    })
                return
            }
            var fileExists = false
            try {
                // If pdfPath is still null, the assertion throws, the exception is swallowed and
                // fileExists stays false, so nothing is shared.
                fileExists = File(pdfPath!!).exists()
            } catch (e: Exception) {
            }
            if (fileExists) {
                // The file is shared through a FileProvider URI with a wildcard MIME type, so the
                // system chooser lists any app that accepts files.
                ShareIntentBuilder.ShareIntentBuilderSetup(this).setContentType("*/*")
                    .setShareFileUri(FileProviderHelper.getFileUri(this, "*/*", File(pdfPath!!)))
                    .setTitle("share")
                    .build().shareBySystem()
            }
        } else if (v?.id == R.id.tvPrint) {
            if (Sp.isHarmony) {
                showSpannableContentDialog("提示", "点击复制文件按钮，用浏览器打开下载打印", "取消", "复制文件链接", null,
                    object : DialogCallback {
                        override fun onConfirm() {

                        }

                        override fun onCancel() {
                            ClipboardUtils.copyText(pdfUrl)
                            ToastUtils.showShort("复制成功，请去浏览器粘贴打开使用")
                        }
                    })
                return
            }
            // The flag is set even when pdfPath is null and nothing prints, so the next onResume
            // still shows a pending popup.
            printRequested = true
            val path = pdfPath
            if (path != null) {
                printDocument(path, portraitMode)
            }
        } else if (v?.id == R.id.ivRemoveMark) {
            // Sp.vipLimit picks the destination: ZhongshenActivity when set; otherwise the product
            // screen opens and a tracking event is sent.
            if (Sp.vipLimit) {
                AnkoInternals.internalStartActivity(this, ZhongshenActivity::class.java, arrayOf())
            } else {
                VipRouter.startProductActivity(this)
                TrackEventUtil.onTrack(this, "wordprint_watermark_vip")
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // Request code 1000 is the only one handled: denial shows a toast, and a grant restarts
        // polling and config loading as initView does.
        if (requestCode == 1000)
            ToastUtils.showShort("没有存储权限，无法打印")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        if (requestCode == 1000) {
            showLoading()
            getPresenter().pollQueryFinish(fileKey)
            getPresenter().loadPrintConfig(paperId)
        }

    }

    override fun onResume() {
        super.onResume()
        // printRequested is cleared on every resume, so a popup is only shown on the first resume
        // after the print button.
        if (printRequested) {
            pendingPopup?.let {
                SusPopupLauncher.showPopupSafely(it, this) {}
                pendingPopup = null
            }
        }
        printRequested = false
    }

    override fun showQueryFinished(queryFinishEntity: QueryFinishEntity?) {
        // A null or unfinished result polls again at once with the same fileKey; any delay between
        // polls comes from the presenter.
        if (queryFinishEntity?.finish == true) {
            pendingPopup = queryFinishEntity.postUIProcess
            showLoading("生成文件中...")
            pdfUrl = queryFinishEntity.pdfUrl
            // The local name is fixed per fileName, so an earlier download at the same path is
            // deleted before the new one starts.
            pdfPath = "$cacheDir${File.separator}$fileName"
            val path = pdfPath ?: return
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            // The remove-mark button is shown to non-VIP users and to users under vipLimit; it is
            // never hidden again here.
            if (!Sp.vip || Sp.vipLimit) {
                findViewById<TextView>(R.id.ivRemoveMark).visibility = View.VISIBLE
            }
            DownloadUtils.downloadFile(pdfUrl, path, object : DownloadUtils.DownloadCallback {
                override fun onSuccess(filePath: String?) {
                    // The download may finish after the screen has closed; these guards skip UI
                    // work on a finishing or destroyed activity.
                    if (isFinishing || isDestroyed) return
                    findViewById<PDFView>(R.id.pdfView)
                        .fromFile(File(filePath!!))
                        .swipeHorizontal(false)
                        .spacing(10)
                        .defaultPage(0)
                        .onLoad {
                            // The loading indicator closes only after PDFView has parsed the file,
                            // not when the download ends.
                            dismissLoading()
                        }
                        .load()
                }

                override fun onFailure(e: Exception) {
                    if (isFinishing || isDestroyed) return
                    dismissLoading()
                    ToastUtils.showShort("文件下载失败")
                }

                override fun onProgress(progress: Int) {

                }
            })
        } else {
            getPresenter().pollQueryFinish(fileKey)
        }
    }


}
