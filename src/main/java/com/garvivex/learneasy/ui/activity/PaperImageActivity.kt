/*
 * Shows a list of exam-paper images in three variants chosen by tabs, has PaperPresenter clean
 * them and make black-and-white copies, and exports the current variant as a PDF to share or
 * print. Input comes from the intent in one of two forms. Prepared ImageEntity items are shown at
 * once and sent for cleaning. Raw image paths are first compressed with Luban and then uploaded.
 * The presenter calls back into the show* methods, which fill uploadEntities, the list that tab
 * switching, cropping and cleanup all read. Export goes from generatePdf to the presenter, then to
 * an Aria download in showPdfResult, and finally to onDownloadComplete, which shares or prints
 * according to pdfStyle.
 */
package com.garvivex.learneasy.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.print.PrintManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.garvivex.common.utils.FileUtils
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StringUtils
import com.garvivex.common.view.LoadingDialog
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.ImageEntity
import com.garvivex.learneasy.entity.UploadEntity
import com.garvivex.learneasy.entity.UploadPdfEntity
import com.garvivex.learneasy.ui.adapter.PaperImageAdapter
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.smartcropperlib.ai.ImageClassifierHelper
import top.zibin.luban.OnCompressListener
import app.view.UploadListView
import app.dialog.ActionCallbacks
import app.dialog.showPaperShareDialog
import org.jetbrains.anko.startActivityForResult
import app.presenter.PaperPresenter
import printing.PdfPrintAdapter
import app.ui.VipRouter
import share.FileProviderHelper
import share.ShareIntentBuilder
import top.zibin.luban.Luban
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Acts as the UploadListView that PaperPresenter reports to, so upload, cleaning and PDF results
 * all arrive through the overridden show* methods.
 */
class PaperImageActivity : LnBaseActivity(), UploadListView {
    /**
     * These titles feed tabTitle, which goes into the PDF file name and the PDF request; the
     * visible tab labels come from R.array.paper_tabs, so both must list the variants in the same
     * order.
     */
    private val tabTitles = arrayOf("试卷打印版", "试卷黑白版", "试卷原图")

    /**
     * Id returned by Aria when the PDF download is created; onDownloadComplete uses it to cancel
     * the finished task.
     */
    private var downloadTaskId: Long = 0
    /**
     * Counts showUploadType callbacks and is never reset, so only the callback that brings it to
     * exactly 1 closes the loading dialog.
     */
    private var finishedCount = AtomicInteger(0)

    //加载 Dialog
    private var loadingDialog: LoadingDialog? = null
    /**
     * One entry per image, with each index matching an adapter row and an element of displayPaths.
     * showUploadList replaces it, showUploadEntity appends to it and a crop result replaces one
     * item; every filePath is deleted in onDestroy.
     */
    private var uploadEntities: ArrayList<UploadEntity> = arrayListOf()
    /**
     * Row whose edit button was tapped, read back in onActivityResult to know which entry the crop
     * result replaces.
     */
    private var clickedPosition: Int = 0

    /**
     * Created on first use; the init block triggers that use, so the presenter exists and has its
     * view during construction.
     */
    private val presenterLazy = lazy { PaperPresenter() }

    private fun getPresenter(): PaperPresenter {
        return presenterLazy.value
    }

    private val adapterLazy = lazy { PaperImageAdapter(R.layout.item_paper_image) }

    private fun getPaperAdapter(): PaperImageAdapter {
        return adapterLazy.value
    }

    /**
     * generatePdf joins these URLs into the PDF request, so the exported PDF holds whichever
     * variant the current tab shows.
     */
    private var displayPaths: List<String> = arrayListOf() // 根据选中的 tab 决定展示哪一种 URL
    private var selectedTab: Int = 0 // 0: 打印版，1: 黑白版，2: 原图

