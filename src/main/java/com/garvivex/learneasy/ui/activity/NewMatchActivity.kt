/*
 * Splits the passed boxes into pages, one run of consecutive boxes with the same cuotiNo per page.
 * It asks the NewMatchPresenter to match page 0 first and, once that answer arrives, all the other
 * pages in the background. showPage draws the page `index` points at, or a loading state until
 * that page's answer is in. showAction switches between the chosen question's HTML and the page
 * image with the hand removed. save sends the current page with its subject and tags.
 * showSubmitted then either opens the answer dialog or moves on, and the completion dialog follows
 * the last page.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View
import app.dialog.CloudLimitDialog
import app.dialog.TagUpdateDialog
import app.dialog.showPopupDialog
import app.learn.SusPopupLauncher
import app.ui.VipRouter
import app.view.ExerciseView
import com.bumptech.glide.Glide
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.dialog.SetAnswerDialog
import com.garvivex.learneasy.dialog.SubjectDialog
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.GetTagsEntity
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.ImageUploadEntity
import com.garvivex.learneasy.entity.MakeTagsV2Entity
import com.garvivex.learneasy.entity.MatchAction
import com.garvivex.learneasy.entity.MatchV2Entity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.MemberConversionUsageItemEntity
import com.garvivex.learneasy.entity.PageCourse
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.SubmitV3Entity
import com.garvivex.learneasy.entity.Video
import com.garvivex.learneasy.entity.VideoDetailEntity
import com.garvivex.learneasy.presenter.NewMatchPresenter
import com.garvivex.learneasy.utils.NewUserGuideManager
import com.garvivex.learneasy.widget.TabSelectView
import com.google.gson.Gson
import event.PayEvent
import kotlinx.android.synthetic.main.activity_new_match.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * Matches the marked boxes (extras `list` [Box], `transactionId`, optional `questionId`) to
 * questions, one page per question (boxes sharing a cuotiNo), and saves each page as a wrong
 * question with the tags chosen for it, asking for the answer where the question needs one.
 */
class NewMatchActivity : LnBaseActivity(), ExerciseView {
    /** The ids a saved question is filed under. */
    class TaskInfo(val transactionId: String, val subTaskId: String)

    /**
     * The init block touches this lazy property, so the presenter is created together with the
     * activity.
     */
    private val mPresenter: NewMatchPresenter by lazy { NewMatchPresenterFactory() }
    private var transactionId = ""
    private var questionId: String? = null
    /**
     * Each list is one page: consecutive boxes that share a cuotiNo, in the order they were
     * passed.
     */
    private val groups = ArrayList<MutableList<Box>>()

    /** Each page's match once it is back; null for a page shown without a match. */
    private val matches = HashMap<Int, MatchAction?>()
    /**
     * The page now shown; it only ever moves forward, in showNextOrFinish.
     */
    private var index = 0
    /**
     * The chosen tab among the page's match actions, reset to 0 on each page.
     */
    private var actionIndex = 0
    /**
     * -1 means no subject yet. The first match that has one sets it, and later pages keep it
     * unless the subject dialog changes it.
     */
    private var courseId = -1
    private var courseName = ""
    /**
     * The page image with the hand removed, from showPreviewImage. It is null until that arrives
     * and is cleared on each page.
     */
    private var handImageUrl: String? = null
    /**
     * Counts each showSubmitted answer; the completion dialog shows the total.
     */
    private var savedCount = 0
    /**
     * The latest save reply; its popups are used after the last page.
     */
    private var lastSubmit: SubmitV3Entity? = null
    /** The subject's tags, which the tag dialog shows, and those chosen there for this page's question. */
    private var courseTags: GetTagsEntity? = null
    /**
     * Reset to empty by loadTags, so each page and each subject change starts with no tags chosen.
     */
    private var chosenTags: Map<String, Any> = emptyMap()

    init {
        mPresenter.attachView(this)
    }

