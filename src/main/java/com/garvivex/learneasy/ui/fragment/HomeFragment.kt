/*
 * Shows the app's home screen and acts as the view that HomePresenter calls back with home data,
 * banners, grade lists and child records. The presenter is attached when the fragment is
 * constructed. Most flows end by calling presenter.loadHomePage(Sp.grade) and sending "onPageShow"
 * to the embedded web page: grade switches, child selection and reloads. showHome then rebinds
 * every section from the returned HomeEntity. Login state, child id and grade live in Sp and are
 * shared with the rest of the app, while dialogs and the prompt switcher are kept in fields so
 * later callbacks can reuse or replace them. initView must run first, since it sets up the banner,
 * grid, web bridge handlers and EventBus registration that later callbacks depend on.
 */
package com.garvivex.learneasy.ui.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseFragment
import com.garvivex.learneasy.dialog.ClassChildDialog
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.BannerBean
import com.garvivex.learneasy.entity.BannerListEntity
import com.garvivex.learneasy.entity.ChildEntity
import com.garvivex.learneasy.entity.ClassChild
import com.garvivex.learneasy.entity.Component
import com.garvivex.learneasy.entity.Grade
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.HomeEntity
import com.garvivex.learneasy.entity.JcdsUserChilds
import com.garvivex.learneasy.entity.LoginUserEntity
import com.garvivex.learneasy.entity.NativeEntity
import com.garvivex.learneasy.entity.PopupSus
import com.garvivex.learneasy.entity.SmallIconPageEntity
import com.garvivex.learneasy.ui.activity.LnWebViewActivity
import com.garvivex.learneasy.ui.activity.LoginActivity
import com.garvivex.learneasy.ui.activity.SimpleScannerActivity
import com.garvivex.learneasy.ui.activity.SubjectManagerActivity
import com.garvivex.learneasy.ui.activity.VideoDetailActivity
import com.garvivex.learneasy.ui.adapter.HomeAdapter
import com.garvivex.learneasy.ui.adapter.ImageAdapter
import com.garvivex.learneasy.utils.ActionManager
import com.garvivex.learneasy.utils.NewTrackReporter
import com.garvivex.learneasy.utils.NewUserGuideManager
import com.garvivex.learneasy.utils.PushHelper
import com.garvivex.learneasy.utils.ensureLoggedInFragment
import com.garvivex.learneasy.utils.requestPermissionsFromFragment
import com.garvivex.learneasy.utils.requestScanPermissions
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import kotlinx.android.synthetic.main.fragment_home.*
import app.view.HomeView
import app.dialog.EditChildDialog
import app.dialog.GradeDialog
import app.dialog.PopupAdDialog
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONObject
import event.PayEvent
import app.presenter.HomePresenter
import config.FlagHolder
import app.learn.DpConverter
import app.learn.TextSwitcherHelper

/**
 * Receives HomePresenter results through HomeView, and handles taps on tvUser and llManager
 * through onClick, which initEvent wires with debounced listeners.
 */
class HomeFragment : LnBaseFragment(), View.OnClickListener, HomeView {
    /**
     * Only showHomeEmpty sets this to true. While it stays false, every onReload sends the push
     * device token again.
     */
    private var resumedOnce = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun hasToolbar(): Boolean {
        return false
    }
    /**
     * Keeps the grade chosen in the grade dialog, starting from Sp.grade at construction;
     * hideHomeLoading copies it back into Sp.grade before reloading the home page.
     */
    private var grade = 0

    val presenter by lazy { HomePresenter() }

