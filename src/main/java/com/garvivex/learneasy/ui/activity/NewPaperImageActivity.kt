/*
 * Builds three parallel previews of a paper (print, black-and-white and original) from either
 * local image paths or server image entities, and exports the selected version as a PDF, as shared
 * images or as album saves. Local paths are compressed, shown as rows, then uploaded once every
 * path has finished or failed. Each uploaded or given URL fills the original view and starts two
 * cleaning jobs, whose results fill the print and black-and-white views. Each version keeps a list
 * of URL entries keyed by row sort plus a counter of ready images, and every export action waits
 * until the current tab's counter reaches totalCount. Edits go through EraseBitmapActivity and a
 * re-upload, then replace one row's entry and restart cleaning for that row.
 */
package com.garvivex.learneasy.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.print.PrintManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout

import app.dialog.ActionCallbacks
import app.dialog.DialogCallback
import app.dialog.showPaperShareDialog
import app.dialog.showSpannableContentDialog
import app.view.UploadImageView

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StringUtils
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.CleanEntity
import com.garvivex.learneasy.entity.ImageEntity
import com.garvivex.learneasy.entity.UploadEntity
import com.garvivex.learneasy.entity.UploadPdfEntity
import com.garvivex.learneasy.entity.UrlSortEntity
import com.garvivex.learneasy.presenter.NewPaperImagePresenter
import com.garvivex.learneasy.utils.DownloadUtils
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.RlImageLoadingView

import java.io.File

import top.zibin.luban.OnCompressListener

import org.jetbrains.anko.startActivityForResult

import printing.PdfPrintAdapter

import share.FileProviderHelper
import share.ShareIntentBuilder

import top.zibin.luban.Luban

/**
 * Acts as the upload view for the presenter and as the edit listener for every preview row it
 * creates.
 */
