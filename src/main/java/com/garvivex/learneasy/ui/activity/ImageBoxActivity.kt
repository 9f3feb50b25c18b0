/*
 * Runs the screen where the user marks wrong-question boxes over a vertical stack of images shown
 * in ibView. Boxes are added or edited in BoxEditActivity: request code 2 adds and request code 1
 * edits. The results come back through onActivityResult, which uses the image index, scroll offset
 * and box view stored before launch. Selecting a box calls presenter.preMatch2 once per boxId.
 * showPreMatch may then crop that box from the hand-removed image and upload it on a background
 * thread, unless showBoxCheck flagged the box. On confirm, the schema fields in Sp decide between
 * opening NewMatchActivity and picking a subject, which submits the boxes and ends in
 * showSubmitResult.
 */
package com.garvivex.learneasy.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.widget.TextViewCompat

import app.dialog.DialogCallback
import app.dialog.showPopupDialog
import app.dialog.showSpannableContentDialog
import learn.AccountCipher
import learn.HandRemoveUploader
import app.learn.SusPopupLauncher
import app.presenter.SubmitPresenter
import app.view.SubmitView

import org.greenrobot.eventbus.EventBus

import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.garvivex.common.utils.FileUtils
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.TrackEventUtil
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
import com.garvivex.learneasy.entity.RightBottom
import com.garvivex.learneasy.entity.RightTop
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.SubmitV3Entity
import com.garvivex.learneasy.utils.NewUserGuideManager
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.BoxView
import com.garvivex.learneasy.widget.ImageBoxView

import json.JsonUtils

import kotlinx.android.synthetic.main.activity_image_box.*

import okhttp3.RequestBody

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import event.PayEvent

import okhttp3.MediaType

import java.io.File
import java.util.UUID

class ImageBoxActivity : LnBaseActivity(), SubmitView {
    /**
     * Created lazily, but the init block below reads it, so it is built during construction.
     */
    private val presenter by lazy { SubmitPresenter() }

    /**
     * Attaches the view before any lifecycle callback, so the presenter has it by the time
     * initData calls loadSubjects.
     */
    init {
        presenter.attachView(this)
    }

    /**
     * Comes from the "image_list" extra, sorted in place by numeric subTaskId; ids that are not
     * numbers sort last through Int.MAX_VALUE, so "3", "1", "x" become "1", "3", "x". It is null
     * when the extra is missing, yet most uses below force it with !!.
     */
    private val imageList: ArrayList<ImageBoxEntity>? by lazy {
        intent.getParcelableArrayListExtra<ImageBoxEntity>("image_list")?.also { list ->
            if (list.size > 1) list.sortWith(compareBy { it.subTaskId.toIntOrNull() ?: Int.MAX_VALUE })
        }
    }
    private var transactionId: String? = null
    private var useType = 0
    /**
     * The box view and image being edited under request code 1; onActivityResult reads both back.
     */
    private var currentBoxView: BoxView? = null
    /**
     * Set by onAddBoxClick and passed to ibView.addBox when the request 2 result arrives.
     */
    private var scrollOffset = 0
    private var currentEntity: ImageBoxEntity? = null
    /**
     * Index of the image that a new box from onAddBoxClick belongs to.
     */
    private var imageIndex = 0
    private var subjectDialog: SubjectDialog? = null
    private var subjectManager: SubjectManagerEntity? = null
    /**
     * The last selected-box count, kept so updateConfirmText can be called without an argument.
     */
    private var wrongBoxCount = 0
    /**
     * Set when a subject dialog was asked for before the subjects were loaded; showSubjectSubmit
     * then opens the dialog.
     */
    private var pendingSubjectDialog = false
    /**
     * Ids of boxes already sent to preMatch2; onBoxSelected skips them so each box is pre-matched
     * once.
     */
    private val processedBoxIds = mutableSetOf<String?>()
    /**
     * Ids that showBoxCheck flagged; showPreMatch does no crop upload for them.
     */
    private val wrongBoxIds = mutableSetOf<String?>()
    /**
     * Local copy of Sp.schema that the tab dialogs change; hideSubmitLoading writes it back to Sp.
     */
    private var schema: String = ""
    private var courseName: String = ""
    private fun requestConfirmLayout() {
        tvConfirm.requestLayout()
    }