    init {
        // Attaches the presenter in the constructor, before any view exists; onDestroyView is the
        // only place it is detached.
        presenter.attachView(this)
        grade = Sp.grade
    }
    @SuppressLint("SetTextI18n")
    override fun showHome(homeEntity: HomeEntity) {
        // Any exception stops the rest of the binding and is logged, so sections after the
        // failing step keep their previous state. For example, a functionItemList with fewer than
        // two entries throws at indexing.
        try {
            // Runs first, so the right-hand icons are rebuilt even when a later step throws.
            bindRightBanners(homeEntity.bottomRightTopBtn)
            if (homeEntity.user != null) {
                // Kept so a grade dialog opened later can show one button per child.
                userChildList = homeEntity.user.jcdsUserChildList
                // A childId of -1 means no child has been chosen yet, so the first child is used.
                // An empty child list leaves it at -1.
                if (Sp.childId == -1 && userChildList.isNotEmpty()) {
                    Sp.childId = userChildList[0].id
                }
                // Looks up the child that Sp.childId points to; if no child matches, the grade and
                // stage settings below stay as they were.
                val jcdsUserChilds =
                    homeEntity.user.jcdsUserChildList.firstOrNull { it.id == Sp.childId }
                tvUser.text = "${jcdsUserChilds?.gradeName} ${jcdsUserChilds?.username}"
                // Membership, class and schema flags are copied into Sp on every load while a user
                // is present, so other screens read the latest server values.
                Sp.vip = homeEntity.user.vip
                Sp.vipLimit = homeEntity.user.vipLimit
                Sp.isClass = homeEntity.user.classUser
                Sp.schema = homeEntity.schema
                Sp.schema_show = homeEntity.schemaShow
                if (jcdsUserChilds != null) {
                    Sp.grade = jcdsUserChilds.grade
                    Sp.gradeName = jcdsUserChilds.gradeName
                    Sp.schoolStageDataLabel = jcdsUserChilds.schoolStageData.label
                    Sp.schoolStageDataValue = jcdsUserChilds.schoolStageData.value
                }
            } else {
                tvUser.text = getString(R.string.home_page_login_first)
            }
            // FlagHolder.enabled becomes true only when the first function item's name equals the
            // fixed label; an empty list throws here and skips the rest of the binding.
            FlagHolder.enabled = homeEntity.functionItemList[0].itemName == "AI答疑"

            // The number of function items picks the layout: three or more use the three-image
            // row, built from items 0 to 2, and two use the older two-image row. For example, 3
            // items give the new row, and 2 give the old one.
            if (homeEntity.functionItemList.size > 2) {
                ll_Old_Banners.visibility = View.GONE
                ll_New_Banners.visibility = View.VISIBLE
                Glide.with(context)
                    .load(homeEntity.functionItemList[0].component.image)
                    .into(iv_New_Banner)
                Glide.with(context)
                    .load(homeEntity.functionItemList[1].component.image)
                    .into(iv_New_Banner2)
                Glide.with(context)
                    .load(homeEntity.functionItemList[2].component.image)
                    .into(iv_New_Banner3)




                // The first new banner opens its action directly, with no camera permission step.
                iv_New_Banner.setDebounceClickListener(action = {
                    TrackEventUtil.onTrack(requireContext(), "index_ai_answere")
                    if (!ensureLoggedInFragment()) return@setDebounceClickListener
                    ActionManager.openAction(
                        requireContext(),
                        homeEntity.functionItemList[0].component.action
                    )
                })
                // The action is stored on MainActivity before asking for the camera. If
                // requestPermissionsFromFragment returns true, the permission is already granted,
                // so the pending action is cleared and opened at once; otherwise it stays pending
                // on the activity.
                iv_New_Banner2.setDebounceClickListener(action = {
                    TrackEventUtil.onTrack(requireContext(), "index_wrong")
                    if (!ensureLoggedInFragment()) return@setDebounceClickListener
                    val action = homeEntity.functionItemList[1].component.action
                    setMainAction(action)
                    if (requestPermissionsFromFragment(cameraPermissions, 1001)) {
                        clearMainAction()
                        ActionManager.openAction(requireContext(), action)
                    }
                })
                // Same flow as the second banner, but with its own request code so the two
                // requests can be told apart.
                iv_New_Banner3.setDebounceClickListener(action = {
                    TrackEventUtil.onTrack(requireContext(), "index_paper")
                    if (!ensureLoggedInFragment()) return@setDebounceClickListener
                    val action = homeEntity.functionItemList[2].component.action
                    setMainAction(action)
                    if (requestPermissionsFromFragment(cameraPermissions, 1002)) {
                        clearMainAction()
                        ActionManager.openAction(requireContext(), action)
                    }
                })


            } else {
                ll_Old_Banners.visibility = View.VISIBLE
                ll_New_Banners.visibility = View.GONE
                Glide.with(context).load(homeEntity.functionItemList[0].component.image)
                    .into(iv_Old_Banner)
                Glide.with(context).load(homeEntity.functionItemList[1].component.image)
                    .into(iv_Old_Banner2)
                // 点击事件
                iv_Old_Banner.setDebounceClickListener(action = {
                    TrackEventUtil.onTrack(requireContext(), "index_wrong")
                    if (!ensureLoggedInFragment()) return@setDebounceClickListener
                    val action = homeEntity.functionItemList[0].component.action
                    setMainAction(action)
                    if (requestPermissionsFromFragment(cameraPermissions, 1001)) {
                        clearMainAction()
                        ActionManager.openAction(requireContext(), action)
                    }
                })
                iv_Old_Banner2.setDebounceClickListener(action = {
                    TrackEventUtil.onTrack(requireContext(), "index_paper")
                    if (!ensureLoggedInFragment()) return@setDebounceClickListener
                    val action = homeEntity.functionItemList[1].component.action
                    setMainAction(action)
                    if (requestPermissionsFromFragment(cameraPermissions, 1002)) {
                        clearMainAction()
                        ActionManager.openAction(requireContext(), action)
                    }
                })
            }

            // applyMemberType reports whether the membership type changed. A changed
            // knowledgeRecommendFlag also forces a refresh, and at most one PayEvent is posted per
            // load.
            var isNeedRefreshVip = Sp.applyMemberType(homeEntity.user?.memberType)
            if (homeEntity.knowledgeRecommendFlag != Sp.knowledgeRecommendFlag) {
                Sp.knowledgeRecommendFlag = homeEntity.knowledgeRecommendFlag
                isNeedRefreshVip = true
            }
            if (isNeedRefreshVip) {
                EventBus.getDefault().post(PayEvent(1003))
            }
            // Sp.showsKnowledgeRecommend chooses between the H5 page and the native subject grid;
            // only one of them is visible.
            if (Sp.showsKnowledgeRecommend) {
                rlManager.visibility = View.GONE
                recyclerView.visibility = View.GONE
                webView.visibility = View.VISIBLE
                // Loads only when the URL differs, so repeated home loads don't reload the page or
                // lose its state.
                if (webView.url != Sp.h5HomePageVideoUrl) {
                    webView.loadUrl(Sp.h5HomePageVideoUrl)
                }
            } else {
                rlManager.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE
                webView.visibility = View.GONE
                homeAdapter.setList(homeEntity.jiucuoBookList)
                // Reads homeAdapter.data at click time, so a tap uses the list from the latest
                // load, not the one captured here.
                homeAdapter.setOnItemClickListener { _, _, i ->
                    if (!ensureLoggedInFragment()) return@setOnItemClickListener
                    val jiucuoBook = homeAdapter.data[i]
                    ActionManager.openAction(requireActivity(), jiucuoBook.action)
                }
            }
            Sp.needReplenishGrade = homeEntity.needReplenishGrade
            // 轮播图
            if (homeEntity.bannerList == null) {
                banner.visibility = View.GONE
            } else {
                banner.visibility = View.VISIBLE
                // homeBanner is set in initView; if it is null the carousel stays unbound. The
                // adapter, listener and lifecycle observer are set again on every load.
                homeBanner?.apply {
                    addBannerLifecycleObserver(this@HomeFragment)
                    setBannerRound(20f)
                    setAdapter(ImageAdapter(homeEntity.bannerList))
                    setOnBannerListener { data, position ->
                        openAction(data.action)
                        // Only positions 0 to 3 send a tracking event; later slides open their
                        // action without tracking.
                        when (position) {
                            0 -> TrackEventUtil.onTrack(requireContext(), "index_carousel_ad1")
                            1 -> TrackEventUtil.onTrack(requireContext(), "index_carousel_ad2")
                            2 -> TrackEventUtil.onTrack(requireContext(), "index_carousel_ad3")
                            3 -> TrackEventUtil.onTrack(requireContext(), "index_carousel_ad4")
                        }
                    }
                }
            }

            val aiItemShows = homeEntity.aiItemShows
            // The AI card shows only with at least one prompt and when homeEntity.limit is false.
            if (!aiItemShows.isNullOrEmpty() && !homeEntity.limit) {
                cv_ai_list.visibility = View.VISIBLE
                // The switcher is created once. Later loads cancel it, swap in the new prompts and
                // listener, and restart it, so only one cycle runs at a time.
                if (aiPromptSwitcher == null) {
                    aiPromptSwitcher = TextSwitcherHelper(
                        tv_ai_content,
                        aiItemShows.map { it.inputBoxPrompt }
                    ).apply {
                        // On each prompt change, the teacher icon and the card's click target are
                        // rebound to that index, so a tap opens the chat for the prompt on screen.
                        setOnChangedListener { index ->
                            Glide.with(this@HomeFragment)
                                .load(aiItemShows[index].headImgUrl)
                                .into(iv_teacher_icon)
                            cv_ai_list.setOnClickListener {
                                if (TextUtils.isEmpty(Sp.loginToken)) {
                                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                                    return@setOnClickListener
                                }
                                // The chat URL is the configured AI answer URL plus the shown
                                // item's talkSystemId as an extra query parameter.
                                requireActivity().startActivity<LnWebViewActivity>(
                                    "title" to "AI答疑",
                                    "statusColor" to "#F6F7FB",
                                    "url" to "${Sp.h5AiAnswerQuestionUrl}&talkSystemId=${aiItemShows[index].talkSystemId}"
                                )
                            }
                        }
                        start()
                    }
                } else {
                    aiPromptSwitcher?.cancel()
                    aiPromptSwitcher?.updateData(aiItemShows.map { it.inputBoxPrompt })
                    aiPromptSwitcher?.setOnChangedListener { index ->
                        Glide.with(this@HomeFragment)
                            .load(aiItemShows[index].headImgUrl)
                            .into(iv_teacher_icon)
                        cv_ai_list.setOnClickListener {
                            // Tracked before the login check, so taps by logged-out users are
                            // counted too.
                            TrackEventUtil.onTrack(requireContext(), "index_ai_box")
                            if (TextUtils.isEmpty(Sp.loginToken)) {
                                startActivity(Intent(requireContext(), LoginActivity::class.java))
                                return@setOnClickListener
                            }
                            requireActivity().startActivity<LnWebViewActivity>(
                                "title" to "AI答疑",
                                "statusColor" to "#F6F7FB",
                                "url" to "${Sp.h5AiAnswerQuestionUrl}&talkSystemId=${aiItemShows[index].talkSystemId}"
                            )
                        }
                    }
                    aiPromptSwitcher?.restart()
                }
            } else {
                cv_ai_list.visibility = View.GONE
            }

            // Runs last, so any exception in the sections above leaves the icon pages unchanged.
            bindSmallIconPages(homeEntity.smallIconPage)
        } catch (e: Exception) {
            Log.e("HomeFragment", "showHome binding failed", e)
        }
    }

