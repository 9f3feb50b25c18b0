/*
 * A screen that walks the user page by page through matched questions and saves an answer for each
 * page. Each page is one group of adjacent boxes from the Intent. Each group's match request goes
 * through MatchPresenter, and the group's MatchState in resultMap decides whether its page can
 * render. The first group is requested at start; the others are requested only once its result
 * arrives. A loaded page shows either HTML question tabs with an optional explanation and
 * knowledge-point video, or a handwriting image with a text box. Saving runs through submitAnswer,
 * then the presenter callbacks onQuestionSaved or onSaveFinished, then showNextOrFinish, which
 * either advances index or shows the final dialog.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View
import android.widget.TextView

import com.app.core.contract.MatchView
import com.app.core.dialog.DialogHelper
import com.app.core.presenter.MatchPresenter
import com.app.core.ui.state.MatchState
import app.dialog.DialogCallback
import app.dialog.GradeDialog
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.dialog.SetAnswerDialog
import com.garvivex.learneasy.dialog.SubjectDialog
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.Grade
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.MatchEntity
import com.garvivex.learneasy.entity.MatchQuestions
import com.garvivex.learneasy.entity.PageCourse
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.Video
import com.garvivex.learneasy.entity.VideoDetailEntity
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.TabSelectView
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.tencent.liteav.demo.superplayer.model.VipWatchModel
import kotlinx.android.synthetic.main.activity_match.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textColorResource

/**
 * Implements MatchView to receive presenter results and the player callback for full-screen and
 * playback events; most player callbacks are left empty.
 */
class MatchActivity : LnBaseActivity(), MatchView, SuperPlayerView.OnSuperPlayerViewCallback {
    /** 按 cuotiNo 分组的 Box 列表 */
    private var boxList: ArrayList<List<Box>>? = null

    /** 每组 Box 对应的匹配状态（未请求 / 加载中 / 成功 / 失败） */
    private var resultMap: MutableMap<List<Box>, MatchState>? = null

    /** 由 Intent 传入的 transactionId */
    private var transactionId: String? = null

    /** 当前题目是否为手写上传模式（true=手写，false=文字选项模式） */
    private var isTextInput = false

    /** 当前选中的子题索引（tabSView 中的 tab 序号） */
    private var questionIndex = 0

    /** 进入 onPause 时视频是否已处于暂停状态，恢复时据此决定是否继续播放 */
    private var pausedByUser = false

    /**
     * Toggled by the online switch. When true, onQuestionSaved may open the answer dialog before
     * moving on; when false it always moves straight on.
     */
    private var isOnline = false

    /** 当前题目的知识点名称（以顿号拼接，展示在 tvPoint） */
    private var knowledgeNames: String? = null

    /** 当前课程 id （-1 表示尚未获取） */
    private var courseId = -1

    /** 当前课程名称（用于学科选择按钮展示） */
    private var courseName = ""

    /** 当前页码，从 1 开始 */
    private var index = 1

    /**
     * Lazy delegate; the init block below is its first access, so the presenter is created during
     * construction.
     */
    private val mPresenter by lazy { MatchPresenter() }

    /** Box 分组数 */
    private val boxCount: Int get() = boxList?.size ?: 0

    /**
     * The back arrow and the back key both come here. Cancel leaves without saving. Confirm saves
     * the current page, passing true only when index equals boxCount, the same flag that
     * saveSubject passes.
     */
    private fun showQuitDialog() {
        val title = getString(R.string.dialog_match_content)
        val negativeBtnLabel = getString(R.string.dialog_match_cancel)
        val positiveBtnLabel = getString(R.string.dialog_match_quit)
        DialogHelper.showConfirmDialog(
            this,
            title,
            negativeBtnLabel,
            positiveBtnLabel,
            0,
            object : DialogCallback {
                override fun onCancel() {
                    // 退出当前页
                    finish()
                }

                override fun onConfirm() {
                    val haveNext = index != boxCount
                    submitAnswer(!haveNext)
                }
            }
        )
    }

    /** 当前题目的视频 */
    private var currentVideo: Video? = null