    /**
     * Needs at least one box. Subject selection happens when schema_show is off or the schema is
     * "simple"; otherwise the rects go to NewMatchActivity.
     */
    private fun onConfirmClick(view: View) {
        val rectList = ibView.getImageBox()
        val intent = Intent()
        if (rectList.isEmpty()) {
            showToast(this, getString(R.string.match_border_first))
            return
        }
        // Local files of images not marked needDownload are deleted before either branch runs,
        // including the branch that only opens the subject dialog.
        imageList?.forEach { entity ->
            if (!entity.needDownload) {
                FileUtils.deleteFile(entity.filePath)
            }
        }

        if (Sp.schema_show) {
            if (schema == "simple") {
                showSubjectSelector()
            } else {
                intent.putParcelableArrayListExtra("list", rectList)
                intent.putExtra("transactionId", transactionId)
                intent.putExtra("useType", useType)
                intent.setClass(this@ImageBoxActivity, NewMatchActivity::class.java)
                // The caller's questionId wins; otherwise it uses the first image that has a
                // non-blank one.
                if (getIntent().getStringExtra("questionId") != null) {
                    intent.putExtra("questionId", getIntent().getStringExtra("questionId"))
                } else {
                    imageList?.find { !it.questionId.isNullOrBlank() }?.let { listEntity ->
                        listEntity.questionId?.let { intent.putExtra("questionId", it) }
                    }
                }
                startActivity(intent)
                // Finishing here means Back from the next screen does not return to these boxes.
                finish()
            }
        } else {
            showSubjectSelector()
        }
    }

    /**
     * Example: the view is 1080 wide and the images are 540x960 and 540x480, giving ratio 2 and
     * scaled heights 1920 and 960. At scrollY 500, 1420 px of image 0 remain, more than half of
     * 1920, so index 0 and offset 0. At scrollY 1000 only 920 remain, so index 1 and offset 1920.
     * If scrollY is past every image, index stays 0 and scrollOffset keeps its old value.
     */
    private fun onAddBoxClick(view: View) {
        val scrollY = ibView.mScrollY
        val imageWidth = ibView.mWidth.toFloat()
        var height = 0
        var index = 0
        // Pick the image shown at the current scroll position; past its middle the next one is used
        for (i in imageList!!.indices) {
            val ratio = imageWidth / imageList!![i].width
            val scaledHeight = (imageList!![i].height * ratio).toInt()
            height += scaledHeight
            if (scrollY < height) {
                if (height - scrollY > scaledHeight / 2 || i == imageList!!.lastIndex) {
                    scrollOffset = height - scaledHeight
                    index = i
                } else {
                    scrollOffset = height
                    index = i + 1
                }
                break
            }
        }
        imageIndex = index
        val entity = imageList!![imageIndex]
        val boxCount = ibView.boxCount
        // boxCount goes up now, even if the edit is later cancelled; the new box gets the old
        // count.
        ibView.boxCount = boxCount + 1
        // The default box uses normalized coordinates, spanning x from 5% to 95% and y from 30% to
        // 70% of the image. Its subTaskId is the numeric subTaskId or the 1-based image index, and
        // its boxId is a random UUID.
        var box1 = Box(
            entity.subTaskId?.toIntOrNull() ?: (imageIndex + 1),
            boxCount,
            LeftBottom(0.05F, 0.7F),
            LeftTop(0.05F, 0.3F),
            RightBottom(0.95F, 0.7F),
            RightTop(0.95F, 0.3F),
            false,
            UUID.randomUUID().toString(), 0
        )
        startActivityForResult<BoxEditActivity>(
            2, "ImageBoxEntity" to entity,
            "box" to box1
        )
    }