    // ================== 个性化图标多页轮播加载（支持分页/自动补 fixedPages） ==================
    private var userChildList: List<JcdsUserChilds> = emptyList()
    /**
     * Puts fixedPages at the front of pages, but only when pages is a MutableList at runtime. For
     * example, fixedPages [A] and pages [B, C] give [A, B, C]. A null entity or no pages hides
     * both the pager and its dots.
     */
    fun bindSmallIconPages(entity: SmallIconPageEntity?) {
        if (CollectionUtils.isNotEmpty(entity?.fixedPages) && entity != null) {
            (entity.pages as? MutableList<BannerBean>)?.addAll(0, entity.fixedPages)
        }
        if (entity == null || CollectionUtils.isEmpty(entity.pages)) {
            view_pager.visibility = View.GONE
            indicator_points.visibility = View.GONE
        } else {
            view_pager.visibility = View.VISIBLE
            indicator_points.visibility = View.VISIBLE
            // A new adapter is made on every bind, and the dots are linked to the pager again.
            view_pager.adapter = SmallIconPagerAdapter(entity, this)
            indicator_points.setupWithViewPager(view_pager)
        }

    }

    /**
     * Routes a banner or icon action. When the action needs login and no token is stored, it opens
     * login instead of running the action.
     */
    fun openAction(action: Action) {
        if (action.needLogin && TextUtils.isEmpty(Sp.loginToken)) {
            requireActivity().startActivity<LoginActivity>()
            return
        }
        when {
            // 切换年级
            action.type == "page" && action.page!!.type == "switchChild" -> {
                presenter.loadGradeAdult(2)
            }
            else -> {
                ActionManager.openAction(requireContext(), action)
            }
        }
    }

