/*
 * Builds a home screen for basic members in code, as a column of cards added to basicContent:
 * camera shortcuts, an unprinted wrong-question summary, a print-task card, a grid of
 * wrong-question books and a paper-history row. buildSections runs once per view and stores the
 * text views and the grid container in nullable fields. loadData then starts the presenter's home
 * request and four repository fetches without waiting on any of them. Each callback stores its
 * result in a field and reruns refreshSummaryViews or buildBookGrid, so the summary shows
 * whichever results have arrived so far. Presenter callbacks save the chosen child, grade and
 * member flags into Sp, which the next loadData reads. A grade dialog leads to a class-child
 * dialog and then to a child editor whose confirm calls the presenter, and showHomeChild or
 * hideHomeLoading reload the page.
 */
package com.garvivex.learneasy.basic

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import org.greenrobot.eventbus.EventBus

import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.common.view.showLoadingDialog
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseFragment
import com.garvivex.learneasy.dialog.ClassChildDialog
import com.garvivex.learneasy.entity.BannerListEntity
import com.garvivex.learneasy.entity.ChildEntity
import com.garvivex.learneasy.entity.ClassChild
import com.garvivex.learneasy.entity.Grade
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.HomeEntity
import com.garvivex.learneasy.entity.JcdsUserChilds
import com.garvivex.learneasy.entity.JiucuoBook
import com.garvivex.learneasy.entity.ProblemConsolidationEntity
import com.garvivex.learneasy.entity.SimilarPaperListEntity
import com.garvivex.learneasy.ui.activity.GroupRecordActivity
import com.garvivex.learneasy.ui.activity.LnWebViewActivity
import com.garvivex.learneasy.ui.activity.NewCameraActivity
import com.garvivex.learneasy.ui.activity.PrintPreviewActivity
import com.garvivex.learneasy.ui.activity.SimpleScannerActivity
import com.garvivex.learneasy.ui.activity.SubjectManagerActivity
import com.garvivex.learneasy.utils.ensureLoggedInFragment
import com.garvivex.learneasy.utils.requestPermissionsFromFragment
import com.garvivex.learneasy.utils.requestScanPermissions
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.net.URLEncoder

import app.view.HomeView

import app.dialog.EditChildDialog
import app.dialog.GradeDialog

import event.PayEvent

import kotlinx.android.synthetic.main.fragment_basic_member_home.*

import app.learn.UrlUtils

import app.presenter.HomePresenter

import org.jetbrains.anko.support.v4.startActivity

import app.ui.ViewStyleHelper.categoryColor
import app.ui.ViewStyleHelper.createGradientBackground
import app.ui.ViewStyleHelper.createLayoutParams
import app.ui.ViewStyleHelper.createRoundedBackground
import app.ui.ViewStyleHelper.createTagView
import app.ui.ViewStyleHelper.createTextView
import app.ui.ViewStyleHelper.dpToPx
import app.ui.ViewStyleHelper.elevationDp
import app.ui.ViewStyleHelper.normalizeTextSize

/**
 * Implements HomeView so the presenter can push home data, grade lists, child lists and errors
 * back into this screen; every other section is filled by BasicMemberRepo callbacks started from
 * loadData.
 */
class BasicMemberHomeFragment : LnBaseFragment(), HomeView {

    /**
     * View references created inside the build helpers; they stay null until buildSections has
     * run, and every write to them uses ?. so a callback that lands with no view built does
     * nothing.
     */
    private var printCountView: TextView? = null
    private var wrongCountView: TextView? = null
    private var unprintedSummaryView: TextView? = null
    private var printTaskTitleView: TextView? = null
    private var printTaskSubtitleView: TextView? = null
    private var printTaskDescView: TextView? = null
    private var printTaskButton: TextView? = null
    private var printListContainer: LinearLayout? = null
    private var paperTotalView: TextView? = null

    /**
     * Latest unprinted-problem summary; it is null when logged out or before the first fetch
     * returns, and readers then fall back to 7 days and a total of 0.
     */
    private var consolidation: ProblemConsolidationEntity? = null
    private var gradePickerDialog: GradeDialog? = null
    private var classChildDialog: ClassChildDialog? = null
    private var childPickerDialog: EditChildDialog? = null
    private var gradeList: List<GradeEntity>? = null
    /**
     * Camera only; both the scan button and openCamera ask for this same array.
     */
    private val requiredPermissions = arrayOf(Manifest.permission.CAMERA)

    private val presenter by lazy { HomePresenter() }

    /**
     * Source for the book grid; fetchWrongBooks replaces it on each load, and showHome fills it
     * only while it is still empty.
     */
    private var wrongBookList: List<JiucuoBook> = emptyList()
    /**
     * Holds only non-null items that have a paperId, as filtered in fetchSimilarPapers; when
     * non-empty it takes priority in startPrintTask and refreshSummaryViews.
     */
    private var similarPaperList: List<SimilarPaperListEntity.Item> = emptyList()

    /**
     * Replaced by the user's child list on each showHome; the grade dialog uses it for its child
     * button, and it is empty before the first home result.
     */
    private var childList: List<JcdsUserChilds> = ArrayList()

    /**
     * The presenter is attached when the fragment object is built, and again in initView each time a view is built.
     * detachView in onDestroyView is the matching release, and view callbacks such as showHome
     * check for a missing view themselves.
     */
    init {
        presenter.attachView(this)
    }