    /**
     * Does the same empty check and file deletion as confirm, then sends the rects to
     * PrintPreviewActivity in the "print_two" mode.
     */
    private fun onPrintClick(view: View) {
        val rectList = ibView.getImageBox()
        val intent = Intent()
        if (rectList.isEmpty()) {
            showToast(this@ImageBoxActivity, getString(R.string.match_border_first))
            return
        }
        imageList?.forEach { entity ->
            if (!entity.needDownload) {
                FileUtils.deleteFile(entity.filePath)
            }
        }
        intent.putParcelableArrayListExtra("list", rectList)
        intent.putExtra("transactionId", transactionId)
        intent.putExtra("printTwoQuestion", true)
        intent.putExtra("caller", "print_two")
        intent.setClass(this@ImageBoxActivity, PrintPreviewActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_image_box

    override fun getTitleText(): String = ""

    /**
     * imageList!![0] needs a non-empty list. The print row shows only when the first image has
     * print set to true.
     */
    override fun initData() {
        super.initData()
        transactionId = intent.getStringExtra("transactionId")
        useType = intent.getIntExtra("useType", 0)
        if (imageList!![0].print == true)
            llPrint.visibility = View.VISIBLE
        presenter.loadSubjects(false)
    }

    override fun initEvent() {
        super.initEvent()
        // Waits for the first layout so ibView has its size before loading boxes; the listener
        // removes itself, so this runs once.
        ibView.getViewTreeObserver().addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ibView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                ibView.loadImageBoxes(imageList!!, this@ImageBoxActivity)
                // The counter starts at 1; onPositionChanged updates it as the user scrolls.
                tv_title.text = "选错题(1/${imageList!!.size})"
                // Posted so the boxes exist first. The guide targets the first guide box, or
                // ibView if there is none. It clicks that target, then shows the save guide 200 ms
                // later, which clicks confirm.
                ibView.post {
                    val guideTarget = ibView.getGuideQuestionBoxView() ?: ibView
                    NewUserGuideManager.showCropGuide(this@ImageBoxActivity, guideTarget) {
                        guideTarget.performClick()
                        tvConfirm.postDelayed({
                            NewUserGuideManager.showSaveGuide(this@ImageBoxActivity, tvConfirm) {
                                tvConfirm.performClick()
                            }
                        }, 200L)
                    }
                }
            }
        })

        tvConfirm.setDebounceClickListener({ onConfirmClick(it) })
        ibView.setOnEditClickListener(object :
            ImageBoxView.OnBoxEditClickListener {
            override fun onBoxSelected(imageBoxEntity: ImageBoxEntity, boxView: BoxView) {
                val box = boxView.box
                // transactionId and handRemoveUrl must be non-null here; the result comes back
                // through showPreMatch.
                if(!processedBoxIds.contains(box.boxId)) presenter.preMatch2(transactionId!!, imageBoxEntity.handRemoveUrl!!, box)
            }

            // Stores the view and entity because the request 1 result does not carry them.
            override fun onBoxEdit(imageBoxEntity: ImageBoxEntity, boxView: BoxView) {
                currentBoxView = boxView
                val box = boxView.box
                currentEntity = imageBoxEntity
                TrackEventUtil.onTrack(this@ImageBoxActivity, "image_wrong")
                startActivityForResult<BoxEditActivity>(
                    1, "ImageBoxEntity" to imageBoxEntity,
                    "box" to box
                )
            }

        })