    /**
     * Built on first access, which initView triggers when it assigns the adapter to the grid.
     */
    private val homeAdapter: HomeAdapter by lazy {
        HomeAdapterProvider()
    }


    override fun showHomeEmpty() {
        // Only sets the flag that stops onReload from sending the push token again.
        resumedOnce = true
    }

    /**
     * Clears the replenish flag, writes the chosen grade back into Sp, then reloads the home data
     * and tells the web page it is shown again.
     */
    override fun hideHomeLoading() {
        Sp.needReplenishGrade = false
        Sp.grade = grade
        presenter.loadHomePage(Sp.grade)
        webView.callHandler("onPageShow", null) { }
    }

    /**
     * Shows the floating logo from the first suspendAd entry only, then hands the popups to
     * showPopupSus. Any exception is caught and dropped, so a bad entry leaves the logo as it was.
     */
    override fun showBanners(bannerListEntity: BannerListEntity) {
        try {
            val popup = bannerListEntity.popup
            val suspendAd = bannerListEntity.suspendAd
            if (!suspendAd.isNullOrEmpty()) {
                imageLogo.visibility = View.VISIBLE
                Glide.with(this).load(suspendAd[0].image).into(imageLogo)
                imageLogo.setDebounceClickListener(action = {
                    openAction(suspendAd[0].action)
                })
            } else {
                imageLogo.visibility = View.GONE
            }
            showPopupSus(popup)
        } catch (e: Exception) {
        }
    }

