/*
 * Hosts an LnBridgeWebView that loads the url argument and answers nine JavaScript bridge calls
 * registered by name. Each call goes to a static companion function that receives the fragment
 * explicitly. initView sets the order: status bar colours, statusBarHelper, WebView settings and
 * clients, handler registration, then the first load. Print requests share state through
 * pendingAction, printId, hasUnprintedProblem, courseId and courseName, so that after a storage
 * permission request below Android 7.0, onPermissionsGranted can resume the same action or rebuild
 * the same print preview extras. onResume hides the bview login overlay and reloads the page
 * whenever Sp.loginToken is non-empty.
 */
package com.garvivex.learneasy.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.WebSettings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.github.lzyzsd.jsbridge.BridgeHandler
import app.learn.ProblemEditRules
import app.learn.StatusBarHelper
import app.learn.SusPopupLauncher
import util.WeChatShareHelper
import app.ui.VipRouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.garvivex.common.utils.AppUtils
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseFragment
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.LoginUserEntity
import com.garvivex.learneasy.entity.PopupSus
import com.garvivex.learneasy.ui.activity.AiProductListActivity
import com.garvivex.learneasy.ui.activity.LoginActivity
import com.garvivex.learneasy.ui.activity.PrintPreviewActivity
import com.garvivex.learneasy.ui.activity.ProblemDetailActivity
import com.garvivex.learneasy.ui.activity.VideoDetailActivity
import com.garvivex.learneasy.utils.ActionManager
import com.garvivex.learneasy.widget.bridge.LnBridgeWebView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONObject

