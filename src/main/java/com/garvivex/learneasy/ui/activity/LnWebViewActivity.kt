/*
 * Hosts a web page inside the app and answers its JsBridge calls. initView sets up the
 * LnBridgeWebView, installs a chrome client for the progress bar and window.open, registers the
 * named handlers and only then loads the `url` extra. Each handler turns the page's data into a
 * JSONObject and replies through its CallBackFunction. queryAllGrade and uploadResult pass that
 * callback to the GradePresenter, which answers later through showGradeOptions or
 * showTransactionResult. The loading cover stays up until the page calls hideLoading. The
 * companion's static functions take the activity as a parameter, so they can act on its private
 * views and fields.
 */
package com.garvivex.learneasy.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Message
import android.util.Base64
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import app.learn.ProblemEditRules
import app.learn.SusPopupLauncher
import app.presenter.GradePresenter
import app.ui.VipRouter
import app.view.GradeListView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.AppUtils
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.LoginUserEntity
import com.garvivex.learneasy.entity.PopupSus
import com.garvivex.learneasy.utils.ActionManager
import com.garvivex.learneasy.widget.bridge.LnBridgeWebView
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import util.WeChatShareHelper

/**
 * The in-app H5 page (extras `url`, optional `title`, `statusColor`, `statusBarDarkTheme`,
 * `showLoading`; any other extras are handed to the page through the `getPageParams` handler).
 * The page talks to the app through the JsBridge handlers registered in [registerBridgeHandlers].
 */
class LnWebViewActivity : LnBaseActivity(), GradeListView {
    /**
     * The init block below touches this lazy property, so the presenter is really created with the
     * activity object itself, before onCreate runs.
     */
    private val mPresenter: GradePresenter by lazy { LnWebViewGradePresenterFactory() }
    private lateinit var webView: LnBridgeWebView
    private lateinit var progress: ProgressBar
    private lateinit var loadingView: View

    /** Set when the loading cover's fade is cancelled, so its end reports nothing. */
    private var loadingCancelled = Ref.BooleanRef()

    /** The page's queryAllGrade call, answered when the grades arrive. */
    private var gradeCallback: CallBackFunction? = null

    /**
     * Attaching in the initializer lets the presenter reach this view from construction on;
     * onDestroy detaches it again.
     */
    init {
        mPresenter.attachView(this)
    }