    /**
     * Keeps the grade list. Type 1 builds a new grade dialog. Type 2 loads the class child list
     * straight away. Any other type only stores the list.
     */
    override fun showHomeGrades(gradeEntityList: List<GradeEntity>, type: Int) {
        gradeEntities = gradeEntityList
        // 优先弹出年级班级选择框
        if (type == 1) {
            // Picking a grade asks the presenter to switch and keeps the grade in the field that
            // hideHomeLoading copies back into Sp.
            gradeChildDialog = GradeDialog(requireActivity(), gradeEntityList,
                /**
                 * 年级班级选择框回调方法
                 */
                object : GradeDialog.GradeSelectListener {
                    override fun onGradeSelected(grade: Grade, code: String, name: String) {
                        presenter.switchGrade(grade.grade, code)
                        this@HomeFragment.grade = grade.grade
                    }
                })
            // Uses the child list from the last showHome; before any user data has loaded, it is
            // empty.
            gradeChildDialog?.updateChildButton(userChildList)
            gradeChildDialog?.setOnChildClickListener(object : GradeDialog.ChildClickListener {
                override fun onChildSelected() {
                    presenter.loadClassChild(gradeEntityList)
                }
            })
            val l = gradeChildDialog!!
            if (!l.isShowing)
                // A new dialog is built on each call, so this check only guards the new instance.
                gradeChildDialog?.show()
        } else if (type == 2) {
            presenter.loadClassChild(gradeEntityList)
        }
    }

    private var gradeChildDialog: GradeDialog? = null

    /**
     * Does nothing once the view is gone, because the web view and other widgets would no longer
     * be there.
     */
    override fun onReload() {
        if (view == null) {
            return
        }
        presenter.loadHomePage(Sp.grade)
        webView.callHandler("onPageShow", null) { }
        // Until showHomeEmpty has run, each reload with a device token resends it.
        if (!resumedOnce && PushHelper.isDeviceTokenAvailable()) {
            presenter.savePushId(PushHelper.deviceToken)
        }
    }

    private var gridLayoutManager: GridLayoutManager? = null

    private var homeBanner: Banner<BannerBean, ImageAdapter>? = null

    /**
     * Dismisses the guide overlay and detaches the presenter, so later presenter results don't
     * reach views that have been torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        NewUserGuideManager.dismissOverlay()
        presenter.detachView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvUser -> {
                if (!ensureLoggedInFragment()) return
                // Skips the reload while the grade dialog is already open, so taps don't stack new
                // dialogs.
                if (gradeChildDialog == null || !gradeChildDialog!!.isShowing) {
                    presenter.loadGradeAdult(1)
                }
            }
            R.id.llManager -> {
                if (!ensureLoggedInFragment()) return
                requireActivity().startActivity<SubjectManagerActivity>()
            }
        }
    }

    private var gradeEntities: List<GradeEntity>? = null

    /**
     * Shows the class children returned by the presenter in the child picker, with the grade list
     * passed along for adding or editing a child.
     */
    override fun showHomeClassChildren(
        gradeEntityList: List<GradeEntity>,
        classChild: ClassChild
    ) {
        showChildList(gradeEntityList, classChild.classList)
    }

