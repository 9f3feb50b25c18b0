/*
 * Takes the album image paths passed in the intent, compresses and uploads them one at a time, and
 * appends each returned ImageBoxEntity to ibView so the user can edit, add or select question
 * boxes. The upload chain runs compressAndUpload, then the presenter, then showImageBoxSubmitted
 * or bizError, and each of those moves uploadIndex on and starts the next image. Selecting a box
 * asks the presenter for a pre-match. showPreMatchSubmit may then crop that box from the
 * hand-removed image on a pool thread and report the result. Confirm either forwards the boxes to
 * NewMatchActivity or asks for a subject and posts them as JSON. Print forwards them to
 * PrintPreviewActivity.
 */
package com.garvivex.learneasy.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.core.widget.TextViewCompat
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.garvivex.common.utils.FileUtils
import com.garvivex.common.utils.Sp
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.dialog.SubjectDialog
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.LeftBottom
import com.garvivex.learneasy.entity.LeftTop
import com.garvivex.learneasy.entity.PageCourse
import com.garvivex.learneasy.entity.PreMatchEntity
import com.garvivex.learneasy.entity.PrintSingleOneEntity
import com.garvivex.learneasy.entity.RightBottom
import com.garvivex.learneasy.entity.RightTop
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.SubmitV3Entity
import com.garvivex.learneasy.utils.NewUserGuideManager
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.BoxView
import com.garvivex.learneasy.widget.ImageBoxView
import top.zibin.luban.OnCompressListener
import app.view.ImageBoxSubmitView
import app.dialog.DialogCallback
import app.dialog.showPopupDialog
import app.dialog.showSpannableContentDialog
import event.PayEvent
import org.greenrobot.eventbus.EventBus
import learn.AccountCipher
import app.learn.AiSourceResolver
import learn.HandRemoveUploader
import app.learn.SusPopupLauncher
import json.JsonUtils
import kotlinx.android.synthetic.main.activity_new_image_box.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import app.presenter.LearnPresenter
import top.zibin.luban.Luban
import java.io.File
import java.util.UUID

/**
 * Implements ImageBoxSubmitView, so the presenter's results come back through the show* and
 * bizError overrides below.
 */
class NewAlbumBoxActivity : LnBaseActivity(), ImageBoxSubmitView {

    private val mPresenter by lazy { LearnPresenter() }

    private var imgUrlList = arrayListOf<String>()//相册选择图片url集合
    private var uploadIndex = 0 //上传图片的index
    /**
     * Read from the intent in initData and sent with every upload, pre-match, photo result and
     * subject submit.
     */
    private var transactionId: String? = null
    /**
     * Set by onBoxEdit and read back when BoxEditActivity returns with requestCode 1.
     */
    private var selectedBoxView: BoxView? = null
    private var selectedImageBoxEntity: ImageBoxEntity? = null
    /**
     * Holds entities in upload-success order, matching the images appended to ibView; failed
     * images are skipped, so an index here need not match imgUrlList.
     */
    private var imageList = ArrayList<ImageBoxEntity>()
    /**
     * Image index chosen by the add button; onActivityResult uses it for requestCode 2.
     */
    private var mIndex = 0
    /**
     * Top of the chosen image within ibView's scroll content, passed to addBox.
     */
    private var boxScrollOffset = 0
    private var subjectDialog: SubjectDialog? = null
    /**
     * Boxes whose pre-match answer has arrived; onBoxSelected sends no further pre-match for them.
     */
    private val processedBoxIds = mutableSetOf<String?>()
    /**
     * Box ids that showBoxCheckResult reported as successful; showPreMatchSubmit skips these.
     */
    private val requestedBoxIds = mutableSetOf<String>()
    private var subjectManager: SubjectManagerEntity? = null
    /**
     * Last selected-box count, used as the default argument of updateConfirmText.
     */
    private var wrongBoxCount = 0
    /**
     * Set when confirm needs the subject dialog before the subject manager has loaded.
     */
    private var subjectDialogPending = false
    /**
     * A blank value selects the plain save label in updateConfirmText.
     */
    private var courseName = ""
    private lateinit var onTabSelectListener: TabLayout.OnTabSelectedListener
    /**
     * Either "simple" or "default" from the tabs; it is written back to Sp.schema only in
     * hideSubmitLoadingR.
     */
    private var schemaMode: String = ""

