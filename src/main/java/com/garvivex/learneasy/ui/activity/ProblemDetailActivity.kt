package com.garvivex.learneasy.ui.activity

import android.view.View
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
 * One wrong question (extras `id`, `canEditProblem`): its image, question, answer and tags; where
 * it may be edited and still needs an answer, the answer can be set.
 */
class ProblemDetailActivity : LnBaseActivity(), ProblemEditView {
    private val mPresenter: ProblemDetailPresenter by lazy { ProblemDetailPresenterFactory() }
    private var problemId = 0

    init {
        mPresenter.attachView(this)
    }

    companion object {
        @JvmStatic
        fun getProblemId(activity: ProblemDetailActivity): Int = activity.problemId

        @JvmStatic
        fun getPresenter(activity: ProblemDetailActivity): ProblemDetailPresenter = activity.mPresenter
    }

    override fun getLayoutId(): Int = R.layout.activity_problem_detail

    override fun getTitleText(): String = getString(R.string.match_question)

    override fun initView() {
        super.initView()
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = ProblemDetailWebViewClient(webView, this)
        webView.webChromeClient = ProblemDetailWebChromeClient()
        webView2.settings.javaScriptEnabled = true
        webView2.webViewClient = ProblemDetailWebViewClient(webView2, this)
        webView2.webChromeClient = ProblemDetailWebChromeClient()
        tvAnswer.setOnClickListener { mPresenter.loadOptions(problemId) }
    }

    override fun initData() {
        super.initData()
        problemId = intent.getIntExtra("id", 0)
        mPresenter.showProblemDetail(problemId)
    }

    override fun onProblemDetailShown(entity: ProblemDetailEntity) {
        val image = entity.tiganImg?.imgUrl ?: entity.rightImg.imgUrl
        Glide.with(this).load(image).into(ivImage)
        webView.loadDataWithBaseURL(null, entity.question, "text/html", "UTF-8", null)
        webView2.visibility = if (entity.answer.isEmpty()) View.GONE else View.VISIBLE
        tvAnswerTitle.visibility = webView2.visibility
        webView2.loadDataWithBaseURL(null, entity.answer, "text/html", "UTF-8", null)
        tvGrade.text = entity.gradeName
        tvTag.text = entity.totalTags.orEmpty().joinToString("、")
        tvAnswer.visibility =
            if (intent.getBooleanExtra("canEditProblem", false) && entity.needReplenishAnswer) View.VISIBLE else View.GONE
    }

    /** The question's answer options, in the dialog that sets its answer. */
    override fun onOptionsLoaded(options: List<OptionsEntity>) {
        val dialog = SetAnswerDialog(this)
        if (options.any { it.checked }) dialog.bindOptionsEntity(options)
        dialog.setOnSaveClickListener(ProblemDetailSetAnswerListener(this, dialog))
        dialog.show()
    }

    /** The answer was submitted: the question is shown again as it now stands. */
    override fun onDataCleared() {
        mPresenter.showProblemDetail(problemId)
    }

    // Answers to requests this screen does not make.
    override fun onMethodsLoaded(methods: List<String>) {}
    override fun onSaveError(msg: String) {}
    override fun onProblemDetailSaved(entity: ProblemDetailEntity) {}
    override fun onEditFinished() {}
    override fun onTagsGenerated(t: MakeTagsV2Entity) {}
    override fun onUploadError(msg: String) {}
    override fun onContentLoaded(content: String) {}
    override fun onTaskDone() {}
    override fun onVideoDetailLoaded(detail: VideoDetailEntity, video: VideoEntity) {}
    override fun onMemberConversionShown(t: MemberConversionSceneResponseEntity?) {}
    override fun onTagsUpdated(t: TagsUpdateEntity) {}
    override fun onImagesUploaded(images: List<ImageUploadEntity>, params: HashMap<String, String>, flag: Boolean) {}
    override fun onImageUploaded(t: ImageUploadEntity) {}

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