    /** 加载当前页的题目 */
    private fun loadCurrentQuestion() {
        // Returns early while the group's result is not ready; when the match succeeds,
        // onMatchResult calls this again for the current page, so the page renders then.
        val mq = getQuestionsForIndex(index) ?: return
        // 首次加载时记录课程
        if (courseId == -1) {
            courseId = mq.courseId
            courseName = mq.courseName
            findViewById<TextView>(R.id.saveSubject).text = getString(R.string.done_with_course_show, courseName)
        }
        // The title shows the 1-based page against the group count, for example page 2 of 5.
        setActivityTitle(getString(R.string.dialog_pagetitle, index, boxCount))
        Glide.with(this)
            .load(mq.imageUrl)
            .into(ivPic)
        tabSView.setData(mq.questions)
        // 先处理视频，再渲染题目
        val videos = mq.questions.getOrNull(0)?.videoVos
        // Reset before choosing, so a video from the previous page does not keep playing;
        // playVideo later makes the video block visible again.
        superVodPlayerView.resetPlayer()
        if (videos == null) {
            llVideo.visibility = View.GONE
            viewBorder.visibility = View.GONE
            currentVideo = null
        } else {
            val knowlewges = mq.questions[0].knowledgeVos
            knowledgeNames = knowlewges?.map { it.knowledgeName }?.joinToString("、")
            currentVideo = videos[0]
            // Fetches details asynchronously; playVideo receives the result and starts playback
            // using the knowledgeNames set here.
            mPresenter.getVideoDetail(currentVideo!!)
        }
        // 有题目时展示题目，否则进入手写模式
        if (mq.questions.isNotEmpty()) {
            isTextInput = false
            // Resets to the first tab, which is the question rendered below; submitAnswer indexes
            // questions with this value.
            questionIndex = 0
            handImageView.visibility = View.GONE
            webView.visibility = View.VISIBLE
            webView.loadDataWithBaseURL(null, mq.questions[0].questionAndOption, "text/HTML", "UTF-8", null)
            rlEdittext.visibility = View.GONE
            edtText.text.clear()
            // The explanation area stays hidden when the answer text is null or empty.
            if (mq.questions[0].answerAndAnalyze.isNullOrEmpty()) {
                tvAnswerTitle.visibility = View.GONE
                webView2.visibility = View.GONE
            } else {
                tvAnswerTitle.visibility = View.VISIBLE
                webView2.visibility = View.VISIBLE
                webView2.loadDataWithBaseURL(null, mq.questions[0].answerAndAnalyze!!, "text/HTML", "UTF-8", null)
            }
        } else {
            isTextInput = true
            webView.visibility = View.GONE
            handImageView.visibility = View.VISIBLE
            webView2.visibility = View.GONE
            tvAnswerTitle.visibility = View.VISIBLE
            rlEdittext.visibility = View.VISIBLE
            edtText.text.clear()
            mPresenter.getHandImage(transactionId!!, mq.subTaskId, mq.imageUrl)
        }
    }

    /**
     * - 当前页不是最后一页：页码 +1 并加载下一页
     * - 已是最后一页：弹出提示框
     */
    private fun showNextOrFinish() {
        // Worked example: with boxCount 3, pages 1 and 2 increment index and reload, and on page 3
        // the dialog appears instead.
        if (index == boxCount) {
            // 最后一页：弹出提示框
            val title = getString(R.string.match_save_dialog_num, index)
            val negativeBtnLabel = getString(R.string.match_view_wrong)
            val positiveBtnLabel = getString(R.string.match_continue_wrong)
            DialogHelper.showConfirmDialog(
                this,
                title,
                negativeBtnLabel,
                positiveBtnLabel,
                R.drawable.smile_icon,
                object : DialogCallback {
                    override fun onCancel() {
                        // 查看错题：打开主页
                        AnkoInternals.internalStartActivity(this@MatchActivity, MainActivity::class.java, arrayOf())
                    }

                    override fun onConfirm() {
                        // 关闭当前页
                        finish()
                    }
                }
            )
        } else {
            // loadCurrentQuestion may return without rendering if the next group is still loading;
            // onMatchResult renders it once the result arrives.
            index++
            loadCurrentQuestion()
        }
    }