    /**
     * Runs during construction, which forces the lazy presenter into existence and attaches this
     * view before any lifecycle callback uses it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_image_box
    }

    override fun initData() {
        super.initData()
        // Index 0 is read right after this, so the list must hold at least one path.
        imgUrlList = intent.getStringArrayListExtra("image_url_list")!!///获取从相册也选中的图片地址
        transactionId = intent.getStringExtra("transactionId")
        // Only the first upload starts here; each later one is started by the previous upload's
        // result.
        compressAndUpload(imgUrlList[0])///上传第一张图片
        tv_title.text = "选错题(1/${imgUrlList.size})"
        // Loaded early so the confirm label can show a course name and the subject dialog can open
        // without waiting.
        mPresenter.loadSubjectManager(showLoading = false)
    }

    override fun getTitleText(): String {
        return ""
    }


    override fun initEvent() {
        super.initEvent()
        // With schema tabs shown and not in simple mode, the boxes go to the match screen; in
        // every other case a subject is picked and the boxes are submitted directly.
        tvConfirm.setDebounceClickListener({
            var list = ibView.getImageBox()
            var intent = Intent()
            if (list.isEmpty()) {
                showToast(this, getString(R.string.match_border_first))
            } else {
                if (Sp.schema_show) {
                    if (schemaMode == "simple") showSubjectSelection()
                    else {
                        intent.putParcelableArrayListExtra("list", list)
                        intent.putExtra("transactionId", transactionId)
                        intent.setClass(this@NewAlbumBoxActivity, NewMatchActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    showSubjectSelection()
                }
            }
        })
        ibView.setOnEditClickListener(object : ImageBoxView.OnBoxEditClickListener {
            override fun onBoxEdit(
                imageBoxEntity: ImageBoxEntity, boxView: BoxView
            ) {
                selectedBoxView = boxView
                selectedImageBoxEntity = imageBoxEntity
                val box = boxView.box
                startActivityForResult<BoxEditActivity>(
                    requestCode = 1, "ImageBoxEntity" to imageBoxEntity, "box" to box
                )
            }

            override fun onBoxSelected(imageBoxEntity: ImageBoxEntity,boxView: BoxView) {
                val box = boxView.box
                // The id is added to processedBoxIds only when showPreMatchSubmit runs.
                if (!processedBoxIds.contains(box.boxId)) {
                    mPresenter.preMatch3(transactionId!!, imageBoxEntity.handRemoveUrl!!, box)
                }
            }
        })
        ibView.setObservableListener(object : ImageBoxView.ObservableListener {
            override fun onSelectedCountChanged(count: Int) {
                // Also stores the count so later label refreshes keep it.
                updateConfirmText(count)
            }

            override fun onPositionChanged(position: Int, count: Int) {
                tv_title.text = "选错题(${position + 1}/${imgUrlList.size})"
            }
        })
        llPrint.setDebounceClickListener({
            var list = ibView.getImageBox()
            var intent = Intent()
            if (list.isEmpty()) {
                showToast(this, getString(R.string.match_border_first))
            } else {
                // Local files of images that do not need downloading are removed before leaving
                // this screen.
                for (imageBoxEntity in imageList) {
                    if (!imageBoxEntity.needDownload) {
                        FileUtils.deleteFile(imageBoxEntity.filePath)
                    }
                }
                intent.putParcelableArrayListExtra("list", list)
                intent.putExtra("transactionId", transactionId)
                intent.putExtra("printTwoQuestion", true)
                intent.putExtra("caller", "print_two")
                // Added only when exactly one box is selected, per buildDirectPrintAiEntity.
                buildDirectPrintAiEntity(list)?.let {
                    intent.putExtra("printSingleOneEntity", it)
                }
                // Each image contributes its first non-null URL in the order hand-removed, source,
                // dewarped. A non-null blank URL is still chosen there and then dropped, so it
                // does not fall through to the next URL.
                val imageUrls = imageList
                    .mapNotNull { it.handRemoveUrl ?: it.srcImgUrl ?: it.dewarpImgUrl }
                    .filterNot { it.isBlank() }
                if (imageUrls.isNotEmpty()) {
                    intent.putStringArrayListExtra("aiImageUrls", ArrayList(imageUrls))
                }
                intent.setClass(this@NewAlbumBoxActivity, PrintPreviewActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
        llAdd.setDebounceClickListener({
            // Does nothing until at least one image has uploaded.
            if (imageList.isNotEmpty()) {
                var scrollY = ibView.mScrollY
                val width = ibView.mWidth
                var runningY = 0
                var targetIndex = 0
                // 根据当前滚动位置确定新框所属的图片及其偏移
                for (i in imageList.indices) {
                    // Each image is scaled to the view width. Example: width 1080 and image
                    // 1000x2000 give 2160. At scrollY 500, 2160-500=1660 > 1080, so the box goes
                    // on image 0 at offset 0. At scrollY 1500 the remainder is 660, so if a later
                    // image exists the box goes on image 1 at offset 2160.
                    val scaledHeight =
                        ((width.toFloat() / imageList[i].width) * imageList[i].height).toInt()
                    runningY += scaledHeight
                    if (scrollY < runningY) {
                        targetIndex = i
                        if (runningY - scrollY > scaledHeight / 2 || i == imageList.lastIndex) {
                            boxScrollOffset = runningY - scaledHeight
                        } else {
                            targetIndex = i + 1
                            boxScrollOffset = runningY
                        }
                        break
                    }
                }
                // If scrollY is past every image, the loop never breaks, so targetIndex stays 0
                // and boxScrollOffset keeps its previous value.
                mIndex = targetIndex
                val imageBoxEntity = imageList[mIndex]
                val boxId = UUID.randomUUID().toString()
                // Corners are fractions of the image size, giving a default rectangle from x 0.05
                // to 0.95 and y 0.3 to 0.7. subTaskId falls back to the 1-based image position
                // when the entity's id is not numeric.
                val box = Box(
                    imageBoxEntity.subTaskId?.toIntOrNull() ?: (targetIndex + 1),
                    ibView.getAllBoxCount() + 1,
                    LeftBottom(0.05f, 0.7f),
                    LeftTop(0.05f, 0.3f),
                    RightBottom(0.95f, 0.7f),
                    RightTop(0.95f, 0.3f),
                    false,
                    boxId
                )
                // The edited box comes back through onActivityResult with requestCode 2 and is
                // then added to ibView.
                startActivityForResult<BoxEditActivity>(
                    requestCode = 2,
                    "ImageBoxEntity" to imageBoxEntity,
                    "box" to box,
                )
            }
        })
        ivBack.setDebounceClickListener({
            finish()
        })

    }

    override fun initView() {
        super.initView()
        setupConfirmButton()
        val schema = Sp.schema
        // The starting mode comes from the saved preference; the tab dialogs change it later.
        schemaMode = schema
        updateConfirmText()
        if (Sp.schema_show) {
            // Tab tags are the tab indexes 0 and 1. In each dialog, onCancel adopts the tapped
            // tab's mode and saves it through the presenter, while onConfirm selects the other tab
            // again.
            onTabSelectListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab?.tag == 0) {
                        showSpannableContentDialog(
                            "确定要切换到匹配模式?",
                            "切换后将有原题匹配，答案解析",
                            "取消",
                            "确认切换",
                            null,
                            object : DialogCallback {
                                override fun onCancel() {
                                    mPresenter.saveSchema("default")
                                    schemaMode = "default"
                                    updateConfirmText()
                                }

                                override fun onConfirm() {
                                    // Removing the listener around select() keeps the programmatic
                                    // selection from opening another dialog.
                                    tabLayout.removeOnTabSelectedListener(onTabSelectListener)
                                    tabLayout.getTabAt(1)?.select()
                                    tabLayout.addOnTabSelectedListener(onTabSelectListener)
                                }

                            })
                    } else if (tab?.tag == 1) {
                        showSpannableContentDialog(
                            "确定要切换到极简模式?",
                            "切换后错题将批量保存为去手写图",
                            "取消",
                            "确认切换",
                            null,
                            object : DialogCallback {
                                override fun onCancel() {
                                    mPresenter.saveSchema("simple")
                                    schemaMode = "simple"
                                    updateConfirmText()
                                }

                                override fun onConfirm() {
                                    tabLayout.removeOnTabSelectedListener(onTabSelectListener)
                                    tabLayout.getTabAt(0)?.select()
                                    tabLayout.addOnTabSelectedListener(onTabSelectListener)
                                }

                            })
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}

            }
            tabLayout.visibility = View.VISIBLE
            val tabs = resources.getStringArray(R.array.schema_tabs)
            for (i in tabs.indices) {
                val tab = tabLayout.newTab()
                tab.tag = i
                tabLayout.addTab(tab.setText(tabs[i]))
            }
            // The initial tab is selected before the listener is attached, so no dialog appears on
            // start.
            if (Sp.schema == "simple") {
                tabLayout.selectTab(tabLayout.getTabAt(1))
            } else {
                tabLayout.selectTab(tabLayout.getTabAt(0))
            }
            tabLayout.addOnTabSelectedListener(onTabSelectListener)
        } else {
            tabLayout.visibility = View.GONE
        }
        // Tips stay on while uploads are pending; the last upload result or failure turns them
        // off.
        ibView.setTipsState(true)
    }

    private fun setupConfirmButton() {
        tvConfirm.apply {
            setSingleLine(false)
            maxLines = 1
            setHorizontallyScrolling(false)
            includeFontPadding = false
            // The label stays on one line and shrinks from 17sp down to 8sp in 1sp steps to fit.
            // The posted requestLayout re-measures once the view has a size.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this, 8, 17, 1, TypedValue.COMPLEX_UNIT_SP
            )
            post {
                requestLayout()
            }
        }
    }

    /**
     * If the subject manager has not arrived yet, the pending flag lets showSubjectSubmitResult
     * open the dialog once it does.
     */
    private fun showSubjectSelection() {
        subjectManager?.let { subject ->
            showSubjectDialog(subject)
            return
        }
        subjectDialogPending = true
        mPresenter.loadSubjectManagerDefault()
    }