class WebFragment : LnBaseFragment() {
    /**
     * Set as the WebView's default handler, so it receives bridge messages that name no registered
     * handler; it adds nothing and only delegates to DefaultHandler.
     */
    class DefaultBridgeHandler : DefaultHandler() {
        override fun handler(data: String?, function: CallBackFunction?) {
            super.handler(data, function)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun getTitleText(): String? {
        return ""
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Action parked by handleAction while storage permission is requested. onPermissionsGranted
     * opens it once and then clears it, and while it is set it takes priority over the print
     * preview path.
     */
    var pendingAction: Action? = null
    /**
     * Print id from the last /appPage/print call, kept as a string; it is "0" until such a call
     * arrives, or when that call has no id param.
     */
    var printId: String = "0"
    /**
     * Null means the param was absent or unreadable, in which case no hasUnprintedProblem extra is
     * sent to the print preview.
     */
    var hasUnprintedProblem: Boolean? = null
    
    /**
     * courseId holds only positive ids and courseName only non-blank text other than "0"; a null
     * in either leaves the matching wrongbook extra out of the print preview.
     */
    var courseId: Int? = null
    var courseName: String? = null
    
    /**
     * Holds exactly one entry, which onPermissionsGranted relies on when it compares perms.size
     * with this array's size.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    /**
     * Built in initView before registerBridgeHandlers calls refresh on it; it stays null until
     * then.
     */
    private var statusBarHelper: StatusBarHelper? = null

    /**
     * Requires arguments: url and statusBarDarkTheme are read with !!, so a null arguments bundle
     * throws here, and a statusColor that Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    override fun initView() {
        super.initView()
        //设置网页主题色
        arguments?.getString("statusColor")?.let { color ->
            StatusBarUtil.setStatusBarColor(requireActivity(), Color.parseColor(color))
        }
        // Dark theme defaults to true when the argument is missing. This step and the colour set
        // above run before StatusBarHelper is built, so its defaultStatusBarColor already includes
        // any statusColor applied here.
        StatusBarUtil.setStatusBarDarkTheme(
            requireActivity(),
            arguments?.getBoolean("statusBarDarkTheme", true)!!
        )

        // 初始化状态栏工具类
        statusBarHelper = StatusBarHelper(
            activity = requireActivity(),
            webView = requireView().findViewById(R.id.webView),
            defaultStatusBarColor = requireActivity().window.statusBarColor
        ) { color ->
            (requireView().findViewById<LnBridgeWebView> (R.id.webView).parent as? View)?.setBackgroundColor(color)
            // Paints both the WebView and its parent view with the colour that StatusBarHelper
            // supplies.
            requireView().findViewById<LnBridgeWebView> (R.id.webView).setBackgroundColor(color)
        }
        
        // 配置 WebView 设置
        requireView().findViewById<LnBridgeWebView> (R.id.webView).settings.apply {
            // Appends an app tag and the version name from AppUtils.getVerName to the default user
            // agent, so pages can detect that they run inside this app.
            userAgentString = "$userAgentString APP/jiucuodashi APPVersion/${AppUtils.getVerName(requireActivity())}"
            domStorageEnabled = true
            // Never serves pages from the cache, so each reload in onResume fetches fresh content.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        
        // 设置 WebView 客户端
        requireView().findViewById<LnBridgeWebView> (R.id.webView).webChromeClient = WebViewChromeClient()
        requireView().findViewById<LnBridgeWebView> (R.id.webView).setDefaultHandler(DefaultBridgeHandler())
        
        // 注册 JS 桥接处理器
        registerBridgeHandlers()
        
        // 加载 URL
        requireView().findViewById<LnBridgeWebView> (R.id.webView).loadUrl(arguments?.getString("url")!!)
        //点击登录按钮跳转登录页
        requireView().findViewById<View> (R.id.bview).setOnClickListener {
            requireContext().startActivity(Intent(context, LoginActivity::class.java).apply {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // from an Activity the flag is left off, so LoginActivity joins the current task.
                if (context !is Activity) {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                }
            })
        }

    }

    override fun onDestroy() {
        view?.findViewById<LnBridgeWebView> (R.id.webView)?.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        view?.findViewById<LnBridgeWebView> (R.id.webView)?.destroy()
        super.onDestroyView()
    }

    /**
     * 检查存储权限
     * Android 7.0 以下需要申请权限，7.0 及以上直接返回 true
     */
    private fun hasStoragePermission(): Boolean {
        // From Android 7.0 (API 24) on, no runtime request is made and storage counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true
        }
        if (ContextCompat.checkSelfPermission(requireActivity(), storagePermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            // Asks for the permission with request code 1000 and returns false at once. Callers
            // stop there, and the saved pendingAction or print fields are what
            // onPermissionsGranted uses afterwards.
            ActivityCompat.requestPermissions(requireActivity(), storagePermissions, 1000)
            return false
        }
        return true
    }

        
    override fun onPermissionsDenied(
        requestCode: Int,
        perms: List<String>
    ) {
        super.onPermissionsDenied(requestCode, perms)
    }

    /**
     * Goes further only when perms has exactly as many entries as storagePermissions, which is
     * one. A parked pendingAction wins; otherwise the print preview opens from printId,
     * hasUnprintedProblem and the course fields, with the same extras that /appPage/print builds.
     */
    override fun onPermissionsGranted(
        requestCode: Int,
        perms: List<String>
    ) {
        super.onPermissionsGranted(requestCode, perms)
        //判断是否赋予了全部权限
        if (perms.isNotEmpty() && perms.size == storagePermissions.size) {
            // 如果有待处理的 Action（权限检查后继续执行）
            pendingAction?.let { action ->
                ActionManager.openAction(requireActivity(), action)
                // Cleared after opening, so a later grant does not reopen the same action and
                // instead takes the print preview path.
                pendingAction = null
            } ?: run {
                // 如果是打印预览，使用保存的参数
                val extras = mutableListOf<Pair<String, Any>>("id" to printId)
                hasUnprintedProblem?.let { value ->
                    extras.add("hasUnprintedProblem" to value)
                }
                addCourseExtras(extras)
                requireActivity().startActivity<PrintPreviewActivity>(*extras.toTypedArray())
            }
        }
    }

    /**
     * Each resume re-checks login. With a token, the bview overlay is hidden and the url reloaded,
     * so returning from LoginActivity shows the logged-in page; without one, the overlay stays
     * visible to offer login.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty( Sp.loginToken)) {
            requireView().findViewById<View> (R.id.bview).visibility = View.GONE
            requireView().findViewById<LnBridgeWebView> (R.id.webView).loadUrl(arguments?.getString("url")!!)
        } else {
            requireView().findViewById<View> (R.id.bview).visibility = View.VISIBLE
        }
        // Calls the page's onPageShow handler with no data on every resume; its reply goes to
        // handlePageShow.
        requireView().findViewById<LnBridgeWebView> (R.id.webView).callHandler("onPageShow", null) { data ->
            handlePageShow(data)
        }
    }

    /**
     * Gson used for action and popup payloads. LAZILY_PARSED_NUMBER keeps numbers in untyped
     * fields (Object or Map values) as written, so 5 stays 5 instead of becoming the Double 5.0
     * that Gson gives by default.
     */
    fun createGson(): Gson{
        val gb = GsonBuilder()
        gb.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
        return gb.create()
    }

    /**
     * Lenient int reader. A missing key gives 0, and a Number is truncated (3.7 -> 3). A String
     * must parse as a whole int ("12" -> 12, but "12.5" or "abc" -> 0), and JSON null or any other
     * type gives 0.
     */
    private fun optIntParam(params: JSONObject, key: String): Int {
        val value = params.opt(key) ?: return 0
        return when (value) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: 0
            else -> 0
        }
    }

    /**
     * Returns null for a missing or JSON null key, so callers can leave the extra out. A Number is
     * true when its truncated int is non-zero (2 -> true, 0.5 -> false). A String is true only for
     * "true" in any case or "1", so "yes" is false; other types give null.
     */
    private fun optBooleanParam(params: JSONObject, key: String): Boolean? {
        if (!params.has(key) || params.isNull(key)) {
            return null
        }
        val value = params.opt(key)
        return when (value) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> value.equals("true", ignoreCase = true) || value == "1"
            else -> null
        }
    }