    /**
     * Builds a new child dialog each time from a mutable copy of the list. Adding a child opens
     * EditChildDialog in mode 1, and editing one opens mode 2 with its fields filled in.
     */
    private fun showChildList(
        gradeEntityList: List<GradeEntity>,
        jcdsUserChildList: List<JcdsUserChilds>
    ) {

        classChildDialog =
            ClassChildDialog(requireActivity(), jcdsUserChildList.toMutableList()).apply {
                setOnItemClickListener(object :
                    ClassChildDialog.OnChildItemClickListener {

                    override fun onAddChild(list: List<JcdsUserChilds>) {
                        gradeListDialog = EditChildDialog(requireActivity()).apply {
                            setMode(1)
                            childList = list
                            this.gradeEntityList = gradeEntityList
                            setOnItemClickListener(ChildSelectCallback(this@HomeFragment))
                        }
                        if (!gradeListDialog!!.isShowing)
                            gradeListDialog!!.show()

                    }

                    override fun onEditChild(item: JcdsUserChilds, list: List<JcdsUserChilds>) {
                        gradeListDialog = EditChildDialog(requireActivity()).apply {
                            setMode(2)
                            childList = list
                            this.gradeEntityList = gradeEntityList
                            fillFields(item)

                            setOnItemClickListener(ChildCodeCallback(this@HomeFragment))

                        }
                        if (!gradeListDialog!!.isShowing)
                            gradeListDialog!!.show()

                    }

                    // Stores the picked child's grade, stage and id, then reloads. The grade name
                    // and the top label are updated by the next showHome, which finds the child by
                    // Sp.childId.
                    override fun onChildSelected(jcdsuserchilds: JcdsUserChilds) {
                        Sp.grade = jcdsuserchilds.grade
                        Sp.schoolStageDataLabel = jcdsuserchilds.schoolStageData.label
                        Sp.schoolStageDataValue = jcdsuserchilds.schoolStageData.value
                        Sp.childId = jcdsuserchilds.id
                        presenter.loadHomePage(Sp.grade)
                        this@HomeFragment.webView.callHandler("onPageShow", null) { }
                    }
                })
            }
        if (classChildDialog?.isShowing == false) {
            classChildDialog?.show()
        }
    }

    private var classChildDialog: ClassChildDialog? = null

    private var gradeListDialog: EditChildDialog? = null

    /**
     * Needs gradeListDialog to have been created by the add or edit flow first, since it is
     * dereferenced without a null check. After closing it, this stores the new child's id and
     * grade and reloads.
     */
    override fun showHomeChild(childEntity: ChildEntity) {
        if (gradeListDialog!!.isShowing) {
            gradeListDialog!!.dismiss()
        }
        // Tracked before the reload, so subjectCount counts the subjects shown for the previous
        // child.
        trackChildSelected(childEntity)
        Sp.childId = childEntity.id
        Sp.grade = childEntity.grade
        presenter.loadHomePage(Sp.grade)
        webView.callHandler("onPageShow", null) { }
    }

    private fun trackChildSelected(childEntity: ChildEntity) {
        NewTrackReporter.track(4, mapOf(
            "grade" to childEntity.gradeName,
            "subjectCount" to homeAdapter.data.size
        ))
    }

    override fun getTitleText(): String = ""

    /**
     * Runs on the main thread and reacts only to code 1001 by reloading banners; any other code is
     * ignored, including the 1003 that showHome posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSuccess(eventMessage: PayEvent) {
        if (eventMessage.code == 1001) {
            presenter.loadBannerList()
        }
    }

    /**
     * Runs only for logged-out users: it tracks the home visit with the device id and may show the
     * new-user gift, whose callback opens login.
     */
    override fun initData() {
        super.initData()
        if (TextUtils.isEmpty(Sp.loginToken)) {
            // 上传用户未登录，首页事件
            presenter.trackEvent("user_not_login_in_homepage", DeviceUtils.getUniqueDeviceId())
            // 新用户礼物弹窗
            NewUserGuideManager.showNewUserGiftIfNeeded(requireActivity()) {
                requireActivity().startActivity<LoginActivity>()
            }
        }
    }