        ibView.setObservableListener(object :ImageBoxView.ObservableListener{
            // The count goes into wrongBoxCount and the confirm text.
            override fun onSelectedCountChanged(count: Int) {
                updateConfirmText(count)
            }

            override fun onPositionChanged(position: Int, total: Int) {
                tv_title.text = "选错题(${position + 1}/$total)"
            }
        })
        llAdd.setDebounceClickListener({ onAddBoxClick(it) })
        llPrint.setDebounceClickListener({ onPrintClick(it) })
        ivBack.setDebounceClickListener({ onBackClick(it) })
    }

    /**
     * The schema is read before updateConfirmText because the text depends on it; the tabs exist
     * only when schema_show is on.
     */
    override fun initView() {
        super.initView()
        initConfirmButton()
        schema = Sp.schema
        updateConfirmText()
        if (Sp.schema_show) {
            onTabSelectListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The tag is the tab index set below: 0 asks to switch to match mode, 1 to
                    // minimalist mode.
                    when (tab?.tag) {
                        0 -> {
                            showSpannableContentDialog(
                                "确定要切换到匹配模式?",
                                "切换后将有原题匹配，答案解析",
                                "取消",
                                "确认切换",
                                null,
                                MatchModeConfirmListener(this@ImageBoxActivity)
                            )
                        }

                        1 -> {
                            showSpannableContentDialog(
                                "确定要切换到极简模式?",
                                "切换后错题将批量保存为去手写图",
                                "取消",
                                "确认切换",
                                null,
                                MinimalismConfirmListener(this@ImageBoxActivity)
                            )
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            }
            tabLayout.visibility = View.VISIBLE
            val titles = resources.getStringArray(R.array.schema_tabs)
            for (i in titles.indices) {
                val tab = tabLayout.newTab()
                // The tag stores the index that onTabSelected switches on.
                tab.tag = i
                tabLayout.addTab(tab.setText(titles[i]))
            }
            if (Sp.schema == "simple") {
                tabLayout.selectTab(tabLayout.getTabAt(1))
            } else {
                tabLayout.selectTab(tabLayout.getTabAt(0))
            }
            // Added after selectTab, so the initial selection opens no dialog.
            tabLayout.addOnTabSelectedListener(onTabSelectListener)
        } else {
            tabLayout.visibility = View.GONE
        }

    }
    /**
     * onConfirm moves the tab back to index 1 with the listener detached, so no second dialog
     * opens. onCancel saves "default" through the presenter and in schema, then refreshes the
     * confirm text.
     */
    private class MatchModeConfirmListener(
        private val activity: ImageBoxActivity
    ) : DialogCallback {
        override fun onConfirm() {
            activity.tabLayout.removeOnTabSelectedListener(activity.onTabSelectListener)
            activity.tabLayout.getTabAt(1)?.select()
            activity.tabLayout.addOnTabSelectedListener(activity.onTabSelectListener)
        }

        override fun onCancel() {
            TrackEventUtil.onTrack(activity, "match_wrong")
            activity.presenter.saveSchema("default")
            activity.schema = "default"
            activity.updateConfirmText()
        }
    }

    /**
     * Mirrors the match listener: onConfirm moves the tab back to index 0 without triggering a
     * dialog, and onCancel saves "simple".
     */
    private class MinimalismConfirmListener(
        private val activity: ImageBoxActivity
    ) : DialogCallback {
        override fun onConfirm() {
            activity.tabLayout.removeOnTabSelectedListener(activity.onTabSelectListener)
            activity.tabLayout.getTabAt(0)?.select()
            activity.tabLayout.addOnTabSelectedListener(activity.onTabSelectListener)
        }

        override fun onCancel() {
            TrackEventUtil.onTrack(activity, "minimalism_wrong")
            activity.presenter.saveSchema("simple")
            activity.schema = "simple"
            activity.updateConfirmText()
        }
    }

    /**
     * Assigned only when schema_show is on, which is the only case where the tab dialogs can run.
     */
    private lateinit var onTabSelectListener : TabLayout.OnTabSelectedListener


    /**
     * Confirm posts PayEvent(1004) and opens MainActivity; cancel finishes this screen.
     */
    private class SubmitSuccessListener(
        private val activity: ImageBoxActivity
    ) : DialogCallback {
        override fun onConfirm() {
            EventBus.getDefault().post(PayEvent(1004))
            activity.startActivity<MainActivity>()
        }

        override fun onCancel() {
            activity.finish()
        }
    }


    /**
     * Runs on the executor thread because Glide's submit().get() blocks. A failed download sends
     * the fixed failure string as the result instead. Crop example: for a 1000x2000 bitmap with
     * leftTop (0.05, 0.3), rightTop.x 0.95 and rightBottom.y 0.7, x is 50, y is 600, width is 900
     * and height is 800. The width comes from the top edge and the height from the right edge.
     */
    private fun cropAndUploadBox(handRemoveUrl: String, box: Box, s: String, entity: PreMatchEntity) {
        val bitmap = try {
            Glide.with(applicationContext).asBitmap().load(handRemoveUrl).submit().get()
        } catch (e: Exception) {
            null
        }

        try {
            val result = if (bitmap != null) {
                val cropImage = Bitmap.createBitmap(
                    bitmap,
                    (box.leftTop.x * bitmap.width).toInt(),
                    (box.leftTop.y * bitmap.height).toInt(),
                    ((box.rightTop.x - box.leftTop.x) * bitmap.width).toInt(),
                    ((box.rightBottom.y - box.rightTop.y) * bitmap.height).toInt()
                )
                // The timestamp in the file name keeps crops from overwriting each other in
                // cacheDir.
                val cacheFile = File(
                    applicationContext.cacheDir,
                    "${System.currentTimeMillis()}crop.jpg"
                )
                ImageUtils.save(cropImage, cacheFile, Bitmap.CompressFormat.JPEG)
                HandRemoveUploader.upload(s, cacheFile, entity.timeout)
            } else {
                "handRemoveUrl download fail"
            }
            // Reports the result for this box with type 1, its subTaskId, and the box as a JSON
            // array of one element. Any exception while cropping, saving or uploading is
            // swallowed, so no report is sent then.
            presenter.uploadPhotoResult(
                box.boxId,
                transactionId!!,
                1,
                result,
                box.subTaskId.toString(),
                "[" + JsonUtils.toJson(box) + "]",
            )
        } catch (ignore: Exception) {
        }
    }

    override fun showPreMatch(box: Box, handRemoveUrl: String, preMatchEntity: PreMatchEntity) {
        // The box is marked processed even when no upload follows, so selecting it again does not
        // call preMatch2 again.
        processedBoxIds.add(box.boxId)
        // Boxes that need a client-side request are cropped and uploaded off the main thread
        if(!wrongBoxIds.contains(box.boxId))
            if (preMatchEntity.needClientRequest == true && !TextUtils.isEmpty(preMatchEntity.account)) {
                // The account is decoded on the calling thread; only the download, crop and upload
                // run on the pool.
                val s = AccountCipher.decode(preMatchEntity.account)
                AsyncTask.THREAD_POOL_EXECUTOR.execute { cropAndUploadBox(handRemoveUrl, box, s, preMatchEntity) }
            }
    }

    override fun showBoxCheck(boolean: Boolean, boxId: String?) {
        // Only a true result records the id; false leaves earlier flags in place.
        if (boolean)
            wrongBoxIds.add(boxId)
    }

    override fun showSubmitResult(t: SubmitV3Entity) {
        if (t.postUIProcess != null) {
            // The save dialog shows only after the post-submit popup finishes; both branches use
            // the same content and actions.
            SusPopupLauncher.showPopupSafely(t.postUIProcess, this) {
                val list = ibView.getImageBox()
                showPopupDialog(
                    content = getString(R.string.match_save_dialog_num, list.size),
                    leftStr = getString(R.string.match_view_wrong),
                    rightStr = getString(R.string.match_continue_wrong),
                    imgResource = R.mipmap.iv_src_match_complete,
                    adUIProcess = t.ADUIProcess,
                    onClickListener = SubmitSuccessListener(this@ImageBoxActivity)
                )
            }
        } else {
            val list = ibView.getImageBox()
            // The count shown is the number of boxes at the time the dialog opens.
            showPopupDialog(
                content = getString(R.string.match_save_dialog_num, list.size),
                leftStr = getString(R.string.match_view_wrong),
                rightStr = getString(R.string.match_continue_wrong),
                imgResource = R.mipmap.iv_src_match_complete,
                adUIProcess = t.ADUIProcess,
                onClickListener = object : DialogCallback {
                    override fun onConfirm() {
                        EventBus.getDefault().post(PayEvent(1004))
                        startActivity<MainActivity>()
                    }

                    override fun onCancel() {
                        finish()
                    }
                }
            )
        }
    }

    override fun onPurchaseSuccess() {
        // Clicks the print row again so printing continues after the purchase.
        super.onPurchaseSuccess()
        llPrint.callOnClick()
    }

    /**
     * Stores the subjects and opens the dialog only if a selector request was waiting.
     */
    override fun showSubjectSubmit(subject: SubjectManagerEntity) {
        applySubject(subject)
        if (pendingSubjectDialog) {
            showSubjectDialog(subject)
        }
    }

    private fun applySubject(entity: SubjectManagerEntity) {
        subjectManager = entity
        // Uses the first homepage course, then the first non-homepage course, else blank; a blank
        // name picks the save text without a subject.
        courseName = entity.homepageCourseList.firstOrNull()?.courseName
            ?: entity.noHomepageCourseList.firstOrNull()?.courseName
                    ?: ""
        updateConfirmText()
    }

    /**
     * Keeps the text on one line and auto-sizes it from 8 to 17 sp in 1 sp steps. The posted
     * layout request makes the size recalculate once the view has a width.
     */
    private fun initConfirmButton() {
        tvConfirm.setSingleLine(false)
        tvConfirm.maxLines = 1
        tvConfirm.setHorizontallyScrolling(false)
        tvConfirm.includeFontPadding = false
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            tvConfirm,
            8,
            17,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
        tvConfirm.post { requestConfirmLayout() }
    }


    /**
     * With a count of 3 the suffix is "(3)", and 0 gives no suffix. Match mode shows the
     * view-answer text; otherwise it is the save text, with the course name when known.
     */
    private fun updateConfirmText(count: Int = wrongBoxCount) {
        wrongBoxCount = count
        val suffix = if (count > 0) "($count)" else ""
        tvConfirm.apply {
            if (Sp.schema_show && schema != "simple") text = getString(
                R.string.match_wrong_box_view_answer,
                suffix
            ) else
                text = if (courseName.isBlank()) {
                    getString(R.string.match_wrong_box_save, suffix)
                } else {
                    getString(R.string.match_wrong_box_save_subject, courseName, suffix)
                }
            requestLayout()
        }
    }

    override fun hideSubmitLoading() {
        // Saves the schema the user chose on this screen once the submit request finishes.
        Sp.schema = schema
    }

    private fun showSubjectSelector() {
        // With subjects already loaded the dialog opens at once; otherwise the refresh reaches
        // showSubjectSubmit.
        subjectManager?.let {
            showSubjectDialog(it)
            return
        }
        pendingSubjectDialog = true
        presenter.refresh()
    }

    private fun showSubjectDialog(entity: SubjectManagerEntity) {
        pendingSubjectDialog = false
        // The dialog is built once from the first entity's homepageCourseList; later entities do
        // not rebuild it.
        if (subjectDialog == null) {
            subjectDialog = SubjectDialog(
                this,
                entity.homepageCourseList,
                object : SubjectDialog.OnItemClickListener {
                    // Picking a course updates the confirm text and submits right away.
                    override fun onItemClick(pageCourse: PageCourse) {
                        courseName = pageCourse.courseName
                        updateConfirmText()
                        submitWithCourse(pageCourse)
                    }
                }
            )
        }
        if (!subjectDialog!!.isShowing && !isFinishing) {
            subjectDialog?.show()
        }
    }

    /**
     * Sends transactionId, all current rects and the chosen courseId as a JSON body.
     */
    private fun submitWithCourse(course: PageCourse) {
        val params = mapOf(
            "transactionId" to transactionId,
            "rects" to ibView.getImageBox(),
            "courseId" to course.courseId
        )
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(params)
        )
        presenter.submit(requestBody)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 returns a box: request 1 replaces the edited box, and request 2 adds it to
        // the image and offset stored by onAddBoxClick. Result code 2 for request 1 removes the
        // edited box. Any other result code is ignored.
        when (resultCode) {
            1 -> {
                when (requestCode) {
                    1 -> {
                        // The cast fails if the result has no "box" extra.
                        var box2 = data?.extras?.get("box") as Box
                        currentBoxView?.box = box2
                        ibView.updateBoxView(currentBoxView!!, currentEntity!!)
                    }

                    2 -> {
                        var box2 = data?.extras?.get("box") as Box
                        ibView.addBox(box2, imageList!![imageIndex], scrollOffset)
                    }
                }
            }

            2 -> {
                when (requestCode) {
                    1 -> {
                        ibView.removeBoxView(currentBoxView!!)
                    }
                }
            }
        }
    }


}