    /**
     * Shared by both print preview launches; adds wrongbookCourseId and wrongbookCourseName only
     * for the fields that are non-null.
     */
    private fun addCourseExtras(extras: MutableList<Pair<String, Any>>) {
        courseId?.let { extras.add("wrongbookCourseId" to it) }
        courseName?.let { extras.add("wrongbookCourseName" to it) }
    }

    /**
     * Like optIntParam but keeps text: a Number becomes its toString (42 -> "42"), a String is
     * returned unchanged, and a missing key or any other type gives "0".
     */
    private fun optStringParam(params: JSONObject, key: String): String {
        val value = params.opt(key) ?: return "0"
        return when (value) {
            is Number -> value.toString()
            is String -> value
            else -> "0"
        }
    }

    /**
     * Handlers are static and take the WebFragment as a parameter, reaching its state and helpers
     * through it; the lambdas in registerBridgeHandlers pass this@WebFragment.
     */
    private companion object {
        @JvmStatic
        private fun handlePageShow(data: String?) {
        }

        @JvmStatic
        private fun handleCopyClipboard(data: String?, function: CallBackFunction) {
            // Copies the content field, or an empty string when that field is missing, then
            // answers "true".
            ClipboardUtils.copyText("text", JSONObject(data).optString("content"))
            function.onCallBack("true")
        }

        @JvmStatic
        private fun handleAction(fragment: WebFragment, data: String?, function: CallBackFunction) {
            // data must be JSON with an action string field, or this throws out of the handler.
            // The action is parsed with createGson.
            val json = JSONObject(data)
            val action = GsonUtils.fromJson(fragment.createGson(), json.getString("action"), Action::class.java)
            
            // 检查是否需要权限
            if (action.type == "page" && (action.page!!.type == "vocabularyPrint" || action.page!!.type == "printSingleOne")) {
                // Only page actions of type vocabularyPrint or printSingleOne need storage
                // permission, and for these page must be non-null.
                if (!fragment.hasStoragePermission()) {
                    // 如果没有权限，保存 Action 以便权限回调后继续
                    fragment.pendingAction = action
                    // The page is told "false" now, although the parked action may still open
                    // later from onPermissionsGranted.
                    function.onCallBack("false")
                    return
                }
            }
            
            ActionManager.openAction(fragment.requireActivity(),action)
            // Other actions, and print actions that already have permission, open through
            // ActionManager and answer "true".
            function.onCallBack("true")
        }

        @JvmStatic
        private fun handlePopup(fragment: WebFragment, data: String?, function: CallBackFunction) {
            val json = JSONObject(data)
            // The popup field gets the same lenient number handling as handleAction.
            val popup = GsonUtils.fromJson(fragment.createGson(),json.getString("popup"), PopupSus::class.java)
            // InterWebListenerAction is passed as the listener, so nothing runs in this fragment
            // when the popup calls back.
            SusPopupLauncher.showPopupSafely(
                popup,
                fragment.requireActivity(),
                InterWebListenerAction
            )
            function.onCallBack("true")
        }

        @JvmStatic
        private fun handleGetUserInfo(data: String?, function: CallBackFunction) {
            // Serializes LoginUserEntity.forBridge with a default Gson and returns it as the
            // reply; data is not read.
            function.onCallBack(Gson().toJson(LoginUserEntity.forBridge()))
        }

        @JvmStatic
        private fun handleToast(fragment: WebFragment, data: String?, function: CallBackFunction) {
            val json = JSONObject(data)
            // A missing message field passes an empty string to showToast.
            val message = json.optString("message")
            fragment.showToast(message)
        }

        @JvmStatic
        private fun handleShare(fragment: WebFragment, data: String?, function: CallBackFunction) {
            val json = JSONObject(data)
            val type = json.opt("type")
            val shareType = json.optString("shareType")

            // shareType "image" shares a picture, either decoded from imgBase64 or, when that is
            // empty, loaded from imgUrl by Glide into WxShareImageTarget. Any other value shares a
            // link with an imgUrl thumbnail through WxShareLinkTarget.
            if ("image" == shareType) {
                val title = json.optString("title")
                val desc = json.optString("desc")
                val imgUrl = json.optString("imgUrl")
                // scene falls back to 0 when absent or unreadable and is passed unchanged to
                // WeChatShareHelper.
                val scene = json.optInt("scene")
                val imgBase64 = json.optString("imgBase64")

                if (!TextUtils.isEmpty(imgBase64)) {
                    // 本地 Base64 图片分享
                    var base64Data = imgBase64
                    // Strips a PNG or JPG data-URI prefix, so "data:image/png;base64,XYZ" becomes
                    // "XYZ"; raw Base64 with no prefix is decoded as it stands.
                    if (base64Data.contains("data:image/png;base64,")) {
                        base64Data = base64Data.replace("data:image/png;base64,", "").replace("data:image/jpg;base64,", "")
                    } else if (base64Data.contains("data:image/jpg;base64,")) {
                        base64Data = base64Data.replace("data:image/png;base64,", "").replace("data:image/jpg;base64,", "")
                    }
                    // Base64.decode throws IllegalArgumentException on malformed input.
                    val bitmap = ImageUtils.bytes2Bitmap(Base64.decode(base64Data, Base64.DEFAULT))
                    WeChatShareHelper.shareBitmap(fragment.requireActivity(), "YOUR_WECHAT_APP_ID", title, desc, bitmap, scene)
                } else {
                    // 网络图片分享
                    Glide.with(fragment)
                        .asBitmap()
                        .load(imgUrl)
                        .into(WxShareImageTarget(fragment, title, desc, scene))
                }
            } else {
                val link = json.optString("link")
                val title = json.optString("title")
                val desc = json.optString("desc")
                val imgUrl = json.optString("imgUrl")
                val scene = json.optInt("scene")

                // The thumbnail load never blocks the share, since WxShareLinkTarget shares with
                // or without a bitmap.
                Glide.with(fragment)
                    .asBitmap()
                    .load(imgUrl)
                    .into(WxShareLinkTarget(fragment, link, title, desc, scene))
            }
        }

        @JvmStatic
        private fun handleNavigateTo(fragment: WebFragment, data: String?, function: CallBackFunction) {
            // Null data becomes an empty object, and any exception inside is caught and ignored,
            // so malformed JSON, bad params or a failing launch result in no action. params
            // defaults to an empty object, so each opt helper then returns its default.
            val payload = data ?: "{}"
            try {
                val json = JSONObject(payload)
                val params = json.optJSONObject("params") ?: JSONObject()
                // Routes on the url string; an unknown or missing url matches no branch, so
                // nothing happens.
                when (json.optString("url")) {
                    "/appPage/login" -> {
                        // Opens login for a result, using request code 1000.
                        fragment.requireActivity()
                            .startActivityForResult<LoginActivity>(1000, *arrayOf("" to ""))
                    }
                    "/appPage/homePage" -> {
                        // index defaults to 0 when absent or unreadable.
                        fragment.requireActivity().startActivity<MainActivity>("index" to fragment.optIntParam(params,"index") )
                    }

                    "/appPage/aiCashier" -> {
                        fragment.requireActivity().startActivity<AiProductListActivity>()
                    }

                    "/appPage/cashier" -> {
                        VipRouter.startProductActivity(fragment.requireActivity())
                    }

                    "/appPage/problemDetail" -> {
                        // ProblemEditRules decides whether the problem may be edited, from the
                        // WebView's current url and the params; id defaults to 0.
                        val canEditProblem = ProblemEditRules.canEdit(
                            fragment.requireView().findViewById<LnBridgeWebView>(R.id.webView).url,
                            params
                        )
                        fragment.requireActivity().startActivity<ProblemDetailActivity>(
                            "id" to fragment.optIntParam(params, "id"),
                            "canEditProblem" to canEditProblem
                        )
                    }
                    "/appPage/print" -> {
                        // 参数解析
                        fragment.printId = fragment.optStringParam(params, "id")
                        // All print params are stored on the fragment before the permission check,
                        // so onPermissionsGranted can rebuild the launch. For params
                        // {"id":15,"courseId":"3","courseName":"Math"} this gives printId "15",
                        // hasUnprintedProblem null, courseId 3 and courseName "Math".
                        fragment.hasUnprintedProblem = fragment.optBooleanParam(params, "hasUnprintedProblem")
                        // 0, negative and unreadable values become null.
                        fragment.courseId = fragment.optIntParam(params, "courseId").takeIf { it > 0 }
                        // optString gives "" for a missing key; blank text and "0" become null.
                        fragment.courseName = params.optString("courseName")
                            .takeIf { it.isNotBlank() && it != "0" }
                        
                        // 检查权限（Android 7.0 以下需要）
                        if (fragment.hasStoragePermission()) {
                            // With the example params the extras are id="15", wrongbookCourseId=3
                            // and wrongbookCourseName="Math", with no hasUnprintedProblem. Without
                            // permission, nothing opens at this point.
                            val extras = mutableListOf<Pair<String, Any>>("id" to fragment.printId)
                            fragment.hasUnprintedProblem?.let { value ->
                                extras.add("hasUnprintedProblem" to value)
                            }
                            fragment.addCourseExtras(extras)
                            fragment.requireActivity().startActivity<PrintPreviewActivity>(*extras.toTypedArray())
                        }
                        // 如果没有权限，hasStoragePermission() 内部会申请权限
                    }
                    "/appPage/videoDetail" ->{
                        // Missing ints default to 0, and videoKey defaults to "0".
                        val videoKey = fragment.optStringParam(params, "videoKey")
                        val textbookId = fragment.optIntParam(params, "textbookId")
                        val videoType = fragment.optIntParam(params, "videoType")
                        val sequentialUnlock = fragment.optIntParam(params, "sequentialUnlock")
                        // Unlike the other ints, a missing or null specialOrFeatureId is left out
                        // of the extras instead of being sent as 0; a present but unreadable value
                        // still gives 0.
                        val specialOrFeatureId = if (params.has("specialOrFeatureId") && !params.isNull("specialOrFeatureId")) {
                            fragment.optIntParam(params, "specialOrFeatureId")
                        } else {
                            null
                        }
                        // The incoming textbookId is passed on under the key textBookId.
                        val extras = mutableListOf<Pair<String, Any>>(
                            "videoType" to videoType,
                            "textBookId" to textbookId,
                            "videoKey" to videoKey,
                            "sequentialUnlock" to sequentialUnlock,
                        )
                        specialOrFeatureId?.let { extras.add("specialOrFeatureId" to it) }
                        fragment.requireActivity().startActivity<VideoDetailActivity>(*extras.toTypedArray())
                    }
                }
            } catch (e: Exception) {
                // 参数解析失败时忽略
            }
        }

        @JvmStatic
        private fun handleNavigateBack(fragment: WebFragment, data: String?, function: CallBackFunction) {
            // 先尝试 WebView 内部回退，否则关闭 Activity
            if (fragment.requireView().findViewById<LnBridgeWebView> (R.id.webView).canGoBack()) {
                // Steps back in the WebView history while there is any; finish runs only on the
                // first page.
                fragment.requireView().findViewById<LnBridgeWebView> (R.id.webView).goBack()
            } else {
                fragment.requireActivity().finish()
            }
        }

        /**
         * Finishes the host activity at once, whatever the WebView history holds.
         */
        @JvmStatic
        private fun handleNavigateBackToPreviousH5(fragment: WebFragment, data: String?, function: CallBackFunction) {
            // 直接关闭 Activity
            fragment.requireActivity().finish()
        }
    }