    /**
     * Both views go through onClick, which checks login first.
     */
    override fun initEvent() {
        super.initEvent()
        tvUser.setDebounceClickListener(this)
        llManager.setDebounceClickListener(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        super.initView()
        StatusBarUtil.setRootViewFitsSystemWindows(requireActivity(), true)
        StatusBarUtil.setStatusBarColor(requireActivity(), resources.getColor(R.color.c_d1e7fc))
        banner.setIndicator(CircleIndicator(requireActivity()), true)
        // Unchecked cast, so that showHome can set an ImageAdapter of BannerBean on the layout's
        // Banner.
        homeBanner = banner as Banner<BannerBean, ImageAdapter>
        // Slides advance every 6000 ms.
        homeBanner?.setLoopTime(6000)
        recyclerView.adapter = homeAdapter
        // Subjects are laid out in three columns.
        gridLayoutManager = GridLayoutManager(activity, 3)
        recyclerView.layoutManager = gridLayoutManager
        presenter.loadBannerList()
        webView.settings.domStorageEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.setDefaultHandler(HomeBridgeHandler())
        // Returns the current login user as JSON to the page.
        webView.registerHandler("getUserInfo") { data, function ->
            function.onCallBack(Gson().toJson(LoginUserEntity.forBridge()))
        }
        // The payload is parsed twice, once with Gson into NativeEntity for params and once as
        // JSONObject for the url. Unknown urls do nothing, and any parse error is swallowed.
        webView.registerHandler("navigateTo") { data, function ->
            try {
                val nativeEntity = Gson().fromJson(data, NativeEntity::class.java)
                val jsonObject = JSONObject(data)
                val url = jsonObject.opt("url")
                if (url == "/appPage/login") {
                    requireActivity().startActivityForResult<LoginActivity>(1000, Pair("", ""))
                } else if (url == "/appPage/videoDetail") {
                    // specialOrFeatureId is passed only when present, and sequentialUnlock
                    // defaults to 0 when missing.
                    if (nativeEntity.params.specialOrFeatureId != null) {
                        requireActivity().startActivity<VideoDetailActivity>(
                            "videoType" to nativeEntity.params.videoType,
                            "textBookId" to nativeEntity.params.textbookId,
                            "videoKey" to nativeEntity.params.videoKey,
                            "specialOrFeatureId" to nativeEntity.params.specialOrFeatureId,
                            "sequentialUnlock" to (nativeEntity.params.sequentialUnlock ?: 0)
                        )
                    } else {
                        requireActivity().startActivity<VideoDetailActivity>(
                            "videoType" to nativeEntity.params.videoType,
                            "textBookId" to nativeEntity.params.textbookId,
                            "videoKey" to nativeEntity.params.videoKey,
                            "sequentialUnlock" to (nativeEntity.params.sequentialUnlock ?: 0)
                        )
                    }
                }
            } catch (e: Exception) {

            }

        }
        webView.registerHandler("h5PageHeightToNative") { data, function ->
        }

        // optString returns empty strings for missing keys, so the page opens with an empty title
        // or url instead of failing.
        webView.registerHandler("navigateToH5") { data, function ->
            val json = JSONObject(data)
            requireActivity().startActivity<LnWebViewActivity>(
                "title" to json.optString("title"),
                "url" to json.optString("url")
            )
        }
        // Shows the photo tip and starts its bobbing animation, or hides it and stops the
        // animation. getBoolean throws if "show" is missing.
        webView.registerHandler("isShowTakeAPhotoTip") { data, function ->
            if (image_tip == null) {
                return@registerHandler
            }
            val json = JSONObject(data)
            if (json.getBoolean("show")) {
                image_tip.visibility = View.VISIBLE
                iconAnimator.start()
            } else {
                image_tip.visibility = View.GONE
                iconAnimator.cancel()
            }
        }
        // Decodes the nested action with the lazy-number Gson, opens it, and answers "true" to the
        // page.
        webView.registerHandler("action") { data, function ->
            val json = JSONObject(data)
            val action = GsonUtils.fromJson(
                getGson3(), json.getString("action"), Action::class.java
            )
            ActionManager.openAction(requireContext(), action)
            function.onCallBack("true")
        }
        // Each child view of the prompt switcher is a single centred line, cut off with an
        // ellipsis.
        tv_ai_content.setFactory {
            TextView(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(-1, -1)
                setTextColor(Color.parseColor("#999999"))
                textSize = 16f
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 1
            }
        }

        scan.setOnClickListener {
            // The scanner opens only when the permission is already granted; otherwise request
            // code 1005 is sent and nothing opens here.
            if ((requireActivity() as AppCompatActivity).requestScanPermissions(cameraPermissions, 1005)) {
                requireActivity().startActivity<SimpleScannerActivity>()
            }
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Property initializers run at construction, so this is ready even though it is declared after
     * the methods that use it.
     */
    private val cameraPermissions = arrayOf(android.Manifest.permission.CAMERA)

    /**
     * Refreshes the home data and the web page each time the fragment becomes visible again, as
     * long as it still has an activity and a view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && activity != null && view != null) {
            presenter.loadHomePage(Sp.grade)
            webView.callHandler("onPageShow", null) { }
        }
    }

    /**
     * Set as the default handler, so it receives bridge messages that have no registered name and
     * passes them to DefaultHandler unchanged.
     */
    class HomeBridgeHandler : DefaultHandler() {
        override fun handler(data: String?, function: CallBackFunction?) {
            super.handler(data, function)
        }
    }

    /**
     * A new Gson is built on each call. With LAZILY_PARSED_NUMBER, numbers read into untyped
     * fields keep their text, so 12 stays 12 and is not turned into the Double 12.0.
     */
    fun getGson3(): Gson {
        return GsonBuilder().apply {
            setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
        }.create()
    }

    private var aiPromptSwitcher: TextSwitcherHelper? = null


    override fun onDestroy() {
        super.onDestroy()
        // Stops the prompt cycle so it doesn't keep running after the fragment is destroyed.
        aiPromptSwitcher?.cancel()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Created on first start or cancel, bound to image_tip as it is at that moment. It moves the
     * tip from -20 to 20 and back over 1500 ms, repeating forever with reverse.
     */
    val iconAnimator by lazy {
        ObjectAnimator.ofFloat(image_tip, "translationY", -20f, 20f, -20f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 1500
        }
    }

    /**
     * Picks the first popup with views left, decrements its count and shows it. A stored count of
     * -1 means none is saved, so showMaxCount - 1 is stored. For example, with A (max 2) and B
     * (max 1), the visits show A, A, B, then nothing. When every count is 0, it returns without
     * showing.
     */
    fun showPopupSus(popupSus: List<PopupSus>?) {
        if (popupSus == null || popupSus.isEmpty()) {
            return
        }
        var position = 0
        run breakLoop@{
            popupSus.forEachIndexed { index, it ->
                val maxCount = Sp.getMaxCount(it.id)
                if (maxCount == -1 || maxCount > 0) {
                    position = index
                    if (maxCount == -1) {
                        Sp.saveMaxCount(it.id, it.showMaxCount - 1)
                    } else {
                        Sp.saveMaxCount(it.id, maxCount - 1)
                    }
                    return@breakLoop
                } else if (popupSus.size > 1) {
                    if (index == popupSus.size - 1) {
                        return
                    }
                } else {
                    return
                }
            }

        }
        val dialog = PopupAdDialog(requireActivity(), popupSus[position])
        dialog.setPopupListener(object : PopupAdDialog.PopupListener {
            override fun onClose() {
                // Closing one popup shows the next in the same dialog without checking or
                // decrementing that popup's count.
                ++position
                if (position <= popupSus.size - 1) {
                    dialog.show(popupSus[position])
                }
            }

            override fun onActionClick(action: Action) {
                ActionManager.openAction(requireContext(), action)
            }

            override fun onCancel() {
            }
        })
        dialog.show()
    }

    /**
     * Clears the right-hand row and adds one image per component. A width or height of 0 falls
     * back to 35 dp, and each image gets a 10 dp start margin. For example, 0x24 becomes 35x24 dp.
     */
    fun bindRightBanners(list: List<Component>?) {
        if (llRight != null) {
            llRight.removeAllViews()
        }
        if (!list.isNullOrEmpty()) {
            for (i in list.indices) {
                val image = list[i].image
                var imageWidth = list[i].imageWidth
                var imageHeight = list[i].imageHeight
                if (imageWidth == 0) {
                    imageWidth = 35
                }
                if (imageHeight == 0) {
                    imageHeight = 35
                }
                val imageView = ImageView(requireActivity())
                val params = LinearLayout.LayoutParams(
                    DpConverter.dpToPx(imageWidth),
                    DpConverter.dpToPx(imageHeight)
                )
                params.gravity = Gravity.CENTER_VERTICAL
                params.marginStart = DpConverter.dpToPx(10)
                imageView.layoutParams = params
                llRight.addView(imageView)
                // GIF 图标按动图加载
                if (image.endsWith(".gif")) {
                    Glide.with(requireActivity()).asGif().load(image).into(imageView)
                } else {
                    Glide.with(requireActivity()).load(image).into(imageView)
                }
                imageView.setDebounceClickListener(action = {
                    openAction(list[i].action)
                })
            }
        }
    }

    /**
     * Stores the action on MainActivity; if the host activity isn't a MainActivity, nothing is
     * stored.
     */
    fun setMainAction(action: Action?) {
        val mainActivity = activity as? MainActivity
        mainActivity?.setPendingAction(action)
    }

    fun clearMainAction() {
        // Clears the pending action once it has been opened directly, so the same action isn't run
        // a second time.
        val mainActivity = activity as? MainActivity
        mainActivity?.setPendingAction(null)
    }
}