    private fun showSubjectDialog(subjectManage: SubjectManagerEntity) {
        subjectDialogPending = false
        // The dialog is built once from the first manager's homepage courses; later managers only
        // reopen it.
        if (subjectDialog == null) {
            subjectDialog =
                SubjectDialog(this, subjectManage.homepageCourseList, object : SubjectDialog.OnItemClickListener {
                    override fun onItemClick(pageCourse: PageCourse) {
                        courseName = pageCourse.courseName
                        updateConfirmText()
                        submitRectsWithCourse(pageCourse)
                    }
                })
        }
        // Skips show() when the dialog is already open or the activity is finishing.
        if (!subjectDialog!!.isShowing && !isFinishing) {
            subjectDialog?.show()
        }
    }

    private fun submitRectsWithCourse(pageCourse: PageCourse) {
        // The body carries transactionId, every box currently in ibView as "rects", and the chosen
        // courseId.
        val json = Gson().toJson(
            mapOf(
                "transactionId" to transactionId,
                "rects" to ibView.getImageBox(),
                "courseId" to pageCourse.courseId
            )
        )
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        mPresenter.submitSimple(body)
    }

    /**
     * Example: count 3 with tabs shown in default mode gives the view-answer label with "(3)".
     * Count 0 leaves the suffix empty.
     */
    private fun updateConfirmText(count: Int = wrongBoxCount) {
        wrongBoxCount = count
        val countText = if (count > 0) "($count)" else ""
        when {
            Sp.schema_show && schemaMode != "simple" -> {
                tvConfirm.text = getString(R.string.match_wrong_box_view_answer, countText)
                tvConfirm.requestLayout()
            }

            courseName.isBlank() -> {
                tvConfirm.text = getString(R.string.match_wrong_box_save, countText)
                tvConfirm.requestLayout()
            }

            else -> {
                tvConfirm.text = getString(R.string.match_wrong_box_save_subject, courseName, countText)
                tvConfirm.requestLayout()
            }
        }
    }