    companion object {
        /** True when the activity handled [url] (a non-web scheme opened outside), so the WebView loads nothing. */
        @JvmStatic
        fun interceptBridgeUrl(activity: LnWebViewActivity, url: String): Boolean {
            // http, https and file URLs return false, so the WebView keeps loading them itself.
            // Anything else, such as "tel:123" or an app scheme, is handed to the system.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                return false
            }
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                // No app takes this scheme; the page stays as it is.
            }
            // Returns true even when no app took the intent, so the WebView never tries to render
            // a scheme it cannot show.
            return true
        }

        /** Records how the page's loading ended ("success" once the cover has faded). */
        @JvmStatic
        fun reportLoadResult(activity: LnWebViewActivity, result: String) {
            // Every outcome goes under one fixed event name; only the result label changes.
            TrackEventUtil.onTrack(activity, "web_loading_result", result)
        }

        /**
         * Hides the loading cover: at once, or faded out when [animated], answering [callback] with
         * "true" once it is gone.
         */
        @JvmStatic
        fun hideLoadingAnimated(activity: LnWebViewActivity, animated: Boolean, callback: CallBackFunction? = null) {
            // The cover is the rlLoading view, so this needs initView to have run first.
            val cover = activity.loadingView
            if (animated && cover.visibility == View.VISIBLE) {
                // Each fade gets a fresh flag for its listener, so a flag set for an earlier,
                // cancelled fade does not carry over to this one.
                activity.loadingCancelled = Ref.BooleanRef()
                // A 300 ms fade to transparent. Answering the page is left to the listener, which
                // is given both the activity and the callback.
                cover.animate().alpha(0f).setDuration(300L)
                    .setListener(CancelAwareAnimatorListener(activity.loadingCancelled, activity, callback))
            } else {
                // Alpha goes back to 1 so that a cover cut off mid-fade is fully opaque if it is
                // shown again.
                cover.visibility = View.GONE
                cover.alpha = 1f
                // On this path the page is answered only when `animated` was asked for.
                // hideLoading therefore gets "true" even when the cover was never visible.
                if (animated) callback?.onCallBack("true")
            }
        }

        /** A URL a page opened in a new window is opened on a new page. */
        @JvmStatic
        fun loadUrlFromBridge(activity: LnWebViewActivity, url: String?) {
            // Null URLs and non-web schemes stop here; interceptBridgeUrl has already sent the
            // non-web ones outside the app.
            if (url == null || interceptBridgeUrl(activity, url)) return
            // The new page carries the opener's bridgeOrigin, which its initView copies onto its
            // own WebView.
            activity.startActivity<LnWebViewActivity>("url" to url, "bridgeOrigin" to activity.webView.bridgeOrigin)
        }
    }

    override fun getLayoutId(): Int = com.garvivex.common.R.layout.activity_base_webview

    override fun getTitleText(): String = intent.getStringExtra("title") ?: ""

    /** Pages opened with a title get the toolbar; the others draw their own bar. */
    override fun hasToolbar(): Boolean = !intent.getStringExtra("title").isNullOrEmpty()

    override fun initStatusBar() {
        super.initStatusBar()
        // The extra must be a color string Color.parseColor accepts, such as "#FF3366"; parseColor
        // throws on any other text.
        intent.getStringExtra("statusColor")?.let { StatusBarUtil.setStatusBarColor(this, Color.parseColor(it)) }
        // Without the extra, the status bar uses the dark theme.
        StatusBarUtil.setStatusBarDarkTheme(this, intent.getBooleanExtra("statusBarDarkTheme", true))
    }

    override fun initView() {
        super.initView()
        webView = findViewById(com.garvivex.common.R.id.mWebView)
        progress = findViewById(com.garvivex.common.R.id.progress)
        loadingView = findViewById(R.id.rlLoading)
        // The cover is shown only when the opener asked for it with showLoading.
        loadingView.visibility = if (intent.getBooleanExtra("showLoading", false)) View.VISIBLE else View.GONE
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Nothing is served from the cache; every load goes to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            // Adds app and version tokens to the default user agent, so the page can tell it runs
            // in this app.
            userAgentString = "$userAgentString APP/jiucuodashi APPVersion/${AppUtils.getAppVersionName()}"
            javaScriptCanOpenWindowsAutomatically = true
            // Together with the setting above, window.open reaches onCreateWindow below.
            setSupportMultipleWindows(true)
        }
        webView.webViewClient = BridgeWebViewClient(this, webView)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progress.progress = newProgress
                // The bar hides at 100 and shows for any lower value, so a new load starting at 0
                // brings it back.
                progress.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            /** window.open: a throwaway WebView catches the new window's URL and hands it over. */
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // Returning false tells the WebView that no window was created.
                val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false
                val child = WebView(this@LnWebViewActivity)
                child.webViewClient = UrlRedirectWebViewClient(this@LnWebViewActivity, child)
                // The transport must hold the child before sendToTarget, which lets the WebView
                // start loading the new window's URL into it.
                transport.webView = child
                resultMsg.sendToTarget()
                return true
            }
        }
        // Calls with no registered handler name go to the library's DefaultHandler.
        webView.setDefaultHandler(DefaultHandler())
        // The handlers are registered before loadUrl, so scripts that call the bridge while the
        // page loads find them.
        registerBridgeHandlers()
        // A missing url extra loads the empty string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
        // A new window keeps the bridge of the page that opened it.
        intent.getStringExtra("bridgeOrigin")?.let { webView.bridgeOrigin = it }
    }

    /**
     * LAZILY_PARSED_NUMBER keeps untyped JSON numbers as number objects instead of Gson's default
     * Double. An id of 12 in an Action's loosely typed fields therefore does not turn into 12.0.
     */
    private fun createGson(): Gson =
        GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()

    /**
     * Null or empty data is parsed as {}. A JSONException, whether from parsing or from a
     * getString of a missing key inside body, is swallowed, and the page's callback then gets no
     * answer.
     */
    private fun handler(name: String, body: (JSONObject, CallBackFunction) -> Unit) {
        webView.registerHandler(name, BridgeHandler { data, function ->
            try {
                body(JSONObject(if (data.isNullOrEmpty()) "{}" else data), function)
            } catch (e: JSONException) {
                // 参数解析失败时忽略
            }
        })
    }

    private fun registerBridgeHandlers() {
        // The user data comes from LoginUserEntity.forBridge and is serialized with a plain Gson.
        handler("getUserInfo") { _, fn -> fn.onCallBack(Gson().toJson(LoginUserEntity.forBridge(this))) }
        handler("getPageParams") { _, fn -> fn.onCallBack(pageParams().toString()) }
        handler("action") { json, fn ->
            ActionManager.openAction(this, GsonUtils.fromJson(createGson(), json.getString("action"), Action::class.java))
            // "true" is sent once openAction has returned.
            fn.onCallBack("true")
        }
        handler("popup") { json, fn ->
            val popup = GsonUtils.fromJson(createGson(), json.getString("popup"), PopupSus::class.java)
            // The empty lambda means nothing follows the popup's close.
            SusPopupLauncher.showPopupSafely(popup, this) {}
            fn.onCallBack("true")
        }
        // toast, share and navigateTo send no reply, so the page's callback is never called for
        // them.
        handler("toast") { json, _ -> showToast(json.optString("message")) }
        handler("copyClipboard") { json, fn ->
            ClipboardUtils.copyText("text", json.optString("content"))
            fn.onCallBack("true")
        }
        handler("share") { json, _ -> share(json) }
        handler("navigateTo") { json, _ -> navigateTo(json) }
        // History is walked first. Only a page with no history closes the activity, and it reports
        // RESULT_OK to the opener.
        handler("navigateBack") { _, _ ->
            if (webView.canGoBack()) webView.goBack() else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // Unlike navigateBack, this closes the activity at once, without looking at the history or
        // setting a result.
        handler("navigateBackToPreviousH5Page") { _, _ -> finish() }
        handler("hideLoading") { _, fn ->
            reportLoadResult(this, "success")
            hideLoadingAnimated(this, true, fn)
        }
        handler("queryAllGrade") { _, fn ->
            gradeCallback = fn
            mPresenter.loadAdultGrades()
        }
        handler("uploadResult") { json, fn ->
            val transactionId = json.optString("transactionId").ifEmpty { intent.getStringExtra("transactionId") }
            // typeId defaults to 1. fn goes through the presenter and comes back in
            // showTransactionResult.
            mPresenter.uploadPhotoResult(transactionId, json.optInt("typeId", 1), json.optString("resultJson"), fn)
        }
    }

    /** The extras the page was opened with, as JSON (parcelables through Gson). */
    private fun pageParams(): JSONObject {
        val json = JSONObject()
        // Every extra is copied, url and title included; with no extras the result is {}.
        val extras = intent.extras ?: return json
        for (key in extras.keySet()) {
            @Suppress("DEPRECATION")
            when (val value = extras.get(key)) {
                // Strings, numbers and booleans are put as they are. Other values, such as a
                // parcelable list, go through Gson to JSON text and are parsed back, so they nest
                // as objects or arrays rather than strings.
                null -> json.put(key, JSONObject.NULL)
                is String, is Number, is Boolean -> json.put(key, value)
                else -> json.put(key, JSONTokener(Gson().toJson(value)).nextValue())
            }
        }
        return json
    }

    private fun share(json: JSONObject) {
        val title = json.optString("title")
        val desc = json.optString("desc")
        val scene = json.optInt("scene")
        // Only shareType "image" shares a picture. It uses imgBase64 when present and otherwise
        // loads imgUrl; any other type shares the link together with the image at imgUrl.
        if ("image" == json.optString("shareType")) {
            val imgBase64 = json.optString("imgBase64")
            if (imgBase64.isNotEmpty()) {
                // substringAfter returns the whole string when the marker is missing, so both
                // "data:image/png;base64,…" and bare base64 decode.
                val bytes = Base64.decode(imgBase64.substringAfter("base64,"), Base64.DEFAULT)
                WeChatShareHelper.shareBitmap(this, "YOUR_WECHAT_APP_ID", title, desc, ImageUtils.bytes2Bitmap(bytes), scene)
            } else {
                Glide.with(this).asBitmap().load(json.optString("imgUrl"))
                    .into(WeChatShareBitmapTarget(this, title, desc, scene))
            }
        } else {
            Glide.with(this).asBitmap().load(json.optString("imgUrl"))
                .into(WeChatLinkShareTarget(this, json.optString("link"), title, desc, scene))
        }
    }

    /**
     * Maps an app path to a native screen; a missing params object becomes {}, so every opt call
     * falls back to its default. For print, hasUnprintedProblem is passed only when present and is
     * true for true, 1, "true" or "1". The course id is passed only when above 0, and the course
     * name only when it is not blank and not "0".
     */
    private fun navigateTo(json: JSONObject) {
        val params = json.optJSONObject("params") ?: JSONObject()
        // A missing url gives "", which matches no route and does not start with "http", so
        // nothing happens.
        when (val url = json.optString("url")) {
            "/appPage/login" -> startActivity<LoginActivity>()
            "/appPage/homePage" -> startActivity<MainActivity>("index" to params.optInt("index"))
            "/appPage/aiCashier" -> startActivity<AiProductListActivity>()
            "/appPage/cashier" -> VipRouter.startProductActivity(this)
            "/appPage/problemDetail" -> startActivity<ProblemDetailActivity>(
                "id" to params.optInt("id"),
                "canEditProblem" to ProblemEditRules.canEdit(webView.url, params)
            )
            // as WebFragment.handleNavigateTo: a saved paper's print preview, a video
            "/appPage/print" -> startActivity<PrintPreviewActivity>(*listOfNotNull(
                "id" to params.optString("id", "0"),
                params.opt("hasUnprintedProblem")?.let { "hasUnprintedProblem" to (it == true || it == 1 || it == "true" || it == "1") },
                params.optInt("courseId").takeIf { it > 0 }?.let { "wrongbookCourseId" to it },
                params.optString("courseName").takeIf { it.isNotBlank() && it != "0" }?.let { "wrongbookCourseName" to it }
            ).toTypedArray())
            "/appPage/videoDetail" -> startActivity<VideoDetailActivity>(*listOfNotNull(
                "videoType" to params.optInt("videoType"),
                "textBookId" to params.optInt("textbookId"),
                "videoKey" to params.optString("videoKey", "0"),
                "sequentialUnlock" to params.optInt("sequentialUnlock"),
                if (params.isNull("specialOrFeatureId")) null else "specialOrFeatureId" to params.optInt("specialOrFeatureId")
            ).toTypedArray())
            else -> if (url.startsWith("http")) {
                // A missing title gives "", so the new page has no toolbar.
                startActivity<LnWebViewActivity>("url" to url, "title" to json.optString("title"))
            }
        }
    }

    override fun showGradeOptions(gradeEntityList: List<GradeEntity>) {
        // The callback is cleared after use, so a later grade load answers no page call.
        gradeCallback?.onCallBack(Gson().toJson(gradeEntityList))
        gradeCallback = null
    }

    override fun showTransactionResult(b: Boolean, transactionId: String?, function: CallBackFunction) {
        // The page receives "true" or "false".
        function.onCallBack(b.toString())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, the first one after creation included; the page's reply is
        // ignored.
        webView.callHandler("onPageShow", null) {}
    }

    override fun onBackPressed() {
        // Back walks the page history before leaving the activity.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The cover's fade is stopped first. The WebView is then released, and the presenter is
        // detached so no late answer reaches this view.
        loadingView.animate().cancel()
        webView.destroy()
        mPresenter.detachView()
        super.onDestroy()
    }
}