    companion object {
        @JvmStatic
        fun presenterOf(activity: NewMatchActivity): NewMatchPresenter = activity.mPresenter

        /**
         * The same advance as a save that needs no answer: the next page, or the end.
         */
        @JvmStatic
        fun goNext(activity: NewMatchActivity) = activity.showNextOrFinish()

        /**
         * Both dialog exits open their screen and then close this one.
         */
        @JvmStatic
        fun openQuestionListFromDialog(activity: NewMatchActivity) {
            EventBus.getDefault().post(PayEvent(1004))
            activity.startActivity<MainActivity>()
            activity.finish()
        }

        @JvmStatic
        fun openCameraFromDialog(activity: NewMatchActivity) {
            activity.startActivity<NewCameraActivity>()
            activity.finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_new_match

    override fun getTitleText(): String = ""

    override fun initView() {
        super.initView()
        // webView shows the question and its options, webView2 the answer and analysis.
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = NewMatchWebChromeClient()
        webView2.settings.javaScriptEnabled = true
        webView2.webChromeClient = NewMatchWebChromeClient()
        tabSView.setOnItemClickListener(object : TabSelectView.OnItemClickListener {
            override fun onItemClick(tag: Int) {
                // The tab tag is used directly as the action index. showAction uses getOrNull, so
                // a tag past the actions shows the no-match view.
                actionIndex = tag
                showAction()
            }
        })
        // The subject list comes back in showExerciseSubject.
        tvChange.setOnClickListener { mPresenter.loadSubjectManager() }
        saveSubject.setOnClickListener { save() }
        // Does nothing until showTags has stored the subject's tags.
        updateTag.setOnClickListener { showTagDialog() }
    }

    override fun initData() {
        super.initData()
        transactionId = intent.getStringExtra("transactionId") ?: ""
        questionId = intent.getStringExtra("questionId")
        // Only neighbours are grouped: cuotiNo values 1, 1, 2, 1 give three pages, [1,1], [2] and
        // [1]. A missing extra leaves no pages.
        intent.getParcelableArrayListExtra<Box>("list")?.forEach { box ->
            if (groups.isNotEmpty() && groups.last().first().cuotiNo == box.cuotiNo) groups.last().add(box)
            else groups.add(mutableListOf(box))
        }
        // With no boxes there is nothing to match, so the screen closes before any request.
        if (groups.isEmpty()) {
            finish()
            return
        }
        // Only page 0 is requested, with loading shown; the others follow from onPageMatched.
        requestMatch(0, true)
    }

    private fun requestMatch(page: Int, needLoading: Boolean) {
        // The request holds the transaction, the page's boxes as rects and, when given, the
        // questionId.
        val body = hashMapOf<String, Any>("transactionId" to transactionId, "rects" to groups[page])
        questionId?.let { body["questionId"] = it }
        val json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(body))
        // The boxes are passed along so the answer can be mapped back to its page in
        // onPageMatched.
        mPresenter.loadMatchV2(json, groups[page], needLoading)
    }

    /** Stores a page's match; the first page's answer sends the requests of the others. */
    private fun onPageMatched(boxes: List<Box>, match: MatchAction?) {
        // The page is found with indexOf on the boxes list; an answer whose list is not in groups
        // is ignored.
        val page = groups.indexOf(boxes)
        if (page < 0) return
        // A null match still marks the page as answered (containsKey is true), which is different
        // from no answer yet.
        matches[page] = match
        // Only the page on screen is redrawn.
        if (page == index) showPage()
        if (page == 0) for (other in 1 until groups.size) requestMatch(other, false)
    }

    private fun showPage() {
        // Unanswered pages show loading; onPageMatched calls showPage again when the answer
        // arrives.
        if (!matches.containsKey(index)) {
            showLoading()
            return
        }
        dismissLoading()
        // For example, the second of five pages shows "2/5".
        setActivityTitle("${index + 1}/${groups.size}")
        val match = matches[index]
        // The subject comes from the first matched page and is kept for all later ones.
        if (courseId == -1 && match != null) {
            courseId = match.courseId
            courseName = match.courseName
        }
        saveSubject.text = getString(R.string.match_save_subject) + courseName
        loadTags()
        Glide.with(this).load(match?.imageUrl).into(ivPic)
        actionIndex = 0
        handImageUrl = null
        // Loading a null URL clears the previous page's hand image.
        Glide.with(this).load(null as String?).into(handImageView)
        // A page without a match gets no tabs.
        tabSView.setDataV2(match?.actions.orEmpty().toMutableList())
        showAction()
        // The save guide is offered only on the first page.
        if (index == 0) NewUserGuideManager.showSaveThenPrintGuide(this, saveSubject, SaveSubjectClick(this))
    }

    /** The chosen question and its answer, or, with none matched, the page's image without the hand. */
    private fun showAction() {
        val match = matches[index]
        val action = match?.actions?.getOrNull(actionIndex)
        // Exactly one of the question view and the hand image is visible.
        webView.visibility = if (action != null) View.VISIBLE else View.GONE
        handImageView.visibility = if (action != null) View.GONE else View.VISIBLE
        val analysis = action?.answerAndAnalyze.orEmpty()
        tvAnswerTitle.visibility = if (analysis.isEmpty()) View.GONE else View.VISIBLE
        // The answer title and its WebView show and hide together; both stay hidden when there is
        // no analysis.
        webView2.visibility = tvAnswerTitle.visibility
        if (action != null) {
            webView.loadDataWithBaseURL(null, action.questionAndOption, "text/html", "UTF-8", null)
            if (analysis.isNotEmpty()) webView2.loadDataWithBaseURL(null, analysis, "text/html", "UTF-8", null)
        } else if (match != null && handImageUrl == null) {
            mPresenter.removeHandImage(transactionId, match.subTaskId, match.imageUrl)
        }
    }

    private fun save() {
        // Saving waits until the current page has been answered.
        if (!matches.containsKey(index)) return
        if (courseId == -1) {
            // Without a subject the subject dialog opens instead, and the user must press save
            // again after choosing one.
            mPresenter.loadSubjectManager()
            return
        }
        val match = matches[index]
        val action = match?.actions?.getOrNull(actionIndex)
        // Only the last page's save completes the transaction.
        val last = index == groups.size - 1
        val params = hashMapOf<String, Any>(
            "transactionId" to transactionId,
            "subTaskId" to (match?.subTaskId ?: groups[index].first().subTaskId),
            "courseId" to courseId,
            "completeTransaction" to last
        )
        match?.let { params["imgUrl"] = it.imageUrl }
        // putIfAbsent keeps tag keys from overwriting the fixed fields above.
        chosenTags.forEach { params.putIfAbsent(it.key, it.value) }
        // A matched question is saved by its id; otherwise the hand-removed image goes with it, if
        // one came back.
        if (action != null) params["questionId"] = action.questionId
        else handImageUrl?.let { params["handRemoveUrl"] = it }
        // The presenter answers in showSubmitted.
        mPresenter.saveMatch(params, action?.needReplenishAnswer ?: false, last)
    }

    /** The next page, or, after the last, the server's popup (if any) and the completion dialog. */
    private fun showNextOrFinish() {
        if (index < groups.size - 1) {
            // The next page may not be answered yet, in which case showPage shows loading.
            index++
            showPage()
            return
        }
        val popup = lastSubmit?.postUIProcess
        // With a popup, the completion dialog waits for the popup's close.
        if (popup != null) SusPopupLauncher.showPopupSafely(popup, this) { showCompleteDialog() }
        else showCompleteDialog()
    }

    private fun showCompleteDialog() {
        // The dialog shows savedCount and the last save's ADUIProcess.
        showPopupDialog(
            getString(R.string.match_save_dialog_num, savedCount),
            getString(R.string.match_view_wrong),
            getString(R.string.match_continue_wrong),
            R.mipmap.iv_src_match_complete,
            lastSubmit?.ADUIProcess,
            CompleteSaveCallback(this),
            ShowCompleteGuide(this)
        )
    }

    override fun showMatchBoxes(matchEntity: MatchV2Entity, boxes: List<Box>) =
        onPageMatched(boxes, matchEntity.matchActions.firstOrNull())

    override fun showBoxes(boxes: List<Box>) = onPageMatched(boxes, null)

    override fun showPreviewImage(imgUrl: String) {
        // Stored so that showAction does not ask again and save can send it.
        handImageUrl = imgUrl
        Glide.with(this).load(imgUrl).into(handImageView)
    }

    override fun showExerciseSubject(subject: SubjectManagerEntity) {
        SubjectDialog(this, subject.homepageCourseList, object : SubjectDialog.OnItemClickListener {
            override fun onItemClick(pageCourse: PageCourse) {
                // The new subject applies to this page and every later one; its tags are reloaded
                // and the chosen tags cleared.
                courseId = pageCourse.courseId
                courseName = pageCourse.courseName
                saveSubject.text = getString(R.string.match_save_subject) + courseName
                loadTags()
            }
        }).show()
    }

    /** The subject's tags for this page's question, none chosen yet. */
    private fun loadTags() {
        chosenTags = emptyMap()
        tvWrongTag.text = getString(R.string.match_wrong_tag)
        // Without a subject, no tags are requested, and courseTags keeps whatever it last held.
        if (courseId != -1) mPresenter.loadTags(courseId, Sp.grade.toString())
    }

    override fun showTags(t: GetTagsEntity) {
        courseTags = t
        // The tag row is shown once any tags arrive and is not hidden again here.
        llWrongTag.visibility = View.VISIBLE
    }

    /** The tag dialog with the subject and the user's grade; the tags chosen there go with the question. */
    private fun showTagDialog() {
        // Until tags have arrived, the button does nothing.
        val t = courseTags ?: return
        // The dialog gets one subject and one grade, the user's own, both preselected.
        val course = MakeTagsV2Entity.CourseButonsDTO()
        course.courseId = t.courseId; course.value = t.value; course.label = t.label; course.selected = true; course.tags = t.tags
        val grade = MakeTagsV2Entity.GradeButtonDTO()
        grade.value = Sp.grade.toString(); grade.label = Sp.gradeName; grade.selected = true; grade.schoolLevel = Sp.schoolStageDataValue
        val entity = MakeTagsV2Entity()
        entity.courseButons = listOf(course); entity.gradeButton = grade
        val dialog = TagUpdateDialog(this, entity)
        dialog.setOnResultConfirmListener(object : TagUpdateDialog.OnResultConfirmListener {
            override fun onResultConfirm(map: Map<String, Any>) {
                // The dialog's map goes into the save parameters as it is.
                chosenTags = map
                // Labels are read from the tags marked selected under t.tags. Two labels A and B
                // give the base text followed by "：A、B".
                val labels = t.tags.orEmpty().flatMap { it.tags.orEmpty() }.filter { it.selected == true }.map { it.label }
                tvWrongTag.text = getString(R.string.match_wrong_tag) + labels.joinToString("、", "：")
            }
        })
        dialog.show()
    }

    override fun showSubmitted(
        transactionId: String,
        subTaskId: String,
        needReplenishAnswer: Boolean,
        completeTransaction: Boolean,
        t: SubmitV3Entity
    ) {
        // Counted before any answer dialog, so a saved question counts even if its answer is not
        // given.
        savedCount++
        lastSubmit = t
        // The dialog's listener gets the transaction and sub-task ids. The advance then comes
        // through hideExerciseLoading once the answer is saved.
        if (needReplenishAnswer) {
            val dialog = SetAnswerDialog(this)
            dialog.setOnSaveClickListener(NewMatchSetAnswerListener(TaskInfo(transactionId, subTaskId), this, dialog))
            dialog.show()
        } else {
            showNextOrFinish()
        }
    }

    override fun showMemberUsage(
        usage: MemberConversionUsageItemEntity?,
        limitType: String?,
        countdownSeconds: Int?,
        isMemoryToastWrongbookUser: Boolean
    ) {
        // A null limitType is treated as "total"; the dialog's action opens the product page.
        val dialog = CloudLimitDialog(this, limitType ?: "total", usage, isMemoryToastWrongbookUser)
        dialog.setOnCtaCallback { VipRouter.startProductActivity(this) }
        dialog.show()
    }

    /** The answer is saved: the next page, or the end. */
    override fun hideExerciseLoading() {
        dismissLoading()
        showNextOrFinish()
    }

    override fun hideMatchLoading() = dismissLoading()

    // Answers to requests this screen does not make.
    override fun showImageUrl(imgUrl: String) {}
    override fun showVideoDetail(videoEntity: VideoDetailEntity, video: Video) {}
    override fun showExerciseGrades(gradeEntityList: List<GradeEntity>) {}
    override fun showBatchUpload(
        t: List<ImageUploadEntity?>, params: HashMap<String, Any?>,
        needReplenishAnswer: Boolean, completeTransaction: Boolean, singleOne: Boolean
    ) {}
    override fun showImageUpload(t: ImageUploadEntity, singleOne: Boolean) {}
    override fun showExerciseCount(t: Int) {}
    override fun showMatchDone() {}
    override fun showMemberScene(t: MemberConversionSceneResponseEntity?) {}
    override fun showEmptyExercise() {}
    override fun hideExerciseDialog() {}
    override fun showVideoFinished() {}

    override fun onDestroy() {
        // Detached so that answers arriving after the screen closes reach no view.
        mPresenter.detachView()
        super.onDestroy()
    }
}