    /**
     * Applies only when exactly one box exists and an image's subTaskId equals that box's
     * subTaskId as text. URLs are tried in the order hand-removed, dewarped, source; the first one
     * the resolver maps to a non-null imageUrl wins.
     */
    private fun buildDirectPrintAiEntity(boxes: List<Box>): PrintSingleOneEntity? {
        val box = boxes.singleOrNull() ?: return null
        val imageEntity = imageList.firstOrNull { it.subTaskId == box.subTaskId.toString() } ?: return null
        val imageUrl = sequenceOf(
            imageEntity.handRemoveUrl,
            imageEntity.dewarpImgUrl,
            imageEntity.srcImgUrl
        ).mapNotNull { url ->
            AiSourceResolver.resolveSource(null, "3", url.orEmpty()).imageUrl
        }.firstOrNull()
        // Kept only when the trimmed id is an integer, for example " 42 " becomes "42" while "abc"
        // becomes null.
        val questionId = imageEntity.questionId?.trim()?.takeIf { it.toIntOrNull() != null }
        if (imageUrl == null && questionId == null) return null
        return PrintSingleOneEntity(
            type = if (imageUrl != null) "3" else "1",
            content = imageUrl ?: questionId!!,
            problemId = questionId,
            aiOptimizeAvailable = true,
            aiOptimizeImageUrl = imageUrl
        )
    }