class NewPaperImageActivity : LnBaseActivity(), UploadImageView,
    RlImageLoadingView.OnEditClickListener {
    /**
     * Set only when the intent carries "paper_list" instead of "image_url_list".
     */
    private var imageEntities: MutableList<ImageEntity>? = null
    /**
     * Download target for the PDF in the cache directory, set by generatePdf and read in
     * showPdfUploaded, so it always reflects the latest generate request.
     */
    private var pdfPath: String? = null
    /**
     * 0 sends the downloaded PDF to the system share sheet and any other value sends it to the
     * print service; it is set just before each generatePdf call.
     */
    private var pdfStyle = 0
    /**
     * Index of the selected tab, read from the tab's tag: 0 print, 1 black-and-white, 2 original.
     * It picks the list and counter used by every export action.
     */
    private var currentTab = 0
    private var paperName: String? = null
    /**
     * Ready-image counters for the original, print and black-and-white versions; isAllImagesLoaded
     * compares the current tab's counter with totalCount.
     */
    private var imageUploadCount = 0
    private var printUploadCount = 0
    private var blackUploadCount = 0
    /**
     * Row position of the image being edited, kept from onEdit until showUploadDone uses it to
     * index the view lists.
     */
    private var editIndex = 0
    private val mPresenter by lazy { NewPaperImagePresenter() }
    /**
     * Indexed by currentTab to give selectedTabName, which goes into the PDF file name and the
     * uploadPdf call.
     */
    private val tabTitles = arrayOf("试卷打印版", "试卷黑白版", "试卷原图")

    private var selectedTabName = tabTitles[0]

    private var cachedFiles = ArrayList<File>()
    /**
     * Compressed file per print view. Insertion order is the order in which compressions finished,
     * and uploads are started in that same order.
     */
    private var viewFileMap = LinkedHashMap<RlImageLoadingView, File>()

    // 各版本的排序列表（按 sort 排序后用于生成 PDF、分享和保存）
    private val printSortList = mutableListOf<UrlSortEntity>()
    private val blackSortList = mutableListOf<UrlSortEntity>()
    private val imageSortList = mutableListOf<UrlSortEntity>()

    /**
     * Both maps are keyed by a row's print view, so a result that arrives for the print view can
     * also update the black-and-white and original views of the same row.
     */
    private val blackViewMap = mutableMapOf<RlImageLoadingView, RlImageLoadingView>()
    private val imageViewMap = mutableMapOf<RlImageLoadingView, RlImageLoadingView>()
    /**
     * Number of images expected per version. Rows show it as their total, and each failed
     * compression lowers it by one so the ready check can still be met.
     */
    var totalCount: Int? = 0
    /**
     * Holds the picked local paths; in the paper_list case it is replaced by the entities' file
     * paths.
     */
    private var imageUrls: ArrayList<String>? = ArrayList()
    /**
     * Row views per version in the order rows were added, so one position such as editIndex
     * addresses the same row in all three lists.
     */
    private val printViews = mutableListOf<RlImageLoadingView>()
    private val blackViews = mutableListOf<RlImageLoadingView>()
    private val imageViews = mutableListOf<RlImageLoadingView>()
    /**
     * One-based number shown on the next row; the three views of a row share it.
     */
    private var nextNumber = 1
    /**
     * Counted together with the rows in viewFileMap to tell when every picked path has been
     * handled.
     */
    private var compressErrorCount = 0

    /**
     * Attaching here forces the lazy presenter to be created together with the activity, before
     * any lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun grantVip() {
        super.grantVip()

    }

    /**
     * Handles an upload result for a print view. If the activity is finishing or the URL is blank,
     * nothing is shown, recorded or counted.
     */
    override fun showUploadLoading(uploadEntity: UploadEntity, view: RlImageLoadingView) {
        if (isFinishing) {
            return
        }
        val newUrl = uploadEntity.imageOss
        if (newUrl.isNullOrBlank()) return

        // Print and black-and-white show loading until their cleaning results arrive, while the
        // original view can display the uploaded URL right away.
        view.showLoading()
        blackViewMap[view]?.showLoading()
        imageViewMap[view]?.loadImage(newUrl)

        // 加入印刷版和原图的排序列表
        printSortList.add(UrlSortEntity(newUrl, view.mIndex))
        imageSortList.add(UrlSortEntity(newUrl, view.mIndex))

        imageUploadCount++

        // 启动清理任务
        mPresenter.cleanImage(newUrl, 1, view)
        // Type 1 goes with the print view and type 3 with the black-and-white view, matching the
        // type branches in showCleanLoading and showImageLoading.
        mPresenter.cleanImage(newUrl, 3, blackViewMap[view]!!)
    }

    /**
     * A null bitmap does nothing. Otherwise the bitmap is saved to a timestamp-named JPEG in the
     * cache and EraseBitmapActivity is opened with request code 1, which onActivityResult matches.
     */
    override fun onEdit(index: Int, bitmap: Bitmap?) {
        bitmap?.let {
            // 编辑图片埋点
            TrackEventUtil.onTrack(this@NewPaperImageActivity, "imageedit_paper")
            editIndex = index
            val cacheDir = applicationContext.cacheDir
            val file = File(cacheDir, "${System.currentTimeMillis()}edit.jpg")
            ImageUtils.save(it, file, Bitmap.CompressFormat.JPEG)
            startActivityForResult<EraseBitmapActivity>(
                1,
                "filePath" to file.absolutePath,
                "needClassify" to true,
                "needUpload" to true,
            )
        }
    }

    /**
     * For type 1 the print entry already exists, so only the counter changes. Type 3 replaces the
     * row's black-and-white entry, or adds it when the row has none yet.
     */
    override fun showImageLoading(imageUrl: String, type: Int, view: RlImageLoadingView) {
        // The image is loaded for any type, but only types 1 and 3 change a counter.
        view.loadImage(imageUrl)
        when (type) {
            1 -> printUploadCount++
            3 -> {
                putBlackSort(imageUrl, view.mIndex)
                blackUploadCount++
            }
        }

    }

    /** Replaces the black-and-white entry of row SORT, or adds it when the row has none yet. */
    private fun putBlackSort(imageUrl: String, sort: Int) {
        // Example: if an entry with sort 2 exists, only its URL changes; if none exists, a new one
        // is appended, so the list stays in arrival order until it is sorted.
        val blackSort = blackSortList.find { it.sort == sort }
        if (blackSort != null) blackSort.imageUrl = imageUrl
        else blackSortList.add(UrlSortEntity(imageUrl, sort))
    }

    /**
     * In type 1 the URL in the entry added at upload time is replaced, so the print list keeps one
     * entry per row. Type 3 replaces the row's black-and-white entry, or appends one when cleaning
     * finishes for the first time. A blank URL changes nothing and counts nothing.
     */
    override fun showCleanLoading(
        cleanEntity: CleanEntity,
        type: Int,
        view: RlImageLoadingView
    ) {
        cleanEntity.imageOss?.takeIf { it.isNotBlank() }?.let { imageUrl ->
            view.loadImage(imageUrl)
            // A paper name from a cleaning result takes precedence over the generated PDF file
            // name.
            cleanEntity.paperName?.let { paperName = it }

            when (type) {
                1 -> {
                    val printSort =
                        printSortList.find { it.sort == view.mIndex }
                    // If no print entry has this row's sort, the URL is not recorded, but the
                    // counter still rises.
                    printSort?.imageUrl = imageUrl
                    printUploadCount++
                }

                3 -> {
                    putBlackSort(imageUrl, view.mIndex)
                    blackUploadCount++
                }
                else -> {}
            }
        }
    }

    // ========== 创建三个预览视图的辅助方法 ==========
    private fun addPreviewRow(
        rl1: RlImageLoadingView,
        rl3: RlImageLoadingView,
        rl4: RlImageLoadingView
    ) {
        // 添加到印刷版容器
        findViewById<LinearLayout>(R.id.llContent).addView(rl1)
        // All three views of a row get the same number; for example, the third row shows 3 out of
        // totalCount. nextNumber advances only after all three views are added.
        rl1.setNum(nextNumber, totalCount!!)
        rl1.setOnEditClickListener(this)
        printViews.add(rl1)

        // 添加到黑白版容器
        findViewById<LinearLayout>(R.id.llContent3).addView(rl3)
        rl3.setNum(nextNumber, totalCount!!)
        rl3.setOnEditClickListener(this)
        blackViews.add(rl3)

        // 添加到原图容器
        findViewById<LinearLayout>(R.id.llContent4).addView(rl4)
        rl4.setNum(nextNumber, totalCount!!)
        rl4.setOnEditClickListener(this)
        imageViews.add(rl4)

        nextNumber++
    }

    // ========== 本地压缩文件创建视图（用于 image_url_list）==========
    fun addImageFromFile(file: File) {
        // 创建印刷版View(占位)
        val printView =
            RlImageLoadingView(this).also {
                // Sibling views are created and mapped before the row is added, so later results
                // keyed by this print view can reach them.
                viewFileMap[it] = file
                blackViewMap[it] = RlImageLoadingView(this)
                imageViewMap[it] = RlImageLoadingView(this)
                addPreviewRow(it, blackViewMap[it]!!, imageViewMap[it]!!)
            }
    }

    // ========== 网络 URL 创建视图（用于 ImageEntity）==========
    private fun addImageEntity(imageEntity: ImageEntity) {
        // An entity with a blank URL gets no row and does not advance nextNumber, in step with
        // totalCount, which counts only non-blank entries.
        val imageUrl = imageEntity.imageOss.takeIf { it.isNotBlank() } ?: return

        // 创建印刷版View
        val printView = RlImageLoadingView(this).also {
            findViewById<LinearLayout>(R.id.llContent).addView(it)
            it.setNum(nextNumber, totalCount!!)
            it.setOnEditClickListener(this)
            printViews.add(it)
        }

        // 创建黑白版View
        val blackView = RlImageLoadingView(this).also {
            findViewById<LinearLayout>(R.id.llContent3).addView(it)
            it.setNum(nextNumber, totalCount!!)
            it.setOnEditClickListener(this)
            blackViews.add(it)
        }

        // 保存映射（用于编辑时同步更新）
        blackViewMap[printView] = blackView

        val originalView = RlImageLoadingView(this).also {
            findViewById<LinearLayout>(R.id.llContent4).addView(it)
            it.setNum(nextNumber, totalCount!!)
            it.setOnEditClickListener(this)
            imageViews.add(it)
        }

        // 保存映射（用于编辑时同步更新）
        imageViewMap[printView] = originalView

        // No upload is needed here: the entity URL serves directly as the original image and as
        // the source for both cleaning jobs, the same steps showUploadLoading takes after an
        // upload.
        printView.showLoading()
        blackView.showLoading()
        originalView.loadImage(imageUrl)

        // 添加到排序列表（用于分享）
        printSortList.add(UrlSortEntity(imageUrl, printView.mIndex))
        imageSortList.add(UrlSortEntity(imageUrl, originalView.mIndex))
        imageUploadCount++

        // 启动印刷版和黑白版的清理任务
        mPresenter.cleanImage(imageUrl, 1, printView)
        mPresenter.cleanImage(imageUrl, 3, blackView)

        // 下一个编号
        nextNumber++
    }

    private fun shareOrPrint(pdfStyle: Int,filePath: String) {
        // The PDF is shared as a content URI with a wildcard type through the system chooser.
        if (pdfStyle == 0) {
            ShareIntentBuilder.ShareIntentBuilderSetup(this)
                .setContentType("*/*")
                .setShareFileUri(FileProviderHelper.getFileUri(this, "*/*", File(filePath)))
                .setTitle("share").build()
                .shareBySystem()
        } else {
            printPdf(filePath)
        }
    }

    /**
     * 调起系统打印
     */
    private fun printPdf(path: String) {
        // Any exception from print is reported by a toast and is not rethrown.
        val printManager =
            getSystemService(PRINT_SERVICE) as PrintManager
        try {
            printManager.print(
                "Document",
                PdfPrintAdapter(this, path),
                null
            )
        } catch (e: Exception) {
            ToastUtils.showShort("打印失败，请重试")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_new_paper_image

    override fun getTitleText(): String = ""

    private fun generatePdf() {
        // 检查是否加载完成
        if (!isAllImagesLoaded()) {
            ToastUtils.showShort("尚未加载完所有图片，请稍等后重试")
            return
        }

        // Without a paperName, the name joins the app name, Sp.gradeName, selectedTabName and
        // StringUtils.dataTime, followed by ".pdf".
        pdfPath =
            "${cacheDir}${File.separator}${
                paperName?.let { "$it.pdf" } ?: "${getString(R.string.app_name)}_${Sp.gradeName}${selectedTabName}${StringUtils.dataTime}.pdf"
            }"

        // Each list is sorted by sort to put rows in display order, then joined into one
        // comma-separated string. An unknown tab gives an empty string.
        val combinedUrls = when (currentTab) {
            0 -> { // 印刷版

                printSortList.sortBy { it.sort }
                printSortList.joinToString(",") { it.imageUrl }
            }

            1 -> { // 黑白版

                blackSortList.sortBy { it.sort }
                blackSortList.joinToString(",") { it.imageUrl }
            }

            2 -> { // 原图

                imageSortList.sortBy { it.sort }
                imageSortList.joinToString(",") { it.imageUrl }
            }

            else -> ""
        }

        // Only the ordered URL string and the tab name are passed on; no local file is written
        // here, and pdfPath is used only as the later download target.
        mPresenter.uploadPdf(combinedUrls, selectedTabName)
    }

    override fun initData() {
        super.initData()
        imageUrls = intent.getStringArrayListExtra("image_url_list")
        if (imageUrls == null) {
            // Example: five entities, one with a blank imageOss, give a totalCount of 4, matching
            // the four rows addImageEntity creates.
            imageEntities = intent.getParcelableArrayListExtra("paper_list")
            totalCount = imageEntities!!.count { it.imageOss.isNotBlank() }
            for (i in 0 until imageEntities!!.size) {
                addImageEntity(imageEntities!![i])
            }
            // The original tab's edit path later writes into this list by row position.
            imageUrls = imageEntities!!.map { it.filePath } as ArrayList<String>
        } else {
            totalCount = imageUrls?.size
            // Luban reports each file separately through onSuccess or onError; 100 is the size
            // threshold passed to ignoreBy.
            Luban.with(this)
                .load(imageUrls)
                .ignoreBy(100)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File?) {
                        // 压缩后的单个文件回调
                        addImageFromFile(file!!)
                        // 全部压缩完成后逐个上传
                        uploadWhenAllCompressed()
                    }

                    override fun onError(e: Throwable?) {
                        // Example: with 4 picked paths and 1 failure, totalCount drops to 3, so
                        // the ready check needs three results per version.
                        compressErrorCount++
                        totalCount = totalCount?.minus(1)
                        ToastUtils.showShort("有图片压缩失败，已跳过")
                        uploadWhenAllCompressed()
                    }

                }).launch()
        }
    }

    /** Once every picked image is compressed or skipped, uploads the compressed ones one by one. */
    private fun uploadWhenAllCompressed() {
        // Each compression callback raises the sum by exactly one, so equality holds once.
        // Example: 4 paths give 3 rows plus 1 error, and only then are the 3 files uploaded.
        if (imageUrls != null && viewFileMap.size + compressErrorCount == imageUrls!!.size) {
            for ((view, file) in viewFileMap) {
                mPresenter.uploadImages(file, view)
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 字体设置
                if (tab?.text != null) {
                    // The selected tab's title is re-set as bold text; onTabUnselected resets it
                    // to normal weight.
                    val text = tab.text.toString().trim()
                    val sp = SpannableString(text)
                    sp.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        text.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tab?.text = sp
                }

                // The tag holds the index set in initView. The name comes from the field array,
                // not from the paper_tabs resource shown on the tabs.
                currentTab = tab!!.tag as Int
                switchPreviewPanel(currentTab)
                selectedTabName = tabTitles[currentTab]
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.text != null) {
                    val text = tab.text.toString().trim()
                    val sp = SpannableString(text)
                    sp.setSpan(
                        StyleSpan(Typeface.NORMAL),
                        0,
                        text.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tab?.text = sp
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        findViewById<View>(R.id.ivBack).setDebounceClickListener({
            finish()
        })

        findViewById<View>(R.id.importView).setDebounceClickListener({
            // 点击 导出 按钮时触发
            TrackEventUtil.onTrack(this@NewPaperImageActivity, "export_paper")
            // Primary action builds and shares a PDF, secondary shares the images, tertiary saves
            // them to the album, all for the current tab.
            showPaperShareDialog(object : ActionCallbacks {
                override fun onPrimaryAction() {
                    pdfStyle = 0
                    generatePdf()
                }

                override fun onSecondaryAction() {
                    shareImages()
                }

                override fun onTertiaryAction() {
                    saveImagesToAlbum()
                }
            })
        })

        findViewById<View>(R.id.tvPrint).setDebounceClickListener({
            // 点击 印刷 按钮时触发
            TrackEventUtil.onTrack(this@NewPaperImageActivity, "printbt_paper")
            // Setting pdfStyle to 1 routes the downloaded PDF to printPdf instead of the share
            // sheet.
            pdfStyle = 1
            generatePdf()
        })
    }

    override fun initView() {
        super.initView()
        // This local array shadows the field: the displayed titles come from resources, while the
        // field supplies names for files and uploads.
        val tabTitles = resources.getStringArray(R.array.paper_tabs)
        for (index in tabTitles.indices) {
            val tab = findViewById<TabLayout>(R.id.tabLayout).newTab()
            tab.tag = index
            findViewById<TabLayout>(R.id.tabLayout).addTab(tab.setText(tabTitles[index]))
            // Only the first tab starts bold, because it is the default selection, in line with
            // switchPreviewPanel(0) below.
            if (index == 0) {
                // 字体设置
                val text = tab.text.toString().trim()
                val sp = SpannableString(text)
                sp.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tab.text = sp
            } else {
                val text = tab.text.toString().trim()
                val sp = SpannableString(text)
                sp.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    0,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tab.text = sp
            }
        }
        // 默认显示印刷版
        switchPreviewPanel(0)
    }

    private fun isAllImagesLoaded(): Boolean {
        val total = totalCount ?: 0
        // If totalCount is 0, for example because every compression failed, exports stay blocked.
        // The >= comparison still passes when re-cleaning after an edit pushes a counter past the
        // total.
        if (total <= 0) return false

        return when (currentTab) {
            0 -> printUploadCount >= total  // 印刷版
            1 -> blackUploadCount >= total   // 黑白版
            2 -> imageUploadCount >= total   // 原图
            else -> false
        }
    }

    /**
     * Applies an edited image's upload to the current tab. Example: editIndex 2 sorts the list,
     * gives the entry with sort 3 the new URL, stores it at position 2 and reloads the third row's
     * view.
     */
    override fun showUploadDone(uploadEntity: UploadEntity) {
        when (currentTab) {
            0 -> {
                printSortList.sortBy { it.sort }
                var bestMatch = printSortList.find { it.sort == editIndex + 1 }
                bestMatch?.imageUrl = uploadEntity.imageOss
                printSortList[editIndex] = bestMatch!!
                printViews[editIndex].loadImage(uploadEntity.imageOss)
            }

            1 -> {
                blackSortList.sortBy { it.sort }
                var bestMatch = blackSortList.find { it.sort == editIndex + 1 }
                bestMatch?.imageUrl = uploadEntity.imageOss
                blackSortList[editIndex] = bestMatch!!
                blackViews[editIndex].loadImage(uploadEntity.imageOss)
            }

            2 -> {
                imageSortList.sortBy { it.sort }
                var bestMatch = imageSortList.find { it.sort == editIndex + 1 }
                bestMatch?.imageUrl = uploadEntity.imageOss
                imageSortList[editIndex] = bestMatch!!
                imageViews[editIndex].loadImage(uploadEntity.imageOss)
                // Only the original tab also records the new file path in imageUrls.
                imageUrls!![editIndex] = uploadEntity.filePath
            }
        }

        // Whatever the tab, the edited row's print and black-and-white views are re-cleaned from
        // the new URL. A blank URL or an out-of-range editIndex skips this.
        uploadEntity.imageOss.takeIf { it.isNotBlank() }?.let { imageUrl ->
            val printView = printViews.takeIf { editIndex in it.indices }?.getOrNull(editIndex)
                ?: return@let
            mPresenter.cleanImage(imageUrl, 1, printView)
            blackViewMap[printView]?.let {
                mPresenter.cleanImage(imageUrl, 3, it)
            }
        }
    }

    /**
     * Uses the same ready check and sort order as the other exports; showUploadFlag reports the
     * result with a toast.
     */
    private fun saveImagesToAlbum() {
        // 检查是否加载完成
        if (!isAllImagesLoaded()) {
            ToastUtils.showShort("尚未加载完所有图片，请稍等后重试")
            return
        }

        when (currentTab) {
            0 -> {
                printSortList.sortBy { it.sort }
                mPresenter.saveImagesToAlbum(
                    printSortList.map { it.imageUrl }
                )
            }

            1 -> {
                blackSortList.sortBy { it.sort }
                mPresenter.saveImagesToAlbum(
                    blackSortList.map { it.imageUrl }
                )
            }

            2 -> {
                imageSortList.sortBy { it.sort }
                mPresenter.saveImagesToAlbum(
                    imageSortList.map { it.imageUrl }
                )
            }
        }
    }

    /**
     * Same ready check and sort order as saveImagesToAlbum, passing the sorted URLs to the
     * presenter's share step.
     */
    private fun shareImages() {
        // 检查是否加载完成
        if (!isAllImagesLoaded()) {
            ToastUtils.showShort("尚未加载完所有图片，请稍等后重试")
            return
        }

        when (currentTab) {
            0 -> {
                printSortList.sortBy { it.sort }
                mPresenter.shareImages(
                    this,
                    printSortList.map { it.imageUrl }
                )
            }

            1 -> {
                blackSortList.sortBy { it.sort }
                mPresenter.shareImages(
                    this,
                    blackSortList.map { it.imageUrl }
                )
            }

            2 -> {
                imageSortList.sortBy { it.sort }
                mPresenter.shareImages(
                    this,
                    imageSortList.map { it.imageUrl }
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK and a file path leads to an upload; a cancelled edit
        // leaves every list and view unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                val filePath = data?.getStringExtra("filePath")
                filePath?.let { mPresenter.uploadPicture(it) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun switchPreviewPanel(type: Int) {
        // llContent2 is hidden in every case. A type outside 0 to 2 leaves the other three
        // containers as they were.
        findViewById<LinearLayout>(R.id.llContent2).visibility = View.GONE
        when (type) {
            0 -> {
                TrackEventUtil.onTrack(this@NewPaperImageActivity, "print_paper")
                findViewById<LinearLayout>(R.id.llContent).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llContent3).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llContent4).visibility = View.GONE
            }

            1 -> {
                TrackEventUtil.onTrack(this@NewPaperImageActivity, "black_paper")
                findViewById<LinearLayout>(R.id.llContent).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llContent3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llContent4).visibility = View.GONE
            }

            2 -> {
                TrackEventUtil.onTrack(this@NewPaperImageActivity, "image_paper")
                findViewById<LinearLayout>(R.id.llContent).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llContent3).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llContent4).visibility = View.VISIBLE
            }
        }
    }

    override fun showUploadFlag(result: Boolean?) {
        // A null result counts as a failure.
        if (result == true) {
            ToastUtils.showShort("已保存到手机相册")
        } else {
            ToastUtils.showShort("保存失败，请重试")
        }
    }

    override fun showPdfUploaded(uploadPdfEntity: UploadPdfEntity) {
        // On Harmony no download happens: a dialog is shown instead, and its onCancel callback
        // copies the PDF link to the clipboard.
        if (Sp.isHarmony) {
            showSpannableContentDialog(
                "提示",
                "点击复制文件按钮，用浏览器打开下载打印",
                "取消",
                "复制文件链接",
                null,
                object : DialogCallback {
                    override fun onConfirm() {
                    }

                    override fun onCancel() {
                        ClipboardUtils.copyText(uploadPdfEntity.pdfUrl)
                        ToastUtils.showShort("复制成功，请去浏览器粘贴打开使用")
                    }
                })
            return
        }
        // 下载文件
        pdfPath?.let { path ->
            DownloadUtils.downloadFile(
                uploadPdfEntity.pdfUrl,
                path,
                object : DownloadUtils.DownloadCallback {
                    override fun onProgress(progress: Int) {
                    }

                    override fun onFailure(e: Exception) {
                        // Callbacks that arrive after the activity is closing are dropped without
                        // touching the UI.
                        if (isFinishing || isDestroyed) {
                            return
                        }
                        dismissLoading()
                        ToastUtils.showShort("文件下载失败，请重试")
                    }

                    override fun onSuccess(filePath: String?) {
                        if (isFinishing || isDestroyed) {
                            return
                        }
                        dismissLoading()
                        if (filePath == null) {
                            return
                        }
                        shareOrPrint(pdfStyle,filePath)
                    }
                })
            // Loading is shown after the download request is issued; both the failure and success
            // callbacks dismiss it.
            showLoading()
        }
    }

    override fun showFileList(map: List<File>) {
        // Files without a URI are dropped. Example: 5 files with 2 lacking a URI give a toast
        // about 2 images and a share of 3.
        val uris = map.mapNotNull { file ->
            FileProviderHelper.getFileUri(this, "*/*", File(file.absolutePath))
        }
        val validUris = ArrayList(uris)

        if (validUris.isEmpty()) {
            ToastUtils.showShort("分享失败，请重试")
            return
        }

        val totalSize = map.size
        val shareSize = validUris.size
        if (totalSize - shareSize > 0) {
            ToastUtils.showShort("有 ${totalSize - shareSize} 张图片无法分享")
        }

        ShareIntentBuilder.ShareIntentBuilderSetup(this)
            .setContentType("image/*")
            .setShareFileUris(validUris)
            .setTitle("share")
            .build()
            .shareMultipleBySystem()
    }
}