    /**
     * 提交一组 Box 的框选区域进行题目匹配，并把该组状态置为加载中。
     */
    private fun submitBoxRects(index: Int, isDownloadNotFound: Boolean) {
        // index is 1-based, so page 1 uses element 0.
        val boxes = boxList!![index - 1]
        val map = mapOf("transactionId" to transactionId!!, "rects" to boxes)
        // The JSON body carries transactionId and the group's boxes under rects.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(map))
        // The group is marked Loading before the request, so getQuestionsForIndex shows a spinner
        // instead of sending a second request for the same group.
        resultMap?.put(boxes, MatchState.Loading())
        mPresenter.matchBoxes(body, boxes, isDownloadNotFound)
    }

    /**
     * 获取指定页的匹配题目；尚未就绪时返回 null：
     * 未请求则发起请求，加载中则显示 loading，失败则关闭页面。
     */
    private fun getQuestionsForIndex(index: Int): MatchQuestions? {
        // Groups are looked up by their box list, and Kotlin lists compare by content. Only the
        // first matched question set of a successful result is used.
        return when (val record = resultMap!![boxList!![index - 1]]) {
            is MatchState.Success -> record.matchEntity.matchQuestions[0]

            is MatchState.Idle -> {
                // An unrequested group is requested here with isDownloadNotFound true, unlike the
                // background requests from onMatchResult, which pass false.
                submitBoxRects(index, true)
                null
            }

            is MatchState.Loading -> {
                showLoading()
                null
            }

            is MatchState.Error -> {
                // A failed match closes the whole screen, not just this page.
                finish()
                null
            }

            else -> null
        }
    }

    /**
     * Builds the groups, seeds every group as Idle, then requests page 1 and wires up the player.
     */
    override fun initData() {
        super.initData()
        val list = intent.getParcelableArrayListExtra<Box>("list")
        if (!list.isNullOrEmpty()) {
            // 按 cuotiNo 把相邻的 Box 分为一组
            boxList = arrayListOf()
            var boxes = arrayListOf<Box>()
            boxes.add(list[0])
            boxList!!.add(boxes)
            for (i in 1 until list.size) {
                if (list[i].cuotiNo == list[i - 1].cuotiNo) {
                    // The last group is always an ArrayList created in this loop, so the cast
                    // holds and the box is appended in place.
                    val lastBoxes = boxList!!.last() as ArrayList<Box>
                    lastBoxes.add(list[i])
                } else {
                    boxes = arrayListOf()
                    boxes.add(list[i])
                    boxList!!.add(boxes)
                }
            }
        }
        // A linked map keeps insertion order, matching the page order of boxList.
        resultMap = linkedMapOf()
        boxList?.map { boxes ->
            // 每组 Box 初始为未请求状态
            resultMap?.put(
                boxes, MatchState.Idle()
            )
        }
        transactionId = intent.getStringExtra("transactionId")
        // Only page 1 is requested here; onMatchResult requests the others after page 1 succeeds.
        submitBoxRects(index, true)
        superVodPlayerView.showOrHideBackBtn(false)
        superVodPlayerView.showPIPIV(false)
        superVodPlayerView.setPlayerViewCallback(this)
        superVodPlayerView.setOnAntherClickListener(object : SuperPlayerView.OnAntherClickListener {
            override fun onHandleVipClick() {
                AnkoInternals.internalStartActivity(this@MatchActivity, ProductListActivity::class.java, arrayOf())
            }

            // A watch is recorded only when a video is current; currentVideo is null for pages and
            // tabs without videos.
            override fun onHandleComplete() {
                if (null != currentVideo) {
                    mPresenter.addWatchRecord(currentVideo!!.textbookId, currentVideo!!.videoKey)
                }
            }
        })
    }