    /**
     * resultCode 1 returns a box: requestCode 1 replaces the edited box, requestCode 2 adds a new
     * one to imageList[mIndex]. resultCode 2 with requestCode 1 removes the edited box. Other
     * combinations are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            if (requestCode == 1) {
                val box = data?.extras?.get("box") as Box
                selectedBoxView?.box = box
                ibView.updateBoxView(selectedBoxView!!, selectedImageBoxEntity!!)
            } else if (requestCode == 2) {
                val box = data?.extras?.get("box") as Box

                ibView.addBox(box, imageList[mIndex], boxScrollOffset)
            }
        } else if (resultCode == 2) {
            if (requestCode == 1) {
                ibView.removeBoxView(selectedBoxView!!)
            }
        }
    }


    private fun compressAndUpload(fileName: String) {
        // Luban leaves files under 100 KB uncompressed. Only one upload runs at a time; the next
        // one starts from showImageBoxSubmitted or bizError.
        Luban.with(this).load(fileName).ignoreBy(100).setCompressListener(object : OnCompressListener {
            override fun onStart() {}
            override fun onSuccess(file: File?) {
                // subTaskId is the 1-based position in imgUrlList, so the third path sends "3"
                // even if an earlier image failed.
                val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file!!)
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, requestBody).addFormDataPart("transactionId", transactionId!!)
                    .addFormDataPart("subTaskId", (uploadIndex + 1).toString())
                // The compressed file's path is passed on so showImageBoxSubmitted can delete it.
                mPresenter.uploadImageBox(builder.build(), file.absolutePath)
            }

            override fun onError(e: Throwable?) {
                Log.e("e", e.toString())
                // A compression failure skips this image and moves on to the next path.
                uploadIndex++
                if (uploadIndex < imgUrlList.size) {
                    compressAndUpload(imgUrlList[uploadIndex])
                } else {
                    ibView.setTipsState(false)
                }
            }
        }).launch()
    }

    override fun showImageBoxSubmitted(imgBoxEntity: ImageBoxEntity, filePath: String) {
        // Advances the chain before appending, so the next compressAndUpload uses the next path.
        uploadIndex++
        ibView.appendImage(imgBoxEntity, this)
        imageList.add(imgBoxEntity)
        FileUtils.deleteFile(filePath)
        if (uploadIndex < imgUrlList.size) {
            compressAndUpload(imgUrlList[uploadIndex])
        } else {
            ibView.setTipsState(false)
            // After the last image, the crop guide shows 80 ms later. Finishing it clicks the
            // target box, and 200 ms after that the save guide points at confirm and clicks it.
            ibView.postDelayed({
                val guideTarget = ibView.getGuideQuestionBoxView() ?: ibView
                NewUserGuideManager.showCropGuide(this@NewAlbumBoxActivity, guideTarget) {
                    guideTarget.performClick()
                    tvConfirm.postDelayed({
                        NewUserGuideManager.showSaveGuide(this@NewAlbumBoxActivity, tvConfirm) {
                            tvConfirm.performClick()
                        }
                    }, 200)
                }
            }, 80)
        }
        // Print visibility depends only on the first uploaded image and is re-checked after each
        // success.
        if (imageList[0].print == true) {
            llPrint.visibility = View.VISIBLE
        }
    }

    override fun showPreMatchSubmit(box: Box, handRemoveUrl: String, preMatchEntity: PreMatchEntity) {
        // Marked processed before the early returns, so onBoxSelected stops requesting this box
        // either way.
        processedBoxIds.add(box.boxId)
        if (requestedBoxIds.contains(box.boxId) || preMatchEntity.needClientRequest != true || TextUtils.isEmpty(preMatchEntity.account)) {
            return
        }

        val account = AccountCipher.decode(preMatchEntity.account)
        // Glide's submit().get() blocks until the image loads, so the work runs on the pool
        // executor.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            try {
                val bitmap = try {
                    Glide.with(applicationContext).asBitmap().load(handRemoveUrl).submit().get()
                } catch (e: Exception) {
                    null
                }
                // When the download fails, this fixed text is sent as resultJson in place of an
                // upload result.
                val photoKey = if (bitmap == null) "handRemoveUrl download fail" else {
                    // Only three corners are read, so the crop is axis-aligned. Example: 1000x800
                    // with leftTop (0.05,0.3), rightTop (0.95,0.3) and rightBottom (0.95,0.7)
                    // gives x 50, y 240, width 900, height 320.
                    val cropped = Bitmap.createBitmap(
                        bitmap,
                        (bitmap.width * box.leftTop.x).toInt(),
                        (bitmap.height * box.leftTop.y).toInt(),
                        (bitmap.width * (box.rightTop.x - box.leftTop.x)).toInt(),
                        (bitmap.height * (box.rightBottom.y - box.rightTop.y)).toInt()
                    )
                    val imageFile = File(applicationContext.cacheDir, "${System.currentTimeMillis()}crop.jpg")
                    ImageUtils.save(cropped, imageFile, Bitmap.CompressFormat.JPEG)
                    HandRemoveUploader.upload(account, imageFile, preMatchEntity.timeout)
                }
                // The box id goes in as hand, and the box is wrapped in a one-element JSON array
                // for rects.
                mPresenter.uploadPhotoResult(
                    hand = box.boxId,
                    transactionId = transactionId!!,
                    type = 1,
                    resultJson = photoKey,
                    subTaskId = box.subTaskId.toString(),
                    rects = "[${JsonUtils.toJson(box)}]"
                )
            } catch (e: Exception) {
                Log.e("e", e.toString())
            }
        }
    }

    override fun showBoxCheckResult(success: Boolean, boxId: String?) {
        // Only successful checks are recorded; a null id is ignored.
        if (success) boxId?.let(requestedBoxIds::add)
    }

    /**
     * Always stores the manager and refreshes the label; the dialog opens only if confirm was
     * pressed before the data arrived.
     */
    override fun showSubjectSubmitResult(subject: SubjectManagerEntity) {
        onSubjectManagerLoaded(subject)
        if (subjectDialogPending) {
            showSubjectDialog(subject)
        }
    }