    /**
     * Only set when the intent carries paper_list; it stays null when image_url_list is used.
     */
    var paperList: List<ImageEntity>? = null
    private var startTime: Long = 0
    /**
     * Set by generatePdf before any request, and then used by showPdfResult as the download
     * target.
     */
    private var pdfPath: String? = null
    private var tabTitle: String = tabTitles[0]

    /**
     * Values for pdfStyle; exportPdf treats any value other than FLAG_TYPE_SHARE as print.
     */
    private val FLAG_TYPE_SHARE = 0
    private val FLAG_TYPE_PRINT = 1

    private var pdfStyle = 0
    /**
     * The request code and the expected result code are both 1, and onActivityResult requires both
     * to match.
     */
    private val CROP_REQUEST_CODE = 1
    private val RESULT_CROP_CODE = 1
    /**
     * Downloaded PDF paths collected for deletion in onDestroy.
     */
    private var tempFilePaths: ArrayList<String?> = arrayListOf()

    private var imageClassifier: ImageClassifierHelper? = null

    /**
     * Runs before onCreate, so the presenter is attached before initData can call it.
     */
    init {

        //绑定 presenter 的 view
        getPresenter().attachView(this)
    }


    /**
     * Hides the remove-watermark button as soon as VIP is granted, matching the check made in
     * initView.
     */
    override fun grantVip() {
        super.grantVip()
        findViewById<TextView>(R.id.ivRemoveMark).visibility = View.GONE
    }