    override fun initEvent() {
        super.initEvent()
        toolbar.setNavigationOnClickListener { showQuitDialog() }
        // The subject list comes back through showSubjectDialog.
        tvChange.setDebounceClickListener({ mPresenter.getSubjectList() })

        tabSView.setOnItemClickListener(object : TabSelectView.OnItemClickListener {
            // questionIndex is set before the lookup, so it changes even when the page is not
            // ready.
            override fun onItemClick(position: Int) {
                questionIndex = position
                var mq = getQuestionsForIndex(index)
                if (mq == null) {
                    return
                }
                // A position one past the last question is treated as the handwriting tab; any
                // lower position indexes mq.questions.
                if (position == mq.questions.size) {
                    // 切到手写 tab：隐藏 WebView，显示手写图片与输入框
                    isTextInput = true
                    webView.visibility = View.GONE
                    handImageView.visibility = View.VISIBLE
                    webView2.visibility = View.GONE
                    tvAnswerTitle.visibility = View.VISIBLE
                    rlEdittext.visibility = View.VISIBLE

                    // handImageView is filled later by showHandImage.
                    mPresenter.getHandImage(transactionId!!, mq.subTaskId, mq.imageUrl)
                } else {
                    isTextInput = false
                    webView.visibility = View.VISIBLE
                    handImageView.visibility = View.GONE

                    tvAnswerTitle.visibility = View.VISIBLE
                    webView2.visibility = View.VISIBLE
                    rlEdittext.visibility = View.GONE

                    // showQuestion re-checks the answer text and may hide the explanation views
                    // made visible just above.
                    showQuestion(position)
                }
            }

        })

        saveSubject.setOnClickListener {
            // When a grade is still needed, this click only fetches grades for showGradeDialog and
            // does not submit; the answer is saved on a later click.
            if (Sp.needReplenishGrade) {
                // 需要先补充年级
                mPresenter.getGradeList()
            } else {
                val haveNext = index != boxCount
                submitAnswer(!haveNext)
            }
        }
        llOnline.setDebounceClickListener({
            onOnlineToggleClick()
        })
    }

    /**
     * Swaps the icon and text colour to the new state before flipping the flag, so the visuals
     * always match isOnline.
     */
    private fun onOnlineToggleClick() {
        if (!isOnline) {
            ivOnline.setImageResource(R.drawable.ic_online_true)
            tvOnLine.textColorResource = R.color.color_0AC681
        } else {
            ivOnline.setImageResource(R.drawable.ic_online_false)
            tvOnLine.textColorResource = R.color.color_3C434A
        }
        isOnline = !isOnline
    }

    override fun initView() {
        super.initView()
    }

    override fun onBackPressed() {
        showQuitDialog()
    }

    override fun getLayoutId() = R.layout.activity_match
    override fun getTitleText() = ""