    private fun onSubjectManagerLoaded(subjectManage: SubjectManagerEntity) {
        subjectManager = subjectManage
        // Uses the first homepage course, else the first non-homepage course, else a blank name.
        courseName = (subjectManage.homepageCourseList.firstOrNull()?.courseName
            ?: subjectManage.noHomepageCourseList.firstOrNull()?.courseName
            ?: "")
        updateConfirmText()
    }

    /**
     * Both branches show the same completion dialog, after the popup launcher's callback when
     * postUIProcess is present. Cancel finishes this screen; confirm posts the event and opens
     * MainActivity without finishing.
     */
    override fun showSubmitResultV3(t: SubmitV3Entity) {
        if (t.postUIProcess != null) {
            SusPopupLauncher.showPopupSafely(t.postUIProcess, this) {
                showPopupDialog(
                    getString(R.string.match_save_dialog_num, ibView.getImageBox().size),
                    getString(R.string.match_view_wrong),
                    getString(R.string.match_continue_wrong),
                    R.mipmap.iv_src_match_complete,
                    t.ADUIProcess,
                    object : DialogCallback {
                        override fun onCancel() {
                            finish()
                        }

                        override fun onConfirm() {
                            EventBus.getDefault().post(PayEvent(1004))
                            startActivity<MainActivity>()
                        }
                    })
            }
        } else {
            showPopupDialog(
                getString(R.string.match_save_dialog_num, ibView.getImageBox().size),
                getString(R.string.match_view_wrong),
                getString(R.string.match_continue_wrong),
                R.mipmap.iv_src_match_complete,
                t.ADUIProcess,
                object : DialogCallback {
                    override fun onCancel() {
                        finish()
                    }

                    override fun onConfirm() {
                        EventBus.getDefault().post(PayEvent(1004))
                        startActivity<MainActivity>()
                    }
                })
        }
    }

    override fun hideSubmitLoadingR() {
        // The chosen mode is saved to preferences only when this callback runs.
        Sp.schema = schemaMode
    }

    override fun onPurchaseSuccess() {
        super.onPurchaseSuccess()
        // After a purchase, the print path runs again as if the print button had been tapped.
        llPrint.callOnClick()

    }

    override fun bizError(message: String, code: Int) {
        super<LnBaseActivity>.bizError(message, code)
        // After the base handling, any business error moves the upload chain past the current
        // image, just as a successful upload does.
        uploadIndex++
        if (uploadIndex < imgUrlList.size) {
            compressAndUpload(imgUrlList[uploadIndex])
        } else {
            ibView.setTipsState(false)
        }
    }

}
