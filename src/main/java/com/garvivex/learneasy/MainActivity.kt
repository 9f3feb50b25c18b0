/*
 * Hosts the app's main screen: a bottom navigation bar whose set of tabs is rebuilt from three
 * stored flags, plus a camera tab that opens the camera instead of showing a page. Stored settings
 * in Sp drive the layout. rebuildTabs snapshots those flags so that onResume and onEventUpdate
 * rebuild only when a flag has changed, and the visible fragment is reloaded once its view exists.
 * MainPresenter loads the app config, the camera modes and the harmony flag, and the show*
 * callbacks copy the results into Sp. Camera launches go through a permission request, and the
 * grant callback either runs a pending Action or picks the camera mode from the request code.
 */
package com.garvivex.learneasy

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import app.learn.UrlUtils
import app.sdk.LiveSdkInitializer
import app.view.CameraModeView
import com.blankj.utilcode.util.GsonUtils
import com.garvivex.common.utils.AppActivityManager
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.common.view.showToast
import com.garvivex.common.view.OneBottomNavigationBar
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.base.LnBaseFragment
import com.garvivex.learneasy.basic.BasicMemberHomeFragment
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.AppConfigEntity
import com.garvivex.learneasy.entity.CameraModeEntity
import com.garvivex.learneasy.presenter.MainPresenter
import com.garvivex.learneasy.ui.activity.NewCameraActivity
import com.garvivex.learneasy.ui.activity.SimpleScannerActivity
import com.garvivex.learneasy.ui.fragment.CuotiTabFragment
import com.garvivex.learneasy.ui.fragment.HomeFragment
import com.garvivex.learneasy.ui.fragment.ProfileFragment
import com.garvivex.learneasy.ui.fragment.VideoTabFragment
import com.garvivex.learneasy.ui.fragment.WebFragment
import com.garvivex.learneasy.utils.ActionManager
import com.garvivex.learneasy.utils.NewUserGuideManager
import com.garvivex.learneasy.utils.PushHelper
import com.garvivex.learneasy.utils.ensureLoggedIn
import com.garvivex.learneasy.utils.openAppSettings
import com.garvivex.learneasy.utils.requestCameraPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import json.JsonUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : LnBaseActivity(), CameraModeView {

    private val mPresenter by lazy { MainPresenter() }

    /**
     * Though declared lazy, the presenter is created when the activity is constructed, because
     * this init block attaches the activity as its view right away.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_main
    override fun getTitleText() = ""
    /**
     * Permissions requested for every camera launch from this screen; permissionNames gives each
     * one the display name used in the denial dialog.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA)
    private val permissionNames = mapOf(
        Manifest.permission.CAMERA to "相机"
    )
    /**
     * Action to run when a camera permission request with code 1000, 1001 or 1002 is granted. The
     * camera tab and the guide clear it before a plain camera launch.
     */
    private var pendingAction: Action? = null
    private var homeFragment: HomeFragment? = null
    private var basicMemberHomeFragment: BasicMemberHomeFragment? = null
    private var cuotiTabFragment: CuotiTabFragment? = null
    private var videoTabFragment: VideoTabFragment? = null
    private var profileFragment: ProfileFragment? = null
    private var webFragment: WebFragment? = null

    private var lastBackPressTime: Long = 0
    /**
     * Menu position to select on the next onResume; -1 means none. It is set by onEventTask and by
     * an "index" extra in onNewIntent.
     */
    private var pendingSelectIndex = -1
    /**
     * Snapshots of Sp.basicMemberMode, Sp.showsKnowledgeRecommend and Sp.tabLimit taken by
     * rebuildTabs; refreshTabsIfChanged compares the live values against these.
     */
    private var cachedBasicMemberMode = false
    private var cachedShowsKnowledgeRecommend = true
    private var cachedTabLimit = false
    /**
     * Position of the last non-camera tab chosen. The camera tab never changes it, so
     * currentFragment keeps pointing at the page underneath.
     */
    private var selectedIndex = 0

    /** 当前显示的 tab 对应的 Fragment，根据当前选中索引推算 */
    private val currentFragment: LnBaseFragment?
        get() {
            val menuItem = oneBottomLayout.getItem(selectedIndex) ?: return null
            // Maps by menu item id rather than by position, since the three menus hold different
            // tabs. tab3 and any unlisted id give null, and showCurrentFragment then does nothing.
            return when (menuItem.id) {
                // getHomeTabFragment keeps at most one of the two home fragments non-null, so this
                // picks whichever home page is currently built.
                R.id.tab1 -> basicMemberHomeFragment ?: homeFragment
                R.id.tab2 -> cuotiTabFragment
                R.id.tab4 -> videoTabFragment
                R.id.tab5 -> profileFragment
                else -> null
            }
        }

    override fun initData() {
        super.initData()
        LiveSdkInitializer.init(applicationContext)
        //app配置
        mPresenter.loadAppConfig("5.20", Sp.configversion)
        // Harmony detection and camera modes are fetched only when a login token is stored, while
        // the config request above runs on every start. onEventRefresh fetches both again later.
        if (!TextUtils.isEmpty(Sp.loginToken)) {
            mPresenter.isHarmony()
            //拍卷模式
            mPresenter.loadCameraMode(Sp.grade.toString())
        }
    }

    override fun initEvent() {
        super.initEvent()
        oneBottomLayout.setOnItemSelectedListener { item, index ->
            Log.e("position", index.toString())
            // The camera tab never becomes the selected page. It checks login, drops any pending
            // action and opens the camera here only when requestCameraPermissions returns true.
            if (item.id == R.id.tab3) {
                if (!ensureLoggedIn()) {
                    return@setOnItemSelectedListener false
                }
                pendingAction = null
                if (requestCameraPermissions(permissions)) {
                    startActivity<NewCameraActivity>()
                }
            } else {
                selectedIndex = index
                // Update status bar color based on selected tab
                when (item.id) {
                    // The status bar colour follows the tab. tab1 uses a different tone in basic
                    // member mode, and tab2 uses a dark purple with light icons.
                    R.id.tab1 -> {
                        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
                        StatusBarUtil.setStatusBarColor(this,if (Sp.basicMemberMode) { Color.parseColor("#D8EBFF") } else { resources.getColor(R.color.c_d1e7fc) })
                        StatusBarUtil.setStatusBarDarkTheme(this, true)
                    }

                    R.id.tab2 -> {
                        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
                        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#391d66"))
                        StatusBarUtil.setStatusBarDarkTheme(this, false)
                    }

                    R.id.tab4 -> {
                        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
                        // In limited mode tab4 hosts the web page, so the bar uses the same
                        // "#391d66" colour and light icons that rebuildTabs passes to that
                        // WebFragment.
                        if (Sp.tabLimit) {
                            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#391d66"))
                            StatusBarUtil.setStatusBarDarkTheme(this, false)
                        } else {
                            StatusBarUtil.setStatusBarColor(
                                this,
                                resources.getColor(R.color.common_theme_background)
                            )
                            StatusBarUtil.setStatusBarDarkTheme(this, true)
                        }
                    }

                    R.id.tab5 -> {
                        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
                        StatusBarUtil.setStatusBarColor(
                            this,
                            resources.getColor(R.color.common_theme_background)
                        )
                        StatusBarUtil.setStatusBarDarkTheme(this, true)
                    }
                }
            }
            return@setOnItemSelectedListener false
        }
    }

    override fun initView() {
        super.initView()
        // Created once and reused by every rebuildTabs call, unlike the error-book, video and web
        // fragments, which are recreated on each rebuild.
        profileFragment = ProfileFragment()
        rebuildTabs()

        // Posting defers the guide to a later message on the view's queue, after the tabs built
        // above.
        guide_camera_tab.post {
            showHomeGuide()
        }
    }

    private fun rebuildTabs() {
        // Snapshot first, so later comparisons use exactly the flags this layout was built from.
        cachedBasicMemberMode = Sp.basicMemberMode
        cachedShowsKnowledgeRecommend = Sp.showsKnowledgeRecommend
        cachedTabLimit = Sp.tabLimit
        val homeTab = getHomeTabFragment()
        oneBottomLayout.setFragmentManager(
            supportFragmentManager,
            mainFragment
        )
        oneBottomLayout.setReplace(false)
        // Three layouts. Recommend plus limit gives home, error book, web page and profile.
        // Recommend alone gives home, error book, video and profile, with the extra icon shown.
        // Without recommend there are only home and profile.
        if (Sp.showsKnowledgeRecommend) {
            if (Sp.tabLimit) {
                cuotiTabFragment = CuotiTabFragment()
                webFragment = WebFragment().apply {
                    arguments = Bundle().apply {
                        putString(
                            "url",
                            UrlUtils.appendParams(
                                Sp.h5_intelligence_produce_test_paper_url,
                                "type=1&independentPage=true"
                            )
                        )
                        putString("statusColor", "#391d66")
                        putBoolean("statusBarDarkTheme", false)
                    }
                }

                oneBottomLayout.setMenu(R.menu.navigation_menu_limit)
                oneBottomLayout.addFragment(R.id.tab1, homeTab)   // 首页/只做HOME
                oneBottomLayout.addFragment(R.id.tab2, cuotiTabFragment!!) // 错题本
                oneBottomLayout.addFragment(R.id.tab4, webFragment!!)
                oneBottomLayout.addFragment(R.id.tab5, profileFragment!!)  // 我的
                iv_icon.visibility = View.GONE
            } else {
                cuotiTabFragment = CuotiTabFragment()
                videoTabFragment = VideoTabFragment()
                oneBottomLayout.setMenu(R.menu.navigation_menu)
                oneBottomLayout.addFragment(R.id.tab1, homeTab)  // 首页（基础会员直接显示基础会员首页）
                oneBottomLayout.addFragment(R.id.tab2, cuotiTabFragment!!)
                oneBottomLayout.addFragment(R.id.tab4, videoTabFragment!!)
                oneBottomLayout.addFragment(R.id.tab5, profileFragment!!)
                iv_icon.visibility = View.VISIBLE
            }
        } else {
            // Nulling these keeps currentFragment and onEventTask from referring to tabs that are
            // not in this menu; for example, onEventTask then chooses index 0.
            cuotiTabFragment = null
            videoTabFragment = null
            oneBottomLayout.setMenu(R.menu.navigation_menu_old)
            oneBottomLayout.addFragment(R.id.tab1, homeTab)  //只做 HOME
            oneBottomLayout.addFragment(R.id.tab5, profileFragment!!)
            iv_icon.visibility = View.GONE
        }
        // Every rebuild starts on the first position; onResume applies any pendingSelectIndex
        // after this.
        oneBottomLayout.setSelected(0)
    }

    /** 根据当前会员模式返回首页 Fragment（首页 tab = Tab1，无论基础会员还是普通会员） */
    private fun getHomeTabFragment(): LnBaseFragment {
        // Reuses an existing instance of the wanted type and drops the other. Switching member
        // mode away and back therefore creates a fresh fragment of the type that was dropped.
        return if (Sp.basicMemberMode) {
            homeFragment = null
            basicMemberHomeFragment ?: BasicMemberHomeFragment().also { basicMemberHomeFragment = it }
        } else {
            basicMemberHomeFragment = null
            homeFragment ?: HomeFragment().also { homeFragment = it }
        }
    }

    /**
     * Reloads the visible tab. If its view does not exist yet, the method re-posts itself and
     * checks at most four times (retry 0 to 3) before giving up silently.
     */
    private fun showCurrentFragment(retry: Int) {
        // Posted calls can run after the activity has begun finishing.
        if (isFinishing || isDestroyed) return
        val fragment = currentFragment ?: return
        if (fragment.view == null) {
            // View 尚未就绪，延迟重试
            if (retry < 3) {
                oneBottomLayout.post { showCurrentFragment(retry + 1) }
            }
            return
        }
        fragment.onReload()
    }

    override fun onResume() {
        super.onResume()
        // 如果 tab 标志和当前 tab 不匹配，重建
        if (refreshTabsIfChanged()) {
            // 重建 Fragment 后需要等 view 就绪再刷新
            oneBottomLayout.post { showCurrentFragment(0) }
        } else {
            showCurrentFragment(0)
        }
        // Applied after any rebuild, which always selects position 0, so a pending choice from
        // onEventTask or onNewIntent wins. It is then reset to -1 so it applies only once.
        if (pendingSelectIndex >= 0) {
            oneBottomLayout.setSelected(pendingSelectIndex)
            pendingSelectIndex = -1
        }
    }

    override fun onEventRefresh() {
        // The push token is sent only when the helper already has one.
        if (PushHelper.isDeviceTokenAvailable()) {
            mPresenter.savePushId(PushHelper.deviceToken)
        }
        mPresenter.isHarmony()
        mPresenter.loadCameraMode(Sp.grade.toString())

        guide_camera_tab.post {
            showHomeGuide()
        }
    }

    override fun onEventTask() {
        // Chooses position 1 when the error-book tab exists and the home position 0 otherwise. The
        // choice takes effect on the next onResume.
        pendingSelectIndex = if (cuotiTabFragment != null) 1 else 0
    }

    override fun onEventUpdate() {
        // Only rebuilds; unlike onResume, it does not reload the visible fragment afterwards.
        refreshTabsIfChanged()
    }

    override fun bizError(message: String, code: Int) {
        // Explicitly uses the CameraModeView default rather than the LnBaseActivity
        // implementation.
        super<CameraModeView>.bizError(message, code)
    }

    private fun showHomeGuide() {
        val targetView = guide_camera_tab
        NewUserGuideManager
            .showStartGuide(this, targetView) {
                if (!ensureLoggedIn()) {
                    return@showStartGuide
                }
                pendingAction = null
                // Set before the permission check, so this mode is already stored if the camera
                // opens from a later grant instead.
                Sp.cameraModel = 2 // 默认为速拍
                if (requestCameraPermissions(permissions)) {
                    startActivity<NewCameraActivity>("newUserGuideWrongTopic" to true)
                }
            }
    }

    /**
     * 如果底部 Tab 显示状态与当前会员登录状态不一致，则重建 Tab
     */
    private fun refreshTabsIfChanged(): Boolean {
        // Returns true only when it rebuilt; onResume uses this to defer the fragment reload until
        // after the rebuild.
        if (cachedBasicMemberMode == Sp.basicMemberMode
            && cachedShowsKnowledgeRecommend == Sp.showsKnowledgeRecommend
            && cachedTabLimit == Sp.tabLimit) return false
        rebuildTabs()
        return true
    }

    /**
     * Copies the server config into Sp field by field. A missing optional string usually becomes
     * empty, while a few fields keep the stored value or a built-in default.
     */
    override fun showAppConfig(appConfigEntity: AppConfigEntity) {
        Sp.contactKefu = appConfigEntity.contactKefu
        Sp.contactHezuo = appConfigEntity.contactHezuo
        Sp.contactFankui = appConfigEntity.contactFankui
        Sp.avatarUrl = appConfigEntity.avatarUrl
        Sp.problemListUrl = appConfigEntity.problemListUrl
        Sp.questionListUrl = appConfigEntity.questionListUrl
        Sp.cuotiTemplate = appConfigEntity.cuotiTemplate
        Sp.h5_editor = appConfigEntity.h5_problem_editor_url
        Sp.h5VideoTreeUrl = appConfigEntity.h5_video_tree_url
        Sp.h5HomePageVideoUrl = appConfigEntity.h5_intelligence_video_url
        Sp.h5AiAnswerQuestionUrl = appConfigEntity.h5_ai_answer_question_url
        Sp.chatDemoVideo = appConfigEntity.chat_demo_video
        Sp.h5AiQaUrl = appConfigEntity.h5_ai_qa_url
        Sp.h5OnlinePracticeUrl = appConfigEntity.h5_online_practice_url
        //语文默写H5地址
        Sp.h5_unit_error_prone_words_url = appConfigEntity.h5_unit_error_prone_words_url
        Sp.h5_select_unit_articles_for_print_url =
            appConfigEntity.h5_select_unit_articles_for_print_url
        Sp.h5_chinese_words_detail_url = appConfigEntity.h5_chinese_words_detail_url
        Sp.h5_select_chinese_words_for_add_wwb_url =
            appConfigEntity.h5_select_chinese_words_for_add_wwb_url
        Sp.h5_select_unit_articles_for_add_wwb_url =
            appConfigEntity.h5_select_unit_articles_for_add_wwb_url
        Sp.h5_select_chinese_words_for_print_url =
            appConfigEntity.h5_select_chinese_words_for_print_url
        Sp.h5_sync_unit_words_url = appConfigEntity.h5_sync_unit_words_url
        //英语默写H5地址
        Sp.h5_sync_unit_eng_words_url = appConfigEntity.h5_sync_unit_eng_words_url
        Sp.h5_english_words_detail_url = appConfigEntity.h5_english_words_detail_url
        Sp.h5_sync_unit_search_words_url = appConfigEntity.h5_sync_unit_search_words_url
        //获取奖励的H5地址
        Sp.h5_share_get_reward_url = appConfigEntity.h5_share_get_reward_url
        Sp.android_shenhe_version = appConfigEntity.android_shenhe_version
        Sp.h5_test_paper_detail_url = appConfigEntity.h5_test_paper_detail_url
        Sp.h5_test_paper_correct_url = appConfigEntity.h5_test_paper_correct_url
        Sp.h5_test_paper_correct_result_url = appConfigEntity.h5_test_paper_correct_result_url
        Sp.h5_select_eng_words_for_wwb_url = appConfigEntity.h5_select_eng_words_for_wwb_url
        Sp.h5_select_eng_words_for_print_url = appConfigEntity.h5_select_eng_words_for_print_url
        Sp.h5_click_box_select_eng_words_view_detail_url =
            appConfigEntity.h5_click_box_select_eng_words_view_detail_url
        Sp.h5_english_single_word_detail_url = appConfigEntity.h5_english_single_word_detail_url
        Sp.h5_test_paper_edit_url = appConfigEntity.h5_test_paper_edit_url
        Sp.h5_custom_answer_area_url = appConfigEntity.h5_custom_answer_area_url
        Sp.h5_click_box_select_verbal_arithmetic_view_detail_url =
            appConfigEntity.h5_click_box_select_verbal_arithmetic_view_detail_url
        Sp.h5_intelligence_produce_test_paper_url =
            appConfigEntity.h5_intelligence_produce_test_paper_url
        // Limited mode's tab 4 may have been built before the config came: it loads the page now set.
        webFragment?.arguments?.putString("url", UrlUtils.appendParams(Sp.h5_intelligence_produce_test_paper_url, "type=1&independentPage=true"))
        Sp.h5_unsign_pay_url = appConfigEntity.h5_unsign_pay_url
        Sp.jinQunAction = appConfigEntity.jinQunAction
        //是否裁剪未框定的照片
        Sp.is_crop = appConfigEntity.is_crop.toBoolean()
        // These nullable fields are stored as an empty string when missing.
        Sp.h5_ai_match_question_url = appConfigEntity.h5_ai_match_question_url ?: ""
        Sp.h5_ai_work_correct_url = appConfigEntity.h5_ai_work_correct_url ?: ""
        Sp.h5_ai_tutoring_qa_url = appConfigEntity.h5_ai_tutoring_qa_url ?: ""
        // A missing photo explanation URL keeps the stored one, but an empty string still
        // overwrites it.
        Sp.h5PhotoExplanationUrl =
            appConfigEntity.h5_photo_explanation_url ?: Sp.h5PhotoExplanationUrl
        // Here a null or blank value keeps the previous one.
        Sp.h5BasicPaperPreviewUrl = appConfigEntity.h5_basic_Paper_Preview_url
            ?.takeIf { it.isNotBlank() }
            ?: Sp.h5BasicPaperPreviewUrl
        Sp.webview_ua = appConfigEntity.unify_user_agent ?: ""
        Sp.report_email = appConfigEntity.report_email ?: ""
        Sp.report_phone = appConfigEntity.report_phone ?: ""
        Sp.filterChannelVersion = appConfigEntity.filterChannelVersion ?: ""
        Sp.vipLimitUpgrade = appConfigEntity.vip_limit_upgrade ?: ""
        // Only a positive integer replaces the limit. For example, "5242880" is stored, while "0",
        // "-1" or non-numeric text leave the old value in place.
        appConfigEntity.imageUploadMaxBytes?.toLongOrNull()?.let { maxBytes ->
            if (maxBytes > 0) Sp.imageUploadMaxBytes = maxBytes
        }
        // Missing or blank values fall back to a fixed page address, for this field and the next.
        Sp.h5ToastTeacherExplanationUrl = appConfigEntity.h5_toast_teacher_explanation_url
            ?.takeIf { it.isNotBlank() }
            ?: "https://h5-cdn.app.example/app-h5/toastTeacherExplanation/2.9/index.html?v=4"
        Sp.h5QuestionCollectLimitUrl = appConfigEntity.h5_question_collect_limit_url
            ?.takeIf { it.isNotBlank() }
            ?: "https://h5-cdn.app.example/app-h5/questionCollectLimit/2.5/index.html?v=1"
    }

    override fun showCameraMode(list: CameraModeEntity) {
        // Stores the item list as a JSON string rather than the whole entity.
        Sp.cameraMode = JsonUtils.toJson(list.itemList)
    }

    override fun setHarmonyMode(harmony: Boolean) {
        Sp.isHarmony = harmony
    }

    override fun onNewIntent(intent: android.content.Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // Without an "index" extra the current pending value is kept; onResume, which follows
            // a new intent, applies it.
            pendingSelectIndex = it.getIntExtra("index", pendingSelectIndex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null discards the saved state, so the framework restores no fragments and the
        // tabs are always built fresh.
        super.onCreate(null)
        PushAgent.getInstance(this).onAppStart()
        // A push payload is JSON for an Action, which is opened at once through ActionManager.
        val pushMsg = intent.getStringExtra("pushMsg")
        if (pushMsg != null) {
            val action = GsonUtils.fromJson(pushMsg, Action::class.java)
            ActionManager.openAction(this@MainActivity, action)
        }
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Exiting needs two presses within 2000 ms. Presses at 10000 and 11500 exit, while presses
        // at 10000 and 12500 show the toast again and restart the window. lastBackPressTime starts
        // at 0, so the first press always shows the toast.
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime
            showToast(getString(R.string.common_exit_app))
        } else {
            MobclickAgent.onKillProcess(this)
            AppActivityManager.instance.exitApp(this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * 设置待执行的 Action
     */
    fun setPendingAction(action: Action?) {
        // Stored for the next granted camera request; see onPermissionsGranted.
        pendingAction = action
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // The scanner opens for request code 1005 whether or not the granted list is empty.
        if (perms.isNotEmpty()) {
            // 优先处理 pending action
            val action = pendingAction
            // For codes 1000 to 1002, a pending action takes priority over the plain camera
            // launch. It is cleared first so it runs only once, and code 1005 ignores it.
            if (action != null) {
                val isCameraRequest = requestCode == 1000 || requestCode == 1001 || requestCode == 1002
                if (isCameraRequest) {
                    pendingAction = null
                    ActionManager.openAction(this, action)
                    return
                }
            }

            when (requestCode) {
                // Code 1000 keeps the stored camera model, while 1001 and 1002 set it before
                // launching.
                1000 -> {
                    startActivity<NewCameraActivity>()
                }

                1001 -> {// 速拍
                    Sp.cameraModel = 2
                    startActivity<NewCameraActivity>()
                }

                1002 -> {// 讲卷
                    Sp.cameraModel = 1
                    startActivity<NewCameraActivity>()
                }

                1005 -> {
                    startActivity<SimpleScannerActivity>()
                }
            }
        } else {
            if (requestCode == 1005) {
                startActivity<SimpleScannerActivity>()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // Only a permanent denial shows the dialog; an ordinary denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val strings = StringBuffer()
            // Joins display names with "、". A lone camera permission gives "相机", which fills both
            // the title and the content templates.
            perms.indices.forEach {
                strings.append(permissionNames[perms[it].trim()])
                if (it < perms.size - 1) {
                    strings.append("、")
                }
            }
            val captureFailedTitle =
                getString(R.string.dialog_permission_title, strings.toString())
            val captureFailedMessage =
                getString(R.string.dialog_permission_content, strings.toString())
            showSpannableContentDialog(
                captureFailedTitle,
                captureFailedMessage,
                getString(R.string.dialog_camera_cancel),
                getString(R.string.dialog_permission_setting), null,
                object : DialogCallback {
                    override fun onConfirm() {
                    }

                    // The app settings screen opens from onCancel; onConfirm does nothing.
                    override fun onCancel() {
                        openAppSettings()
                    }
                })
        }
    }
}