    /**
     * Aria only delivers this callback while the activity is registered, which lasts from initView
     * until onDestroy.
     */
    @Download.onTaskComplete
    fun onDownloadComplete(task: DownloadTask) {
        // Closes the base-class loading shown in showPdfResult; this is separate from
        // loadingDialog.
        dismissLoading()

        //导出 pdf
        exportPdf(pdfStyle, task.filePath)

        //添加临时文件
        tempFilePaths.add(task.filePath)

        //取消下载
        Aria.download(this).load(downloadTaskId).cancel(false)

    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    private fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_paper_image
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initData() {
        super.initData()
        startTime = System.currentTimeMillis()

        // 先尝试读取字符串列表
        val imageUrls = intent.getStringArrayListExtra("image_url_list")
        // A string list takes priority; paper_list is read only when it is absent.
        if (imageUrls == null) {
            // fallback 到读取对象列表
            val paperList = intent.getParcelableArrayListExtra<ImageEntity>("paper_list")
            this.paperList = paperList
            // 提取清洗后的图片 URL 列表
            val cleanedUrls = paperList!!.map { it.cleanImageOss }
            displayPaths = cleanedUrls

            //待上传的原图
            val rawUrls = paperList.map { it.imageOss }

            //组装本地数据
            paperList.forEachIndexed { index, data ->
                val imageOss = data.imageOss
                val cleanImageOss = data.cleanImageOss
                val filePath = data.filePath
                // Entries start without a black-and-white URL; showUploadType fills it in by index
                // when cleaning returns.
                val uploadEntity = UploadEntity(imageOss, cleanImageOss, "", "", filePath)
                uploadEntities.add(uploadEntity)
            }
            // Cleaned URLs are shown at once because tab 0 is the initial tab.
            getPaperAdapter().setList(cleanedUrls)

            //开始加载
            displayLoadingDialog()
            //执行上传
            val uploadType = 3
            // Type 3 is the value showUploadType treats as black-and-white results.
            getPresenter().cleanImages(rawUrls, uploadType)
        } else {
            //先压缩，再上传
            val compressFiles = arrayListOf<File>()
            // Failures are counted so that onSuccess and onError can tell when every image is
            // done. For example, with three images, two successes plus one failure gives 3, which
            // uploads the two compressed files.
            val failedCount = AtomicInteger(0)
            // ignoreBy(100) makes Luban leave files under 100 KB uncompressed.
            Luban.with(this).load(imageUrls)
                .ignoreBy(100).setCompressListener(object : OnCompressListener {
                    override fun onStart() {}

                    override fun onSuccess(file: File?) {
                        compressFiles.add(file!!)
                        // Upload starts only once every input image has a compressed file or has
                        // failed. The check compares counts, not which files arrived.
                        if (compressFiles.size + failedCount.get() == imageUrls.size) {
                            //开始加载
                            displayLoadingDialog()
                            //全部压缩完成，上传压缩后的图片
                            getPresenter().uploadFiles(compressFiles)
                        }

                    }

                    override fun onError(e: Throwable?) {
                        Toast.makeText(this@PaperImageActivity, "图片压缩失败", Toast.LENGTH_SHORT).show()
                        // Uploads only when at least one image compressed. If every image fails,
                        // nothing is uploaded and no loading dialog appears. With two images, a
                        // success followed by a failure gives 1 + 1 = 2, so this branch uploads
                        // the single file.
                        if (compressFiles.size + failedCount.incrementAndGet() == imageUrls.size && compressFiles.isNotEmpty()) {
                            displayLoadingDialog()
                            getPresenter().uploadFiles(compressFiles)
                        }
                    }
                }).launch()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initEvent() {
        super.initEvent()

        // 添加 tab 切换监听器
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // The selected tab's text is rebuilt in bold, then its tag, set to the tab index in
            // initView, picks which URL field to show.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 设置加粗
                tab?.let {
                    val tabText = tab.text
                    if (tabText != null) {
                        val spannableString = SpannableString(tabText.toString().trim())
                        spannableString.setSpan(
                            StyleSpan(Typeface.BOLD), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        it.text = spannableString
                    }
                }
                //tab 切换，切换数据
                when (tab?.tag) {
                    0 -> displayPaths = uploadEntities.map { it.cleanImageOss }
                    // blackWhiteUrl may still be empty if the cleaning result has not arrived yet.
                    1 -> displayPaths = uploadEntities.map { it.blackWhiteUrl }
                    2 -> displayPaths = uploadEntities.map { it.imageOss }
                }
                getPaperAdapter().setList(displayPaths)
                selectedTab = tab!!.tag as Int
                // Indexing tabTitles by the tag means tags must stay within 0..2; a longer
                // paper_tabs array would overflow it.
                tabTitle = tabTitles[selectedTab]
            }

            // Restores normal weight so only the selected tab is bold.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val tabText = tab.text
                    if (tabText != null) {
                        val spannableString = SpannableString(tabText.toString().trim())
                        spannableString.setSpan(
                            StyleSpan(Typeface.NORMAL), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        it.text = spannableString
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        //返回
        findViewById<AppCompatImageView>(R.id.ivBack).setDebounceClickListener({ onBackClick(it) })

        //导入
        findViewById<LinearLayout>(R.id.importView).setDebounceClickListener({ onImportClick(it) })

        //打印
        findViewById<TextView>(R.id.tvPrint).setDebounceClickListener({ onPrintClick(it) })

        //点击编辑
        getPaperAdapter().addChildClickViewIds(R.id.tvEdit)
        // Tapping a row's edit view opens the crop screen for that position.
        getPaperAdapter().setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }

        //去水印
        findViewById<TextView>(R.id.ivRemoveMark).setDebounceClickListener({ onRemoveMarkClick(it) })
    }


    override fun initView() {
        super.initView()
        // Registration is what lets onDownloadComplete receive events; onDestroy undoes it.
        Aria.download(this).register()

        //初始化图片分类工具
        imageClassifier = ImageClassifierHelper(context = this)

        //处理 vip 逻辑
        if (!Sp.vip) {
            findViewById<TextView>(R.id.ivRemoveMark).visibility = View.VISIBLE
        }
        // 创建 tab
        val titles = resources.getStringArray(R.array.paper_tabs)
        for (i in titles.indices) {
            val tab = findViewById<TabLayout>(R.id.tabLayout).newTab()
            // The tag equals the index, which onTabSelected uses to choose data and title.
            tab.setTag(i)
            findViewById<TabLayout>(R.id.tabLayout).addTab(tab.setText(titles[i]))
            // The first tab starts bold because it is the initially selected tab; the rest start
            // normal.
            if (i == 0) {
                val tabText = tab.text
                if (tabText != null) {
                    val spannableString = SpannableString(tabText.toString().trim())
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tab.text = spannableString
                }
            } else {
                val tabText = tab.text
                if (tabText != null) {
                    val spannableString = SpannableString(tabText.toString().trim())
                    spannableString.setSpan(
                        StyleSpan(Typeface.NORMAL), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tab.text = spannableString
                }
            }
        }

        //初始化 rv
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = getPaperAdapter()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //处理裁剪结果
        if (requestCode == CROP_REQUEST_CODE && resultCode == RESULT_CROP_CODE) {
            // Expects a "crop" extra holding an UploadEntity; if data is null or lacks it, the
            // cast throws.
            val returnedEntity = data?.extras?.get("crop") as UploadEntity
            // 更新对应条目
            uploadEntities[clickedPosition] = returnedEntity

            // 根据当前 tab 更新显示 path
            when (selectedTab) {
                // Recomputes the whole list so displayPaths stays index-aligned with
                // uploadEntities for the current tab.
                0 -> displayPaths = uploadEntities.map { it.cleanImageOss }
                1 -> displayPaths = uploadEntities.map { it.blackWhiteUrl }
                2 -> displayPaths = uploadEntities.map { it.imageOss }
            }
            // 刷新界面
            getPaperAdapter().setData(clickedPosition, displayPaths[clickedPosition])
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters first, so no download callback reaches the activity during cleanup.
        Aria.download(this).unRegister()

        //删除本地图片文件
        var i = 0
        val size = uploadEntities.size
        // Deletes each image's local file, then each downloaded PDF recorded in tempFilePaths.
        while (i < size) {
            FileUtils.deleteFile(uploadEntities[i].filePath)
            i++
        }

        //删除下载的 pdf 文件
        tempFilePaths.forEach { FileUtils.deleteFile(it) }
    }

    //展示加载弹窗
    private fun displayLoadingDialog() {
        // Any existing dialog is dismissed before a new one replaces it, so at most one is
        // showing.
        loadingDialog = if (loadingDialog == null) {
            LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false)
                .setCancelOutside(false).create()
        } else {
            loadingDialog?.dismiss()
            LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false)
                .setCancelOutside(false).create()
        }
        loadingDialog?.show()
    }

    /**
     * Called after the compressed files are uploaded. It swaps in the returned entities, points
     * displayPaths at their cleaned URLs for export, then requests black-and-white cleaning of the
     * originals.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun showUploadList(uploadEntityList: ArrayList<UploadEntity>) {
        //清洗完的 oss路径
        val cleanedUrls = uploadEntityList.map { it.cleanImageOss }
        //更新本地数据
        this.uploadEntities = uploadEntityList

        //跟新 ui
        getPaperAdapter().notifyDataSetChanged()

        //待黑白化的原图
        val bwRawUrls = uploadEntityList.map { it.imageOss }
        //执行黑白化
        val uploadType = 3
        this.displayPaths = cleanedUrls
        getPresenter().cleanImages(bwRawUrls, uploadType)
    }

    /**
     * The download is saved to the pdfPath chosen in generatePdf; its completion continues in
     * onDownloadComplete.
     */
    override fun showPdfResult(uploadPdfEntity: UploadPdfEntity) {
        //进行下载
        downloadTaskId = Aria.download(this).load(uploadPdfEntity.pdfUrl).setFilePath(pdfPath).create()
        //唤起加载
        showLoading()
    }


    /**
     * Entries missing either URL are dropped from both the adapter and uploadEntities, so the two
     * stay the same length.
     */
    override fun showUploadEntity(uploadEntity: UploadEntity) {
        //检验 uploadEntity 是否有问题
        if (uploadEntity.cleanImageOss.isNullOrBlank() || uploadEntity.imageOss.isNullOrBlank()) return
        //跟新 ui
        this.getPaperAdapter().addData(uploadEntity.cleanImageOss)
        //更新本地数据
        this.uploadEntities.add(uploadEntity)
    }


    /**
     * Results are assigned by index. With four entities and three URLs, the fourth entity keeps
     * its old blackWhiteUrl, and extra URLs are ignored.
     */
    override fun showUploadType(cleanEntityList: List<String>, type: Int) {
        //任务加 1
        finishedCount.incrementAndGet()

        //等于 3 表示黑白化任务，填充到 uploadEntities
        if (type == 3) {
            for (i in 0 until uploadEntities.size) {
                if (i < cleanEntityList.size) {
                    uploadEntities[i].blackWhiteUrl = cleanEntityList[i]
                }
            }
        }

        // 判断是否全部上传完成
        if (finishedCount.get() == 1) {
            // 关闭加载动画
            dismissLoadingDialog()
        }
    }

    /**
     * FLAG_TYPE_SHARE opens the system share sheet through a FileProvider URI with a wildcard
     * type; any other style prints.
     */
    private fun exportPdf(pdfStyle: Int, filePath: String) {

        when (pdfStyle) {
            //分享
            FLAG_TYPE_SHARE -> ShareIntentBuilder.ShareIntentBuilderSetup(this).setContentType("*/*")
                .setShareFileUri(FileProviderHelper.getFileUri(this, "*/*", File(filePath)))
                .setTitle("share").build().shareBySystem()
            //打印
            else -> printPdf(filePath)
        }
    }

    /**
     * The system print dialog receives a PdfPrintAdapter over the local file.
     */
    private fun printPdf(path: String) {
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        try {
            // Print failures are caught and shown as a toast.
            val printAdapter = PdfPrintAdapter(this, path)
            printManager.print("Document", printAdapter, null)
        } catch (e: Exception) {
            Toast.makeText(this, "打印失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }


    private fun generatePdf() {
        // 生成 PDF，并判断文件是否存在，存在则直接导入，否则重新生成
        pdfPath = externalCacheDir.toString() + File.separator + getString(R.string.app_name) + "_" + Sp.gradeName + tabTitle + StringUtils.dataTime + ".pdf"
        val pdfFile = File(pdfPath!!)
        if (pdfFile.exists()) {
            exportPdf(pdfStyle, pdfFile.path)
        } else {
            // joinToString separates the URLs with ", ", and they keep the tab's order.
            val uploadText = displayPaths.joinToString()
            //去生成 pdf
            getPresenter().uploadPaperPdf(uploadText, tabTitle)
        }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    /**
     * Only the dialog's primary action is wired; it exports as a share.
     */
    private fun onImportClick(view: View?) {
        //判空
        if (displayPaths == null) return
        //展示导入接口
        showPaperShareDialog(object: ActionCallbacks {
            override fun onPrimaryAction() {
                //设置为分享
                pdfStyle = FLAG_TYPE_SHARE
                //去生成 pdf
                generatePdf()
            }

            override fun onSecondaryAction() {

            }

            override fun onTertiaryAction() {
            }

        })
    }

    /**
     * Sets print mode before generatePdf so the eventual exportPdf call prints.
     */
    private fun onPrintClick(view: View?) {
        // 执行打印逻辑
        pdfStyle = FLAG_TYPE_PRINT
        generatePdf()
    }

    /**
     * The crop screen receives the local file of the tapped entry and returns a replacement
     * UploadEntity.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //记录点击位置
        clickedPosition = position
        //展示裁剪页面
        startActivityForResult<CropActivity>(
            CROP_REQUEST_CODE, "path" to uploadEntities[position].filePath
        )
    }

    /**
     * Opens the VIP product screen; watermark removal is tied to VIP status.
     */
    private fun onRemoveMarkClick(view: View?) {
        VipRouter.startProductActivity(this)
    }
}