    /**
     * Every pending callback and message on this handler is dropped in onDestroyView, so none can
     * run against a destroyed view.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.fragment_basic_member_home

    override fun getTitleText(): String = ""

    override fun initView() {
        super.initView()
        presenter.attachView(this)
        applyStatusBarStyle()
        basicRefresh.setRefreshHeader(ClassicsHeader(requireContext()))
        basicRefresh.setEnableLoadMore(false)
        // Pull-to-refresh reloads without the loading dialog because the refresh header already
        // shows progress; hideRefreshing ends the header once showHome or bizError runs.
        basicRefresh.setOnRefreshListener { loadData(false) }

        // Placeholder until showHome writes the selected child's grade name and username, or
        // restores this text when the user is null.
        basicUser.text = getString(R.string.home_page_login_first)
        basicUser.setOnClickListener {
            if (!ensureLoggedInFragment()) return@setOnClickListener
            // Ignores taps while a grade dialog is on screen; the request with type 1 makes
            // showHomeGrades build and open a new dialog.
            if (gradePickerDialog?.isShowing == true) return@setOnClickListener
            presenter.loadGradeAdult(1)
        }
        basicManage.setOnClickListener { openSubjectManager() }
        basicScan.setOnClickListener {
            // When the scan permission helper returns false, the tap ends here and the scanner is
            // not opened; request code 1005 goes with that permission request.
            if (!(requireActivity() as AppCompatActivity).requestScanPermissions(requiredPermissions, 1005)) {
                return@setOnClickListener
            }
            startActivity<SimpleScannerActivity>()
        }

        // Must run before any data arrives, since it creates the views and the grid container that
        // the fetch callbacks write into.
        buildSections()
    }

    override fun initData() {
        super.initData()
        // The first load is the only one started from setup, and it shows the loading dialog.
        loadData(true)
    }

    /**
     * Called when the fragment is shown or hidden without being destroyed; on becoming visible it
     * reapplies the status bar style and reloads without the loading dialog.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && activity != null) {
            applyStatusBarStyle()
            loadData(false)
        }
    }

    override fun onReload() {
        applyStatusBarStyle()
        loadData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the handler first and then detaches the presenter, so results that arrive late
        // find no view; the existing comment on init covers the matching attach.
        mainHandler.removeCallbacksAndMessages(null)
        presenter.detachView()
    }

    /**
     * Starts five independent requests whose replies can arrive in any order: the presenter's home
     * page request, answered through showHome, and four repository fetches with their own
     * callbacks. The home request reads Sp.grade at call time, so a grade saved by showHome or a
     * child pick applies from the next load.
     */
    private fun loadData(showLoading: Boolean) {
        if (showLoading) {
            showLoadingDialog.showLoading(requireContext())
        }
        presenter.loadHomePage(Sp.grade)
        fetchWrongBooks()
        fetchConsolidation()
        fetchSimilarPapers()
        fetchPaperTotal()
    }

    private fun applyStatusBarStyle() {
        // Returns quietly when the fragment is detached, since StatusBarUtil needs an activity.
        val activity = activity ?: return
        StatusBarUtil.setRootViewFitsSystemWindows(activity, true)
        StatusBarUtil.setStatusBarColor(activity, Color.parseColor("#D8EBFF"))
        StatusBarUtil.setStatusBarDarkTheme(activity, true)
    }

    override fun hasToolbar(): Boolean = false

