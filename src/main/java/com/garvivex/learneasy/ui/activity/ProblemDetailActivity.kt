/*
 * Shows one question and keeps it current through the presenter. initData sends three independent
 * requests, and each answer arrives in its own callback that fills its own views. Saving an edited
 * answer text or a set answer both lead to the detail being requested again, while a tag
 * submission redraws from the first question the server returns.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.dialog.TagUpdateDialog
import app.view.ProblemEditView
import com.bumptech.glide.Glide
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.dialog.SetAnswerDialog
import com.garvivex.learneasy.entity.ImageUploadEntity
import com.garvivex.learneasy.entity.MakeTagsV2Entity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.OptionsEntity
import com.garvivex.learneasy.entity.ProblemDetailEntity
import com.garvivex.learneasy.entity.TagsUpdateEntity
import com.garvivex.learneasy.entity.VideoDetailEntity
import com.garvivex.learneasy.entity.VideoEntity
import com.garvivex.learneasy.presenter.ProblemDetailPresenter
import kotlinx.android.synthetic.main.activity_problem_detail.*

/**
 * One wrong question (extras `id`, `canEditProblem`): its image, question, answer, tags and the
 * explanations of its knowledge point and question type; its tags can be chosen, and where it may be
 * edited its answer text can be edited and, while it still needs one, its answer set.
 */
class ProblemDetailActivity : LnBaseActivity(), ProblemEditView {
    // This is lazy, but the init block reads it during construction, so it is created together
    // with the activity.
    private val mPresenter: ProblemDetailPresenter by lazy { ProblemDetailPresenterFactory() }
    // This stays 0 until initData reads the extra, and it also falls back to 0 when the extra is
    // missing. The click listeners read it when tapped, so they send the loaded value.
    private var problemId = 0

    init {
        mPresenter.attachView(this)
    }

    companion object {
        /**
         * These give other classes the private id and presenter of a given activity.
         */
        @JvmStatic
        fun getProblemId(activity: ProblemDetailActivity): Int = activity.problemId

        @JvmStatic
        fun getPresenter(activity: ProblemDetailActivity): ProblemDetailPresenter = activity.mPresenter
    }

    override fun getLayoutId(): Int = R.layout.activity_problem_detail

    override fun getTitleText(): String = getString(R.string.problem_detail_title)

    override fun initView() {
        super.initView()
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = ProblemDetailWebViewClient(webView, this)
        webView.webChromeClient = ProblemDetailWebChromeClient()
        webView2.settings.javaScriptEnabled = true
        webView2.webViewClient = ProblemDetailWebViewClient(webView2, this)
        webView2.webChromeClient = ProblemDetailWebChromeClient()
        tvAnswer.setOnClickListener { mPresenter.loadOptions(problemId) }
        updateTag.setOnClickListener { mPresenter.makeTags(problemId.toString()) }
        tvEdit.setOnClickListener {
            // The edit box starts with the answer text currently shown. Saving sends the id and
            // the new text as strings, and the refresh then comes through onEditFinished.
            val text = EditText(this).apply { setText(tvAnswerText.text) }
            AlertDialog.Builder(this).setTitle(R.string.match_text_edit).setView(text)
                .setPositiveButton(R.string.match_question_save) { _, _ ->
                    mPresenter.updateProblem(mapOf("problemId" to problemId.toString(), "answerText" to text.text.toString()))
                }.show()
        }
    }

    override fun initData() {
        super.initData()
        problemId = intent.getIntExtra("id", 0)
        mPresenter.showProblemDetail(problemId)
        mPresenter.loadKnowledgeExplain(problemId)
        mPresenter.loadQuestionTypeMethods(problemId)
    }