    /**
     * 注册 JS 桥接处理器
     */
    private fun registerBridgeHandlers() {
        // 初始化状态栏
        statusBarHelper?.refresh()
        /*
        处理web端的js按钮跳转
         */
        requireView().findViewById<LnBridgeWebView>(R.id.webView).registerHandler(
            "action",
            BridgeHandler { data, function ->
                handleAction(this@WebFragment,data, function)
            })

        /**
         * 处理网页弹窗跳转
         */
        requireView().findViewById<LnBridgeWebView>(R.id.webView).registerHandler(
            "popup",
            BridgeHandler{data,function ->
                handlePopup(this@WebFragment,data,function)
            }

        )
        /**
         * 获取登录后用户信息
         */
        requireView().findViewById<LnBridgeWebView>(R.id.webView).registerHandler(
            "getUserInfo",
            BridgeHandler { data, function ->
                handleGetUserInfo(data, function)
            })

        /**
         * 弹窗消息
         */
        requireView().findViewById<LnBridgeWebView>(R.id.webView).registerHandler(
            "toast",
            BridgeHandler { data, function ->
                handleToast(this@WebFragment,data, function)
            })
        /**
         * 粘贴板
         */
        requireView().findViewById<LnBridgeWebView>(R.id.webView).registerHandler(
            "copyClipboard",
            BridgeHandler { data, function ->
                handleCopyClipboard(data, function)
            })
        /**
         * 分享
         */
        requireView().findViewById<LnBridgeWebView>(R.id.webView).registerHandler(
            "share",
            BridgeHandler { data, function ->
                handleShare(this@WebFragment,data, function)
            })

        /**
         * 路由跳转-底层js处理：navigateTo
         */
        requireView().findViewById<LnBridgeWebView> (R.id.webView).registerHandler(
            "navigateTo",
             BridgeHandler(){ data, function ->
                 handleNavigateTo(this@WebFragment,data,function)

            }
        )

        /**
         * 路由跳转-底层js处理：navigateBack
         */
        requireView().findViewById<LnBridgeWebView> (R.id.webView).registerHandler(
            "navigateBack",
             BridgeHandler(){ data, function ->
                 handleNavigateBack(this@WebFragment,data,function)

            }
        )

        /**
         * 路由跳转-底层js处理：navigateBackToPreviousH5Page
         */
        requireView().findViewById<LnBridgeWebView> (R.id.webView).registerHandler(
            "navigateBackToPreviousH5Page",
             BridgeHandler(){ data, function ->
                 handleNavigateBackToPreviousH5(this@WebFragment,data,function)

            }
        )

    }
}