    /**
     * The order of addView calls sets the on-screen order; all margins are in dp converted with
     * dpToPx.
     */
    private fun buildSections() {
        val context = requireContext()
        basicContent.addView(buildCameraRow(), createLayoutParams())
        basicContent.addView(buildPrintTaskHeader(), createLayoutParams().apply { topMargin = dpToPx(context, 31) })
        basicContent.addView(buildUnprintedCard(), createLayoutParams().apply { topMargin = dpToPx(context, 12) })
        basicContent.addView(buildPrintTaskCard(), createLayoutParams().apply { topMargin = dpToPx(context, 10) })
        basicContent.addView(buildSubjectHeader(), createLayoutParams().apply {
            topMargin = dpToPx(context, 24)
            leftMargin = dpToPx(context, 2)
            rightMargin = dpToPx(context, 2)
        })
        // Left empty here; buildBookGrid fills it later. Children are not clipped, so the unread
        // badges on book cards can draw past the card edges.
        printListContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            clipChildren = false
            clipToPadding = false
        }
        basicContent.addView(printListContainer, createLayoutParams().apply { topMargin = dpToPx(context, 10) })
        basicContent.addView(buildPaperHistoryRow(), createLayoutParams().apply { topMargin = dpToPx(context, 14) })
    }

    /**
     * Both cards use width 0 with weight 1, so they split the row equally after the 10dp gap; the
     * first opens the camera in wrong-question mode and the second in paper mode.
     */
    private fun buildCameraRow(): LinearLayout {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(
                buildActionCard(
                    0xFF5B9BFF.toInt(), 0xFF2770E9.toInt(), "题", 0xFF2770E9.toInt(),
                    "拍错题", "拍照录入 打印复习"
                ) { openCamera(true) },
                LinearLayout.LayoutParams(0, cameraCardHeight(), 1f)
            )
            addView(
                buildActionCard(
                    0xFFFF9F32.toInt(), 0xFFFF762F.toInt(), "卷", 0xFFFF7C32.toInt(),
                    "拍试卷", "还原试卷 随时打印"
                ) { openCamera(false) },
                LinearLayout.LayoutParams(0, cameraCardHeight(), 1f).apply {
                    leftMargin = dpToPx(context, 10)
                }
            )
        }
    }

    /**
     * Builds a clickable gradient card with a fixed 50x54dp tag square on the left and a column on
     * the right holding the title and subtitle. The column takes the remaining width, and each of
     * its lines is cut to one line with an ellipsis.
     */
    private fun buildActionCard(
        startColor: Int,
        endColor: Int,
        tagText: String,
        tagTextColor: Int,
        title: String,
        subtitle: String,
        onClick: () -> Unit
    ): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            background = createGradientBackground(startColor, endColor, dpToPx(context, 13))
            elevation = dpToPx(context, 4).toFloat()
            setPadding(dpToPx(context, 12), dpToPx(context, 11), dpToPx(context, 12), dpToPx(context, 11))
            setOnClickListener { onClick() }

            addView(
                createTagView(context, tagText, 25f, tagTextColor, Color.WHITE, 12),
                LinearLayout.LayoutParams(dpToPx(context, 50), dpToPx(context, 54))
            )
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(createTextView(context, title, 19f, Color.WHITE, true).apply {
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    })
                    addView(
                        createTextView(context, subtitle, 10f, 0xEBFFFFFF.toInt()).apply {
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                            layoutParams = createLayoutParams().apply { topMargin = dpToPx(context, 6) }
                        }
                    )
                },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                    leftMargin = dpToPx(context, 8)
                }
            )
        }
    }

    // Half of one card's width, where two cards share the screen width minus 40dp.
    private fun cameraCardHeight(): Int {
        // Worked example: 1080px wide at density 3 gives 40dp = 120px, so cardWidth = (1080 - 120)
        // / 2 = 480 and the height is 240; integer division drops any odd pixel.
        val totalWidth = resources.displayMetrics.widthPixels
        val cardWidth = (totalWidth - dpToPx(requireContext(), 40)) / 2
        return cardWidth / 2
    }

    /**
     * Bottom gravity lines the small count text up with the base of the two-line title;
     * refreshSummaryViews fills printCountView.
     */
    private fun buildPrintTaskHeader(): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.BOTTOM
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(createTextView(context, "错题打印任务", 10f, 0xFF7E8BA3.toInt()))
                    addView(createTextView(context, "错题巩固", 21f, 0xFF20242C.toInt(), true).apply {
                        layoutParams = createLayoutParams().apply { topMargin = dpToPx(context, 3) }
                    })
                },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            )
            printCountView = createTextView(context, "", 11f, 0xFF8F97A7.toInt())
            addView(
                printCountView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = dpToPx(context, 2) }
            )
        }
    }

    /**
     * The whole card needs a login and then opens the subject sheet from showComposeSheet;
     * wrongCountView starts at "0" and unprintedSummaryView starts empty until refreshSummaryViews
     * writes them.
     */
    private fun buildUnprintedCard(): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dpToPx(context, 76)
            background = createGradientBackground(
                0xFFF4F8FF.toInt(),
                Color.WHITE,
                dpToPx(context, 12),
                GradientDrawable.Orientation.TOP_BOTTOM
            )
            setPadding(dpToPx(context, 14), dpToPx(context, 12), dpToPx(context, 14), dpToPx(context, 12))
            setOnClickListener {
                if (!this@BasicMemberHomeFragment.ensureLoggedInFragment()) return@setOnClickListener
                showComposeSheet()
            }
            elevationDp(this)
            val tagContainer = createTagView(context, "题", 17f, 0xFF3982FF.toInt(), 0xFFE6F0FF.toInt(), 11)
            addView(tagContainer, LinearLayout.LayoutParams(dpToPx(context, 40), dpToPx(context, 40)))
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(createTextView(context, "未打印错题", 15f, 0xFF2E3440.toInt(), true).apply {
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    })
                    unprintedSummaryView = createTextView(context, "", 10f, 0xFF929AAA.toInt()).apply {
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        layoutParams = createLayoutParams().apply { topMargin = dpToPx(context, 4) }
                    }
                    addView(unprintedSummaryView)
                },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                    leftMargin = dpToPx(context, 11)
                    rightMargin = dpToPx(context, 8)
                }
            )
            // The large number shows consolidation's totalCount, which is not the sum of the
            // per-subject counts listed in the summary beside it.
            wrongCountView = createTextView(context, "0", 26f, 0xFF3982FF.toInt(), true)
            addView(wrongCountView)
            addView(
                createArrowIcon(),
                LinearLayout.LayoutParams(dpToPx(context, 8), dpToPx(context, 12)).apply {
                    leftMargin = dpToPx(context, 9)
                }
            )
        }
    }

    /**
     * Tapping anywhere on the card, including printTaskButton, which has no listener of its own,
     * needs a login and then goes through startPrintTask. All four texts start empty and
     * refreshSummaryViews fills them according to the same three cases.
     */
    private fun buildPrintTaskCard(): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dpToPx(context, 92)
            background = createGradientBackground(0xFF4CA8FF.toInt(), 0xFF397DF7.toInt(), dpToPx(context, 14))
            setPadding(dpToPx(context, 13), dpToPx(context, 13), dpToPx(context, 13), dpToPx(context, 13))
            setOnClickListener {
                if (!this@BasicMemberHomeFragment.ensureLoggedInFragment()) return@setOnClickListener
                startPrintTask()
            }
            addView(
                createTagView(context, "卷", 21f, 0xFF3982FF.toInt(), Color.WHITE, 11),
                LinearLayout.LayoutParams(dpToPx(context, 48), dpToPx(context, 57))
            )
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    printTaskTitleView = createTextView(context, "", 9f, 0xD1FFFFFF.toInt(), true).apply {
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }
                    printTaskSubtitleView = createTextView(context, "", 16f, Color.WHITE, true).apply {
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        layoutParams = createLayoutParams().apply { topMargin = dpToPx(context, 4) }
                    }
                    printTaskDescView = createTextView(context, "", 9f, 0xE6FFFFFF.toInt()).apply {
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        layoutParams = createLayoutParams().apply { topMargin = dpToPx(context, 4) }
                    }
                    addView(printTaskTitleView)
                    addView(printTaskSubtitleView)
                    addView(printTaskDescView)
                },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                    leftMargin = dpToPx(context, 11)
                    rightMargin = dpToPx(context, 8)
                }
            )
            printTaskButton = createTextView(context, "", 10f, 0xFF3982FF.toInt(), true).apply {
                gravity = Gravity.CENTER
                background = createRoundedBackground(Color.WHITE, dpToPx(context, 15))
            }
            addView(printTaskButton, LinearLayout.LayoutParams(dpToPx(context, 62), dpToPx(context, 30)))
        }
    }

    private fun buildSubjectHeader(): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dpToPx(context, 36)
            addView(
                createTextView(context, "科目错题", 19f, 0xFF20242C.toInt(), true),
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            )
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setOnClickListener { openSubjectManager() }
                    addView(
                        ImageView(context).apply {
                            setImageResource(R.mipmap.iv_src_home_manager)
                        },
                        LinearLayout.LayoutParams(dpToPx(context, 16), dpToPx(context, 16))
                    )
                    addView(
                        createTextView(context, "管理", 13f, 0xFF686F7D.toInt()),
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { leftMargin = dpToPx(context, 4) }
                    )
                }
            )
        }
    }

    /**
     * A subject whose count is null counts as 0 and is dropped; for example counts 3, 0 and null
     * keep only the first subject. The result is empty when consolidation is null.
     */
    private fun getSubjectsWithCount(): List<ProblemConsolidationEntity.SubjectCount> =
        consolidation?.subjects.orEmpty().filter { (it.count ?: 0) > 0 }

    // Prefers ready-made papers, then composing by subject, and falls back to the camera.
    private fun startPrintTask() {
        if (similarPaperList.isNotEmpty()) {
            // Picking a similar paper opens its summary sheet, and confirming that sheet opens the
            // H5 preview only when the converted paper has a non-empty paperId.
            BasicSubjectSheet.showSimilarPapers(requireContext(), similarPaperList) { paper ->
                BasicPaperSummarySheet.show(
                    requireContext(),
                    paper.toBasicPaper(Sp.gradeName)
                ) { basicPaper ->
                    basicPaper.paperId.takeIf { it.isNotEmpty() }?.let {
                        openPaperPreview(it, basicPaper.subjectName, basicPaper.createTime)
                    }
                }
            }
            return
        }

        val withCount = getSubjectsWithCount()
        if (withCount.isNotEmpty()) {
            // The sheet title uses the server's day window, with 7 as the fallback when
            // consolidation is missing; picking a subject composes a paper right away.
            val days = consolidation?.days ?: 7
            BasicSubjectSheet.showSubjectsForPrint(requireContext(), days, withCount) { subject ->
                composePaperForSubject(subject)
            }
            return
        }

        openCamera(true)
    }

    /**
     * Type 1 comes from the basicUser tap: it builds a new grade dialog each time and replaces the
     * previous reference. Type 2 skips the dialog and loads the class children straight away.
     * Other type values only store the list.
     */
    override fun showHomeGrades(gradeEntityList: List<GradeEntity>, type: Int) {
        gradeList = gradeEntityList
        when (type) {
            1 -> {
                gradePickerDialog = GradeDialog(
                    requireActivity(),
                    gradeEntityList,
                    object : GradeDialog.GradeSelectListener {
                        override fun onGradeSelected(grade: Grade, code: String, name: String) {
                            // Only passes the grade value and code on to the presenter; the grade
                            // dialog is dismissed later in hideHomeLoading.
                            presenter.switchGrade(grade.grade, code)
                        }
                    }
                )
                // The child button reflects childList from the last showHome, which is empty if no
                // home result has arrived yet.
                gradePickerDialog?.updateChildButton(childList)
                gradePickerDialog?.setOnChildClickListener(object : GradeDialog.ChildClickListener {
                    override fun onChildSelected() {
                        presenter.loadClassChild(gradeEntityList)
                    }
                })
                if (gradePickerDialog?.isShowing != true) {
                    gradePickerDialog?.show()
                }
            }

            2 -> presenter.loadClassChild(gradeEntityList)
        }
    }

    /**
     * The classList from the result is used as the child list for the class-child dialog.
     */
    override fun showHomeClassChildren(gradeEntityList: List<GradeEntity>, classChild: ClassChild) {
        showClassChildDialog(gradeEntityList, classChild.classList)
    }

    @SuppressLint("SetTextI18n")
    override fun showHome(homeEntity: HomeEntity) {
        // Drops the result when the fragment is detached or its view is destroyed, because the
        // code below writes into the synthetic basicUser view.
        if (activity == null || view == null) {
            return
        }
        hideRefreshing()

        val user = homeEntity.user
        // The result of applyMemberType is the first reason for a refresh, and a changed recommend
        // flag below is the second; either one posts PayEvent(1003) on the EventBus for its
        // subscribers.
        var needRefresh = Sp.applyMemberType(user?.memberType)

        if (Sp.knowledgeRecommendFlag != homeEntity.knowledgeRecommendFlag) {
            Sp.knowledgeRecommendFlag = homeEntity.knowledgeRecommendFlag
            needRefresh = true
        }

        if (needRefresh) {
            EventBus.getDefault().post(PayEvent(1003))
        }

        Sp.needReplenishGrade = homeEntity.needReplenishGrade

        var selectedChild: JcdsUserChilds? = null
        if (user != null) {
            childList = user.jcdsUserChildList

            // A childId of -1 means no child has been chosen yet, so the first child in the list
            // becomes the saved choice.
            if (Sp.childId == -1 && childList.isNotEmpty()) {
                Sp.childId = childList[0].id
            }
            // If the saved id matches no child in the list, selectedChild stays null, the label is
            // left with only the separating space, and Sp.grade keeps its old value.
            for (child in childList) {
                if (child.id == Sp.childId) {
                    selectedChild = child
                    break
                }
            }

            basicUser.text = "${selectedChild?.gradeName ?: ""} ${selectedChild?.username ?: ""}"

            // The selected child's grade overwrites Sp.grade, which the next loadHomePage call
            // sends.
            selectedChild?.let {
                Sp.grade = it.grade
                Sp.gradeName = it.gradeName
                Sp.schoolStageDataLabel = it.schoolStageData.label
                Sp.schoolStageDataValue = it.schoolStageData.value
            }
            Sp.vip = user.vip
            Sp.vipLimit = user.vipLimit
        } else {
            basicUser.text = getString(R.string.home_page_login_first)
        }

        // The home result fills the grid only while it is empty, so a list already set by
        // fetchWrongBooks is kept; a later fetchWrongBooks result still replaces this one.
        if (wrongBookList.isEmpty() && !homeEntity.jiucuoBookList.isNullOrEmpty()) {
            wrongBookList = homeEntity.jiucuoBookList
            buildBookGrid()
        }
    }

    override fun showHomeEmpty() = Unit

    override fun showBanners(bannerListEntity: BannerListEntity) = Unit

    /**
     * Marks the grade as needing a top-up, closes the grade dialog if it is open, and reloads with
     * the loading dialog.
     */
    override fun hideHomeLoading() {
        Sp.needReplenishGrade = true
        gradePickerDialog?.dismiss()
        loadData(true)
    }

    /**
     * Closes the child editor only if it is showing, saves the new child's id and grade so the
     * reload uses them, and then reloads with the loading dialog.
     */
    override fun showHomeChild(childEntity: ChildEntity) {
        childPickerDialog?.takeIf { it.isShowing }?.dismiss()
        Sp.childId = childEntity.id
        Sp.grade = childEntity.grade
        loadData(true)
    }

    /**
     * The refresh header is only ended while a view exists; the error itself always goes on to
     * HomeView's implementation, named explicitly with super<HomeView>.
     */
    override fun bizError(message: String, code: Int) {
        if (view != null) {
            hideRefreshing()
        }
        super<HomeView>.bizError(message, code)
    }

    /**
     * The parameter childList shadows the field of the same name, so the dialog receives a mutable
     * copy of the list passed in and not the one from showHome.
     */
    private fun showClassChildDialog(
        gradeEntityList: List<GradeEntity>,
        childList: List<JcdsUserChilds>
    ) {
        classChildDialog = ClassChildDialog(requireActivity(), childList.toMutableList())
        classChildDialog?.setOnItemClickListener(object : ClassChildDialog.OnChildItemClickListener {
            override fun onAddChild(jcdsUserChildList: List<JcdsUserChilds>) {
                showPrintChildDialog(1, gradeEntityList, jcdsUserChildList, null)
            }

            override fun onEditChild(
                jcdsUserChilds: JcdsUserChilds,
                jcdsUserChildList: List<JcdsUserChilds>
            ) {
                showPrintChildDialog(2, gradeEntityList, jcdsUserChildList, jcdsUserChilds)
            }

            // Writes the chosen child's grade, school stage and id into Sp before reloading, so
            // loadData requests the home page for that child's grade.
            override fun onChildSelected(jcdsuserchilds: JcdsUserChilds) {
                Sp.grade = jcdsuserchilds.grade
                Sp.schoolStageDataLabel = jcdsuserchilds.schoolStageData.label
                Sp.schoolStageDataValue = jcdsuserchilds.schoolStageData.value
                Sp.childId = jcdsuserchilds.id
                loadData(true)
            }
        })
        if (classChildDialog?.isShowing != true) {
            classChildDialog?.show()
        }
    }

    /**
     * Mode 1 adds a child and mode 2 edits one; only edit mode pre-fills the fields from
     * editChild.
     */
    private fun showPrintChildDialog(
        mode: Int,
        grades: List<GradeEntity>,
        list: List<JcdsUserChilds>,
        editChild: JcdsUserChilds?
    ) {
        childPickerDialog = EditChildDialog(requireActivity())
        childPickerDialog?.setMode(mode)
        childPickerDialog?.childList = list
        childPickerDialog?.gradeEntityList = grades
        editChild?.let { childPickerDialog?.fillFields(it) }
        childPickerDialog?.setOnItemClickListener(object : EditChildDialog.OnChildConfirmListener {
            override fun onConfirm(childId: Int, childName: String, grade: Int, code: String, classId: Int?) {
                // Adding calls saveChild. In edit mode an empty code calls editChild, which
                // changes only the name and class, while a non-empty code calls editCodeChild,
                // which also sends the grade and code.
                if (mode == 1) {
                    presenter.saveChild(childName, grade, code, classId)
                } else if (TextUtils.isEmpty(code)) {
                    presenter.editChild(childName, childId, classId)
                } else {
                    presenter.editCodeChild(childName, grade, code, childId, classId)
                }
            }
        })
        if (childPickerDialog?.isShowing != true) {
            childPickerDialog?.show()
        }
    }

    /**
     * Needs a login; both the top manage button and the subject header's manage link come here.
     */
    private fun openSubjectManager() {
        if (!ensureLoggedInFragment()) {
            return
        }
        startActivity<SubjectManagerActivity>()
    }

    private fun fetchConsolidation() {
        // With no login token, the summary is cleared and redrawn at once instead of waiting on a
        // request.
        if (TextUtils.isEmpty(Sp.loginToken)) {
            consolidation = null
            refreshSummaryViews()
            return
        }
        BasicMemberRepo.fetchUnprinted(requireContext()) { result ->
            if (activity == null) return@fetchUnprinted
            // A null result is stored as is, which resets the summary to its empty state.
            consolidation = result
            refreshSummaryViews()
        }
    }

    private fun fetchSimilarPapers() {
        if (TextUtils.isEmpty(Sp.loginToken)) {
            similarPaperList = emptyList()
            refreshSummaryViews()
            return
        }
        BasicMemberRepo.fetchSimilarPapers { list ->
            if (activity == null) return@fetchSimilarPapers
            // Null items and items without a paperId are removed, so every entry can lead to a
            // preview; a null list becomes empty.
            similarPaperList = list.orEmpty().filterNotNull().filter { it.paperId != null }
            refreshSummaryViews()
        }
    }

    private fun fetchPaperTotal() {
        if (TextUtils.isEmpty(Sp.loginToken)) {
            // Logged out clears the count; when logged in, a null total leaves the previous text
            // in place, and for example 5 shows as "共 5 份".
            paperTotalView?.text = ""
            return
        }
        BasicMemberRepo.fetchPaperTotal { total ->
            if (activity == null) return@fetchPaperTotal
            if (total != null) {
                paperTotalView?.text = "共 $total 份"
            }
        }
    }

    private fun fetchWrongBooks() {
        if (TextUtils.isEmpty(Sp.loginToken)) {
            wrongBookList = emptyList()
            buildBookGrid()
            return
        }
        BasicMemberRepo.fetchFlawSweeper { result ->
            if (activity == null || result == null) return@fetchFlawSweeper
            wrongBookList = result.jiucuoBookList.orEmpty()
            buildBookGrid()
        }
    }

    // Lays out the wrong-question books three per row; empty cells keep the columns aligned.
    private fun buildBookGrid() {
        val container = printListContainer ?: return
        val context = requireContext()
        // Clears the old rows first so that repeated loads replace the grid instead of stacking
        // new rows under it.
        container.removeAllViews()
        val gap = dpToPx(context, 9)

        // Worked example: 7 books chunk into rows of 3, 3 and 1, and the last row gets one card
        // plus two blank Views. Every cell has weight 1 and a height of 105dp, with a 9dp gap
        // between columns and between rows.
        wrongBookList.chunked(3).forEachIndexed { rowIndex, rowItems ->
            val rowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                clipChildren = false
                clipToPadding = false
            }
            repeat(3) { col ->
                val item = rowItems.getOrNull(col)
                val cell = if (item != null) buildBookCard(item) else View(context)
                rowLayout.addView(
                    cell,
                    LinearLayout.LayoutParams(0, dpToPx(context, 105), 1f).apply {
                        if (col > 0) leftMargin = gap
                    }
                )
            }
            container.addView(rowLayout, createLayoutParams().apply { if (rowIndex > 0) topMargin = gap })
        }
    }

    /**
     * The tag shows the first character of the book name, coloured by categoryColor for that name;
     * a blank name gives an empty tag. Tapping the inner card opens that book's question list.
     */
    private fun buildBookCard(item: JiucuoBook): View {
        val context = requireContext()
        return FrameLayout(context).apply {
            clipChildren = false
            clipToPadding = false
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    background = createRoundedBackground(Color.WHITE, dpToPx(context, 9))
                    setOnClickListener { openBookQuestions(item) }

                    val subjectName = item.name.orEmpty()
                    addView(
                        createTagView(
                            context,
                            subjectName.take(1),
                            20f,
                            Color.WHITE,
                            categoryColor(subjectName),
                            13
                        ),
                        LinearLayout.LayoutParams(dpToPx(context, 40), dpToPx(context, 40))
                    )
                    addView(
                        createTextView(context, subjectName, 15f, 0xFF20242C.toInt(), true).apply {
                            gravity = Gravity.CENTER
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                            layoutParams = createLayoutParams().apply { topMargin = dpToPx(context, 7) }
                        }
                    )
                    addView(
                        createTextView(context, "${item.total} 题", 11f, 0xFF999999.toInt()).apply {
                            gravity = Gravity.CENTER
                            layoutParams = createLayoutParams().apply { topMargin = dpToPx(context, 3) }
                        }
                    )
                },
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            // The red unread badge appears only for a positive notSeeTotal; negative top and right
            // margins pull it over the card's top-end corner, and the unclipped parents let it
            // draw there.
            if (item.notSeeTotal > 0) {
                addView(
                    TextView(context).apply {
                        text = item.notSeeTotal.toString()
                        textSize = normalizeTextSize(10f)
                        setTextColor(Color.WHITE)
                        gravity = Gravity.CENTER
                        minWidth = dpToPx(context, 21)
                        setPadding(dpToPx(context, 5), 0, dpToPx(context, 5), 0)
                        background = createRoundedBackground(0xFFFF5D5D.toInt(), dpToPx(context, 11))
                        elevation = dpToPx(context, 6).toFloat()
                    },
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        dpToPx(context, 21),
                        Gravity.TOP or Gravity.END
                    ).apply {
                        topMargin = -dpToPx(context, 5)
                        rightMargin = -dpToPx(context, 3)
                    }
                )
            }
        }
    }

    private fun openBookQuestions(book: JiucuoBook) {
        if (!ensureLoggedInFragment()) {
            return
        }
        // The course name is URL-encoded, while courseId is added as it stands, so a null courseId
        // is written as the text null.
        val params = buildString {
            append("courseId=${book.courseId}")
            append("&courseName=${encodeUrl(book.name.orEmpty())}")
            append("&basicMember=1")
        }
        // Uses the question-list address stored in Sp and falls back to a built-in address only
        // when the stored value is empty; appendParams adds the query string built above.
        val baseUrl = Sp.questionListUrl.ifEmpty {
            "https://h5-cdn.lessons.example/h5/questionList/index.html"
        }
        startActivity<LnWebViewActivity>(Pair("url", UrlUtils.appendParams(baseUrl, params)))
    }

    private fun showComposeSheet() {
        val withCount = getSubjectsWithCount()
        // The toast uses the same day fallback of 7; the sheet only lists subjects with a positive
        // count.
        if (withCount.isEmpty()) {
            showToast("近 ${consolidation?.days ?: 7} 天还没有可组卷的错题")
            return
        }
        // Picking a subject opens the H5 question list for unprinted problems; a null subject name
        // is passed on as empty, which leaves courseName out of the query.
        BasicSubjectSheet.showSubjects(
            requireContext(),
            consolidation?.days ?: 7,
            consolidation?.totalCount ?: 0,
            withCount
        ) { subject ->
            openSubjectQuestions(subject.subjectId, subject.subjectName.orEmpty())
        }
    }

    private fun composePaperForSubject(subject: ProblemConsolidationEntity.SubjectCount) {
        // A subject without an id is ignored and no loading dialog is shown.
        val courseId = subject.subjectId ?: return
        val courseName = subject.subjectName.orEmpty()
        showLoadingDialog.showLoading("正在组卷", requireContext())
        // Requests unprinted problems for the course with the arguments 1 and 50; null items and
        // null problem ids are dropped, and the ids are turned into strings for savePaper2.
        BasicMemberRepo.fetchUnprintedDetail(courseId, 1, 50) { page ->
            if (activity == null) return@fetchUnprintedDetail
            val problemIds = page?.items.orEmpty()
                .mapNotNull { it?.problemId }
                .map { it.toString() }
            // Hides the loading dialog here, because this branch returns before the save call that
            // hides it in the other path.
            if (problemIds.isEmpty()) {
                showLoadingDialog.hideLoading()
                showToast("该学科暂无未打印错题")
                return@fetchUnprintedDetail
            }

            val paperName = "${courseName}错题巩固卷"
            // At most six problems go into one paper.
            BasicMemberRepo.savePaper2(problemIds.take(6), courseId, paperName) { paper, message ->
                if (activity == null) return@savePaper2
                showLoadingDialog.hideLoading()
                // Uses paperId when present and otherwise the numeric userPaperId as text; when
                // both are missing the server message is shown, or a default failure text if the
                // message is null.
                val paperId = paper?.paperId ?: paper?.userPaperId?.toString()
                if (!paperId.isNullOrEmpty()) {
                    showToast("已组卷，巩固卷生成后可在首页查看")
                    // The preview activity gets the paper id, the caller tag "print", the course
                    // id and name, and a flag saying unprinted problems remain.
                    startActivity<PrintPreviewActivity>(
                        "id" to paperId,
                        "caller" to "print",
                        "wrongbookCourseId" to courseId,
                        "wrongbookCourseName" to courseName,
                        "hasUnprintedProblem" to true
                    )
                } else {
                    showToast(message ?: "组卷失败，请重试")
                }
            }
        }
    }

    /**
     * Needs a login and then opens the paper record list; paperTotalView starts empty and only
     * fetchPaperTotal writes to it.
     */
    private fun buildPaperHistoryRow(): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            background = createRoundedBackground(Color.WHITE, dpToPx(context, 9))
            setPadding(dpToPx(context, 15), 0, dpToPx(context, 15), 0)
            minimumHeight = dpToPx(context, 54)
            setOnClickListener {
                if (!this@BasicMemberHomeFragment.ensureLoggedInFragment()) return@setOnClickListener
                startActivity<GroupRecordActivity>()
            }
            addView(
                createTagView(context, "卷", 16f, 0xFF3982FF.toInt(), 0xFFEAF2FF.toInt(), 9),
                LinearLayout.LayoutParams(dpToPx(context, 31), dpToPx(context, 31))
            )
            addView(
                createTextView(context, "组卷记录", 15f, 0xFF20242C.toInt(), true),
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                    leftMargin = dpToPx(context, 11)
                }
            )
            paperTotalView = createTextView(context, "", 12f, 0xFFAAAAAA.toInt())
            addView(paperTotalView)
            addView(
                createArrowIcon(),
                LinearLayout.LayoutParams(dpToPx(context, 8), dpToPx(context, 12)).apply {
                    leftMargin = dpToPx(context, 9)
                }
            )
        }
    }

    private fun createArrowIcon(): ImageView {
        return ImageView(requireContext()).apply {
            setImageResource(R.mipmap.iv_src_profile_arrow_right)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    private fun openCamera(wrongBook: Boolean) {
        if (!ensureLoggedInFragment()) {
            return
        }
        // Camera mode is saved before the permission check, so a later launch reads 2 for wrong
        // questions or 1 for papers even if this launch stops at the permission step.
        Sp.cameraModel = if (wrongBook) 2 else 1
        // When the permission helper returns false, nothing opens and the user has to tap again.
        if (!requestPermissionsFromFragment(requiredPermissions)) {
            return
        }
        startActivity<NewCameraActivity>()
    }

    private fun openSubjectQuestions(subjectId: Int?, subjectName: String) {
        // Always asks for unprinted problems (printeds=0) from this platform; courseId is left out
        // when null and courseName when empty.
        val params = buildString {
            append("printeds=0&platform=android")
            append("&basicMember=1")
            subjectId?.let { append("&courseId=$it") }
            if (subjectName.isNotEmpty()) {
                append("&courseName=${encodeUrl(subjectName)}")
            }
        }
        val baseUrl = Sp.questionListUrl.ifEmpty {
            "https://h5-cdn.lessons.example/h5/questionList/index.html"
        }
        startActivity<LnWebViewActivity>(Pair("url", UrlUtils.appendParams(baseUrl, params)))
    }

    private fun openPaperPreview(paperId: String, subjectName: String, createTime: String) {
        val params = buildString {
            append("paperId=$paperId")
            // The paper name is always sent with the suffix, even when subjectName is empty, while
            // the optional fields after it are sent only when they are non-empty.
            append("&paperName=${encodeUrl("${subjectName}错题巩固卷")}")
            if (subjectName.isNotEmpty()) {
                append("&subjectName=${encodeUrl(subjectName)}")
            }
            if (Sp.gradeName.isNotEmpty()) {
                append("&gradeName=${encodeUrl(Sp.gradeName)}")
            }
            if (createTime.isNotEmpty()) {
                append("&createTime=${encodeUrl(createTime)}")
            }
        }
        // Uses the preview address stored in Sp and falls back to a built-in one only when the
        // stored value is empty.
        val baseUrl = Sp.h5BasicPaperPreviewUrl.ifEmpty {
            "https://h5-cdn.lessons.example/app-h5/basicPaperPreview/3.2/index.html"
        }
        startActivity<LnWebViewActivity>(Pair("url", UrlUtils.appendParams(baseUrl, params)))
    }

    /**
     * Form-style encoding as UTF-8, so a space becomes "+" and non-ASCII characters become
     * percent-escaped bytes.
     */
    private fun encodeUrl(value: String): String = URLEncoder.encode(value, "UTF-8")

    /**
     * Redraws every summary text from consolidation and similarPaperList, whichever of them has
     * arrived. For example, 7 days with a total of 5 gives "近 7 天共 5 道", and a total of 0 gives
     * the no-new-questions text.
     */
    private fun refreshSummaryViews() {
        val days = consolidation?.days ?: 7
        val totalCount = consolidation?.totalCount ?: 0

        printCountView?.text = if (totalCount > 0) {
            "近 $days 天共 $totalCount 道"
        } else {
            "今天暂无新错题"
        }
        wrongCountView?.text = totalCount.toString()

        // Same filter as getSubjectsWithCount; subjects with counts 3 and 0 produce a summary with
        // only the first subject, written as its name, its count and "道".
        val subjects = consolidation?.subjects.orEmpty().filter { (it.count ?: 0) > 0 }
        val summary = subjects.map { "${it.subjectName.orEmpty()} ${it.count ?: 0} 道" }
        unprintedSummaryView?.text = if (summary.isEmpty()) {
            "近 $days 天暂无错题"
        } else {
            summary.joinToString(" · ")
        }

        // Ready papers come first, then subjects that can be composed, then the prompt to take
        // photos; this is the same order startPrintTask follows when the card is tapped.
        if (similarPaperList.isNotEmpty()) {
            printTaskTitleView?.text = "系统已按学科自动组好"
            printTaskSubtitleView?.text = "${similarPaperList.size} 份学科巩固卷"
            printTaskDescView?.text = similarPaperList.joinToString(" · ") {
                "${it.subjectName.orEmpty()} ${it.questionCount ?: 0} 题"
            }
            printTaskButton?.text = "查看全部"
        } else if (summary.isNotEmpty()) {
            printTaskTitleView?.text = "暂未生成巩固卷"
            printTaskSubtitleView?.text = "还没有生成巩固卷"
            printTaskDescView?.text = "选学科一键组卷，系统会同步生成同类题巩固卷"
            printTaskButton?.text = "去组卷"
        } else {
            printTaskTitleView?.text = "暂未生成巩固卷"
            printTaskSubtitleView?.text = "还没有可组卷的错题"
            printTaskDescView?.text = "拍照录入错题后，将按学科自动组卷"
            printTaskButton?.text = "去拍错题"
        }
    }

    private fun hideRefreshing() {
        showLoadingDialog.hideLoading()
        if (activity != null) {
            // Looks the refresh layout up by id on the current view and skips it once the fragment
            // is detached; the loading dialog is hidden in either case.
            view?.findViewById<SmartRefreshLayout>(R.id.basicRefresh)?.finishRefresh()
        }
    }
}