    override fun onProblemDetailShown(entity: ProblemDetailEntity) {
        // The question image prefers tiganImg and falls back to rightImg when that is null.
        val image = entity.tiganImg?.imgUrl ?: entity.rightImg.imgUrl
        Glide.with(this).load(image).into(ivImage)
        webView.loadDataWithBaseURL(null, entity.question, "text/html", "UTF-8", null)
        // The answer page is hidden when empty but is still loaded. The answer title disappears
        // only when both the HTML answer and the plain answer text are empty.
        webView2.visibility = if (entity.answer.isEmpty()) View.GONE else View.VISIBLE
        webView2.loadDataWithBaseURL(null, entity.answer, "text/html", "UTF-8", null)
        tvAnswerText.text = entity.answerText
        tvAnswerText.visibility = if (entity.answerText.isEmpty()) View.GONE else View.VISIBLE
        tvAnswerTitle.visibility = if (entity.answer.isEmpty() && entity.answerText.isEmpty()) View.GONE else View.VISIBLE
        tvGrade.text = entity.gradeName
        // A null tag list shows as an empty line; for example, tags ["a","b"] show as "a、b".
        tvTag.text = entity.totalTags.orEmpty().joinToString("、")
        // Without the extra, both buttons stay hidden. The set-answer button also needs the
        // question to still require an answer.
        val canEdit = intent.getBooleanExtra("canEditProblem", false)
        tvEdit.visibility = if (canEdit) View.VISIBLE else View.GONE
        tvAnswer.visibility = if (canEdit && entity.needReplenishAnswer) View.VISIBLE else View.GONE
    }

    /** The question's answer options, in the dialog that sets its answer. */
    override fun onOptionsLoaded(options: List<OptionsEntity>) {
        val dialog = SetAnswerDialog(this)
        // Options are bound only when at least one is already checked; otherwise the dialog opens
        // without them.
        if (options.any { it.checked }) dialog.bindOptionsEntity(options)
        dialog.setOnSaveClickListener(ProblemDetailSetAnswerListener(this, dialog))
        dialog.show()
    }

    /** The answer was submitted: the question is shown again as it now stands. */
    override fun onDataCleared() {
        mPresenter.showProblemDetail(problemId)
    }

    /** The edit was saved: the question is shown again as it now stands. */
    override fun onEditFinished() {
        mPresenter.showProblemDetail(problemId)
    }

    /** The question's tags to choose from, in the dialog that submits the choice. */
    override fun onTagsGenerated(t: MakeTagsV2Entity) {
        val dialog = TagUpdateDialog(this, t)
        dialog.setOnResultConfirmListener(object : TagUpdateDialog.OnResultConfirmListener {
            override fun onResultConfirm(map: Map<String, Any>) {
                // Each chosen value is sent as its string form, under the key the dialog returned.
                mPresenter.submitTags(problemId, map.filterValues { it != null }.mapValues { it.value.toString() })
            }
        })
        dialog.show()
    }

    override fun onTagsUpdated(t: TagsUpdateEntity) {
        // Only the first returned question is redrawn, and an empty list leaves the screen
        // unchanged.
        t.problemVOList.firstOrNull()?.let { onProblemDetailShown(it) }
    }

    override fun onContentLoaded(content: String) {
        wvKnowledgeContent.text = content
    }

    override fun onUploadError(msg: String) {
        // The error text takes the place of the knowledge explanation, in the same view.
        wvKnowledgeContent.text = msg
    }

    override fun onMethodsLoaded(methods: List<String>) {
        // Each method goes on its own line.
        wvMethodContent.text = methods.joinToString("\n")
    }

    override fun onSaveError(msg: String) {
        wvMethodContent.text = msg
    }

    // Answers to requests this screen does not make.
    override fun onProblemDetailSaved(entity: ProblemDetailEntity) {}
    override fun onTaskDone() {}
    override fun onVideoDetailLoaded(detail: VideoDetailEntity, video: VideoEntity) {}
    override fun onMemberConversionShown(t: MemberConversionSceneResponseEntity?) {}
    override fun onImagesUploaded(images: List<ImageUploadEntity>, params: HashMap<String, String>, flag: Boolean) {}
    override fun onImageUploaded(t: ImageUploadEntity) {}

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