    override fun onDestroy() {
        super.onDestroy()
        // The player is released first; a reset follows unless the player is in float mode.
        superVodPlayerView.release()
        if (superVodPlayerView.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            superVodPlayerView.resetPlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (superVodPlayerView.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            // Remembers whether playback was already paused, so onResume does not restart a video
            // the user had stopped.
            pausedByUser = superVodPlayerView.playerState === SuperPlayerDef.PlayerState.PAUSE
            superVodPlayerView.onPause()
            superVodPlayerView.setNeedToPause(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only a player that was playing or paused, only while the VIP view is not
        // showing, and only if it was not already paused at onPause.
        if ((superVodPlayerView.playerState === SuperPlayerDef.PlayerState.PLAYING
                        || superVodPlayerView.playerState === SuperPlayerDef.PlayerState.PAUSE)
                && !superVodPlayerView.isShowingVipView && !pausedByUser) {
            superVodPlayerView.onResume()
        }
        // Re-applies the immersive flags in full screen, since the system bars may return while
        // the activity was paused.
        if (superVodPlayerView.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        // Clears the flag set in onPause, after the resume decision above.
        superVodPlayerView.setNeedToPause(false)
    }

    override fun onStartFullScreenPlay() {
        // Hides every other section so the player has the screen; onStopFullScreenPlay restores
        // the same six views.
        llContent.visibility = View.GONE
        llContent2.visibility = View.GONE
        tvVideo.visibility = View.GONE
        rlKnowledge.visibility = View.GONE
        toolbar.visibility = View.GONE
        rlContent.visibility = View.GONE
    }

    override fun onStopFullScreenPlay() {
        llContent.visibility = View.VISIBLE
        llContent2.visibility = View.VISIBLE
        tvVideo.visibility = View.VISIBLE
        rlKnowledge.visibility = View.VISIBLE
        toolbar.visibility = View.VISIBLE
        rlContent.visibility = View.VISIBLE
    }

    override fun onPlayEnd() {
    }

    override fun onClickFloatCloseBtn() {

    }

    override fun onClickSmallReturnBtn() {

    }

    override fun onShowCacheListClick() {

    }

    override fun onPlaying() {

    }

    override fun onStartFloatWindowPlay() {

    }

    override fun onError(code: Int) {

    }

    override fun onEmptyState() {
    }

    override fun onSaveFinished() {
        // Presenter callback after a save; moves to the next page or to the final dialog.
        showNextOrFinish()
    }

    override fun onQuestionSaved(transactionId: String, subTaskId: Int, needReplenishAnswer: Boolean) {
        // Offline always advances. Online advances only for a question-tab save that needs no
        // extra answer; handwriting saves, or saves with needReplenishAnswer set, open
        // SetAnswerDialog.
        if (isOnline) {
            if (!isTextInput && !needReplenishAnswer) {
                showNextOrFinish()
            } else {
                val dialog = SetAnswerDialog(this)
                dialog.setOnSaveClickListener(AnswerSaveCallback(transactionId, subTaskId, this, dialog))
                dialog.show()
            }
        } else {
            showNextOrFinish()
        }
    }

    override fun onMatchResult(matchEntity: MatchEntity, boxes: List<Box>) {
        // The result is stored first so that loadCurrentQuestion can read it.
        resultMap?.put(boxes, MatchState.Success(matchEntity))
        // Renders only if the result belongs to the page on screen; other groups stay cached until
        // the user reaches them.
        if (boxes == boxList?.get(index - 1)) {
            loadCurrentQuestion()
        }
        // 第一组返回后再依次请求其余各组
        if (boxes == boxList?.first()) {
            // For boxCount 3 this requests groups 2 and 3; with a single group the range 2..1 is
            // empty and nothing is sent.
            for (box in 2..boxCount) {
                submitBoxRects(box, false)
            }
        }
    }

    override fun markBoxError(boxes: List<Box>) {
        // The Error state makes getQuestionsForIndex finish the activity the next time this group
        // is asked for.
        resultMap?.put(boxes, MatchState.Error())
    }

    override fun showGradeDialog(gradeEntityList: List<GradeEntity>) {
        // The dialog is built once with the first list; later calls reuse it and ignore any new
        // list.
        if (gradeDialog == null) {
            gradeDialog = GradeDialog(this, gradeEntityList, object : GradeDialog.GradeSelectListener {
                override fun onGradeSelected(grade: Grade, code: String, name: String) {
                    mPresenter.saveGrade(grade.grade, code)
                    // Kept so that saveGradeSetting can store it once the presenter confirms the
                    // save.
                    this@MatchActivity.grade = grade.grade
                }
            })
        }
        if (gradeDialog != null && !gradeDialog!!.isShowing) {
            gradeDialog!!.show()
        }
    }

    private var gradeDialog: GradeDialog? = null

    private var subjectDialog: SubjectDialog? = null

    override fun showSubjectDialog(subject: SubjectManagerEntity) {
        // Like the grade dialog, this one is built once from the first subject list and reused
        // after that.
        if (subjectDialog == null) {
            subjectDialog = SubjectDialog(this, subject.homepageCourseList, object : SubjectDialog.OnItemClickListener {
                override fun onItemClick(pageCourse: PageCourse) {
                    // 用户选择了其他学科，提交答案时传给服务端
                    courseName = pageCourse.courseName
                    courseId = pageCourse.courseId
                    findViewById<TextView>(R.id.saveSubject).text = getString(R.string.done_with_course_show, courseName)
                }
            })
        }
        if (!subjectDialog!!.isShowing) {
            subjectDialog!!.show()
        }
    }

    /**
     * Holds the ids needed to finish an answer save started from SetAnswerDialog.
     */
    class AnswerSaveCallback(
        private val transactionId: String,
        private val subTaskId: Int,
        private val activity: MatchActivity,
        private val dialog: SetAnswerDialog
    ) : SetAnswerDialog.SaveListener {
        override fun onSave(map: Map<String, String>) {
            // Requires the dialog's map to be a HashMap; the ids are added to that same map before
            // it goes to the presenter.
            val params = map as HashMap<String, String>
            params["transactionId"] = transactionId
            params["subTaskId"] = subTaskId.toString()
            activity.mPresenter.saveAnswer(params)
            if (dialog.isShowing) dialog.dismiss()
        }

        override fun onDismiss() {
            // Closing the dialog advances the flow, the same step onQuestionSaved takes when no
            // dialog is needed.
            activity.showNextOrFinish()
        }
    }

    /**
     * Called for question tabs only; position must be below mq.questions.size, which the tab
     * listener ensures.
     */
    private fun showQuestion(position: Int) {
        val mq = getQuestionsForIndex(index) ?: return
        webView.loadDataWithBaseURL(null, mq.questions[position].questionAndOption, "text/HTML", "UTF-8", null)
        val videos = mq.questions[position].videoVos
        // Mirrors the video and explanation steps of loadCurrentQuestion for the chosen tab.
        superVodPlayerView.resetPlayer()
        if (videos == null) {
            llVideo.visibility = View.GONE
            viewBorder.visibility = View.GONE
            currentVideo = null
        } else {
            val knowlewges = mq.questions[position].knowledgeVos
            knowledgeNames = knowlewges?.map { it.knowledgeName }?.joinToString("、")
            currentVideo = videos[0]
            mPresenter.getVideoDetail(currentVideo!!)
        }
        if (mq.questions[position].answerAndAnalyze.isNullOrEmpty()) {
            tvAnswerTitle.visibility = View.GONE
            webView2.visibility = View.GONE
        } else {
            tvAnswerTitle.visibility = View.VISIBLE
            webView2.visibility = View.VISIBLE
            webView2.loadDataWithBaseURL(null, mq.questions[position].answerAndAnalyze!!, "text/HTML", "UTF-8", null)
        }
    }

    /**
     * Callback from getVideoDetail. It shows the video block hidden by the resets and pairs it
     * with knowledgeNames from the last loaded question.
     */
    override fun playVideo(videoEntity: VideoDetailEntity, video: Video) {
        llVideo.visibility = View.VISIBLE
        viewBorder.visibility = View.VISIBLE
        tvPoint.text = knowledgeNames
        val model = SuperPlayerModel()
        model.playAction = 1

        // Non-VIP users get a VipWatchModel attached to the model; VIP users play without one.
        if (!Sp.vip) {
            model.vipWatchMode = VipWatchModel()
        }
        model.title = video.title
        model.coverPictureUrl = video.coverImage
        model.url = videoEntity.videoUrl
        superVodPlayerView.playWithModelNeedLicence(model)
    }

    override fun saveGradeSetting() {
        // Runs after the grade is saved: the grade no longer needs to be filled in, so the next
        // saveSubject click submits directly.
        Sp.needReplenishGrade = false
        Sp.grade = grade
    }

    /** 重新请求当前视频 */
    override fun onRefresh() {
        super.onRefresh()
        // Requires a current video; pages without one leave currentVideo null.
        mPresenter.getVideoDetail(currentVideo!!)
    }

    /**
     * The last handwriting image URL passed to showHandImage; it is sent with handwriting answers.
     */
    private var imageUrl = ""
    /**
     * Starts from the stored grade and is replaced when a grade is picked in the grade dialog.
     */
    private var grade = Sp.grade

    init {
        // Attaches the view before any lifecycle call; property initializers run in declaration
        // order, and the delegate above comes before this block.
        mPresenter.attachView(this)
    }

    /**
     * 展示手写图片。
     */
    override fun showHandImage(imgUrl: String) {
        imageUrl = imgUrl
        Glide.with(this)
            .load(imgUrl)
            .into(handImageView)
    }

    /**
     * 提交当前题目：
     * 1. 手写模式（isTextInput=true）：提交输入框文字与手写图片 URL
     * 2. 文字选项模式（isTextInput=false）：提交当前选中子题的 questionId 与 needReplenishAnswer
     */
    private fun submitAnswer(isCorrect: Boolean) {
        // Both callers pass isCorrect as true only on the last page. Nothing is sent if the page's
        // match is not ready.
        val mq = getQuestionsForIndex(index) ?: return
        if (isTextInput) {
            val text = edtText.text.toString()
            mPresenter.saveHandAnswer(
                transactionId!!, mq.subTaskId, mq.imageUrl,
                courseId, imageUrl, isCorrect, text
            )
        } else {
            // questionIndex is the selected tab; in this branch it is below mq.questions.size,
            // because the handwriting tab sets isTextInput.
            val question = mq.questions[questionIndex]
            mPresenter.saveQuestion(
                transactionId!!, mq.subTaskId, mq.imageUrl,
                courseId, question.questionId, question.needReplenishAnswer, isCorrect
            )
        }
    }
}
