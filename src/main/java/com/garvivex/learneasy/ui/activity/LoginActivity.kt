/*
 * Runs the login screen. It first tries a one-key phone-number login through
 * PhoneNumberAuthHelper, and also offers a typed phone number with an SMS code. initView builds
 * the clickable agreement text, registers the token listener and requests a login token at once,
 * under a loading dialog. Failures with certain codes, or results that cannot be parsed, are
 * retried after a delay. A token goes to the presenter's oneClickLogin, while the SMS path calls
 * sendSms2 only after the agreement box is ticked. The presenter answers through the LoginView
 * methods: showLogin stores the session and closes the screen, and hideLogin opens
 * PhoneSmsActivity.
 */
package com.garvivex.learneasy.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.auth.onekey.BaseAuthPage
import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import app.learn.ExecutorHolder
import app.presenter.EventSmsLoginPresenter
import app.view.LoginView
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.DeviceUtils
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.LoginEntity
import com.garvivex.learneasy.utils.NewTrackReporter
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import org.jetbrains.anko.startActivity
import event.PayEvent

/**
 * Serves as the LoginView for EventSmsLoginPresenter, which is attached when the object is
 * constructed and detached in onDestroy.
 */
class LoginActivity : LnBaseActivity(), LoginView {

    override fun getLayoutId(): Int = R.layout.activity_login
    override fun getTitleText(): String = ""

    companion object {
        private const val TAG = "OneKeyLogin"
    }

    /**
     * Wraps authHelper for the auth page. It is built in initView after initAuthHelper, so it
     * receives the configured helper, and it is reset in onResume.
     */
    private var oneKeyHelper: BaseAuthPage? = null

    /**
     * The five agreement fragments are built in initView and reused by the agreement dialog, so
     * the tvCode click relies on initView having run first.
     */
    private var protocolOneText: SpannableString? = null
    private var commaOneText: SpannableString? = null
    private var protocolTwoText: SpannableString? = null
    private var commaTwoText: SpannableString? = null
    private var protocolThreeText: SpannableString? = null

    /**
     * Tracks the ivCheck box. SMS sending is refused while this is false, and only the box click
     * or the dialog's onCancel flips it.
     */
    private var agreed: Boolean = false
    private var phone: String? = null
    private var tokenListener: TokenResultListener? = null
    private var authHelper: PhoneNumberAuthHelper? = null

    private var loadingDialog: ProgressDialog? = null
    /**
     * Set by trackLoginStart on every login attempt, so the reported duration and regStartAtMs
     * measure from the latest attempt. A value of 0 means no attempt has been made yet.
     */
    private var loginStartMs: Long = 0L

    // 环境相关失败自动重试
    private var retryCount: Int = 0

    private val mPresenter by lazy {
        EventSmsLoginPresenter()
    }

    init {
        mPresenter.attachView(this)
    }

    /**
     * retryCount is never reset, so at most four automatic retries happen in the life of this
     * activity, each 1500 ms after its failure.
     */
    private val maxRetries: Int = 4
    private val retryDelayMs: Long = 1500L

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            phone = findViewById<EditText>(R.id.edtPhone).text.toString()
            // Only emptiness is checked here; any non-empty text is sent on.
            if (TextUtils.isEmpty(phone)) {
                showToast(this, "请先输入正确的手机号")
                return@setOnClickListener
            }
            // Without agreement, the dialog is shown instead. Its onCancel ticks the box and
            // clicks this view again, and the second click then passes this check.
            if (!agreed) {
                val list = listOf(
                    protocolOneText!!,
                    commaOneText!!,
                    protocolTwoText!!,
                    commaTwoText!!,
                    protocolThreeText!!
                                )
                showSpannableContentDialog("请阅读并同意以下条款", "我已阅读并同意", getString(R.string.dialog_camera_cancel),getString(R.string.dialog_login_confirm),list, AgreementCallback(this))
                return@setOnClickListener
            }
            // Restarts the timer, so a later trackLoginSuccess measures from this SMS request.
            trackLoginStart("login_sms", "sms")
            mPresenter.sendSms2(phone!!, 1)
        }
        // The image is swapped before agreed flips, so the branch reads the old state. The
        // tracking event fires only when the box moves to checked.
        findViewById<ImageView>(R.id.ivCheck).setOnClickListener {
            if (!agreed) {
                findViewById<ImageView>(R.id.ivCheck).setImageResource(R.mipmap.iv_src_login_checked)
                mPresenter.trackEvent("user_agreement_small_icon", DeviceUtils.getUniqueDeviceId())
            } else {
                findViewById<ImageView>(R.id.ivCheck).setImageResource(R.mipmap.iv_src_login_uncheck)
            }
            agreed = !agreed
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.common_theme_background))
        findViewById<TextView>(R.id.tvTips).text = getText(R.string.login_agree_text)
        // Each fragment gets one ClickableSpan over its full length that opens
        // StaticWebViewActivity with a title and page address. updateDrawState paints it in
        // btn_blue_text with no underline.
        protocolOneText = SpannableString(getText(R.string.login_protocol_one)).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity<StaticWebViewActivity>(
                        "title" to getString(R.string.about_us_agreement),
                        "url" to "https://h5-cdn.app.example/h5/agreement/user-service.html"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.btn_blue_text)
                    ds.isUnderlineText = false
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        commaOneText = SpannableString(getText(R.string.login_comma))
        protocolTwoText = SpannableString(getText(R.string.login_protocol_two)).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity<StaticWebViewActivity>(
                        "title" to getString(R.string.about_us_privacy),
                        "url" to "https://h5-cdn.app.example/h5/agreement/privacy-policy.html"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.btn_blue_text)
                    ds.isUnderlineText = false
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        commaTwoText = SpannableString(getText(R.string.login_comma))
        protocolThreeText = SpannableString(getText(R.string.login_protocol_three)).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity<StaticWebViewActivity>(
                        "title" to getString(R.string.about_us_children),
                        "url" to "https://h5-cdn.app.example/h5/agreement/children-privacy-policy.html"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.btn_blue_text)
                    ds.isUnderlineText = false
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.tvTips).append(protocolOneText)
        findViewById<TextView>(R.id.tvTips).append(commaOneText)
        findViewById<TextView>(R.id.tvTips).append(protocolTwoText)
        findViewById<TextView>(R.id.tvTips).append(commaTwoText)
        findViewById<TextView>(R.id.tvTips).append(protocolThreeText)
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans.
        findViewById<TextView>(R.id.tvTips).movementMethod = LinkMovementMethod.getInstance()

        // Must run before BaseAuthPage.create so that authHelper and tokenListener exist.
        // startOneKeyLogin then asks for a token straight away.
        initAuthHelper("IaA3oft8Hhw1ss0brXpa3Bc6bfzCfGZBIroUcS9NUpMytBEqdA4Yow7j0UqSlRi9bD+JpteXtcujYoPbS+AvhUPyHZw/Wp92ylM6U87nuMmbb1jExq4vw9/8H+sMR5jmDlyWqiVs62gAgWrs2d2FmJ4vOzJYOTAJUlNgyXiAgqrm0iciFcPE/CNVrbpLlBT4E4xRmD9B4mNL9xl0aNqvC2z8OsqpE6qUmVGYcpilnv8YDxY83Q14MvVFn88VRaPLCxV6vFp/GFd0E3P2wJLPcf4Nv/bwyQ+bPiy3Q+j9/YvVB9qjsDK3Ck==")
        oneKeyHelper = BaseAuthPage.create(this, authHelper)
        startOneKeyLogin()
    }

    /**
     * Links the agreement dialog back to the activity. The simulated clicks run in order: the
     * first sets agreed to true, and the second repeats the SMS request with the typed phone.
     */
    class AgreementCallback(
        private val activity: LoginActivity
                           ):DialogCallback {
        override fun onCancel() {
            activity.mPresenter.trackEvent("user_agreement_popup", DeviceUtils.getUniqueDeviceId())
            activity.findViewById<ImageView>(R.id.ivCheck).callOnClick()
            activity.findViewById<TextView>(R.id.tvCode).callOnClick()
        }

        override fun onConfirm() {
        }
    }

    /**
     * Passes the typed phone and the start time of the latest attempt to PhoneSmsActivity, then
     * closes this screen.
     */
    override fun hideLogin() {
        mPresenter.trackEvent("user_goto_sms_verify_login", DeviceUtils.getUniqueDeviceId())
        startActivity<PhoneSmsActivity>("phone" to findViewById<EditText>(R.id.edtPhone).text.toString(), "regStartAtMs" to loginStartMs)
        finish()
    }

    /**
     * Stores the session token, the first child's id and grade when any child exists, and the
     * member type. It then closes the auth page, posts PayEvent(1001) on the EventBus and returns
     * RESULT_OK to the caller.
     */
    override fun showLogin(loginEntity: LoginEntity) {
        mPresenter.trackEvent("user_login_sucess", DeviceUtils.getUniqueDeviceId())
        trackLoginSuccess(loginEntity)
        Sp.loginToken = loginEntity.loginSessionId
        // Index 0 requires at least one child in the list, so these lines run only when the list
        // is not empty.
        if (loginEntity.userInfo.jcdsUserChildList.isNotEmpty()) {
            Sp.childId = loginEntity.userInfo.jcdsUserChildList[0].id
            Sp.grade = loginEntity.userInfo.jcdsUserChildList[0].grade
        }
        Sp.applyMemberType(loginEntity.userInfo.memberType)
        authHelper!!.quitLoginPage()
        EventBus.getDefault().post(PayEvent(1001))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        oneKeyHelper?.reset()
    }

    /**
     * The listener is created before getInstance so the helper is built with it. The same listener
     * object is reused by startOneKeyLogin and re-attached before each retry.
     */
    private fun initAuthHelper(secretInfo: String?) {
        tokenListener = object : TokenResultListener {
            // When handleEnvError schedules a retry, the loading dialog stays up. Otherwise the
            // dialog and the SDK loading are closed, code 700000 also finishes the activity, and
            // the listener is cleared from the helper.
            override fun onTokenFailed(s: String) {
                log("onTokenFailed", s)
                if (handleEnvError(s)) {
                    // 已安排自动重试，保持 loading 不关闭
                    return
                }
                dismissLoading2()
                authHelper?.hideLoginLoading()
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    if ("700000" == tokenRet?.code) {
                        finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                authHelper?.setAuthListener(null)
            }

            // Loading is closed for every success callback. Only code 600000 leads to
            // onTokenObtained, followed by clearing the listener; 600001 is only logged.
            override fun onTokenSuccess(s: String) {
                log("onTokenSuccess")
                dismissLoading2()
                mPresenter.trackEvent("user_goto_oneclick_login", DeviceUtils.getUniqueDeviceId())
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    if ("600001" == tokenRet.code) {
                        Log.i("TAG", "唤起授权页成功：$s")
                    }
                    if ("600000" == tokenRet.code) {
                        Log.i("TAG", "获取token成功")
                        onTokenObtained(tokenRet.token)
                        authHelper?.apply {
                            setAuthListener(null)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener)?.apply {
            reporter?.setLoggerEnable(true)
        }
        authHelper?.setAuthSDKInfo(secretInfo)
    }

    /**
     * 启动一键登录流程
     */
    private fun startOneKeyLogin() {
        log("开始")
        // Fetches the helper again with the application context and the same tokenListener,
        // replacing the reference set in initAuthHelper.
        authHelper = PhoneNumberAuthHelper.getInstance(this.applicationContext, tokenListener)
        authHelper?.checkEnvAvailable()
        oneKeyHelper?.configure()
        // Passed as the token timeout in milliseconds; retries use the same 5000.
        val timeout = 5000
        requestLoginToken(timeout)
    }

    /**
     * 请求 Token
     */
    private fun requestLoginToken(timeout: Int) {
        // Each call records a new start event with entry page login_one_key, so every retry also
        // resets loginStartMs.
        log("调用 getLoginToken", "timeout=${timeout}ms")
        trackLoginStart("login_one_key", "one_key")
        authHelper!!.getLoginToken(this, timeout)
        // The dialog is shown after the request is issued. It stays up until a callback closes it,
        // or stays open while a retry is pending.
        showLoading2("正在唤起授权页")
    }

    /**
     * Token 获取成功后统一处理 SDK 资源与登录请求
     */
    private fun onTokenObtained(token: String?) {
        // The registered auth page configs are removed, and quitLoginPage is sent from the
        // executor back to the UI thread before the token goes to the presenter.
        authHelper?.removeAuthRegisterXmlConfig()
        authHelper?.removeAuthRegisterViewConfig()
        ExecutorHolder.execute { runOnUiThread { authHelper!!.quitLoginPage() } }
        mPresenter.oneClickLogin(token!!)
    }

    /**
     * 环境/返回码判断，若需要重试则安排重试并返回 true。
     */
    private fun handleEnvError(s: String): Boolean {
        // A parse failure or a missing code gives an empty string, which is treated as retryable
        // just like 600007 and 600008.
        val code: String = try {
            TokenRet.fromJson(s)?.code.orEmpty()
        } catch (e: Exception) {
            ""
        }

        val shouldRetry =
            code == "600007" || code == "600008" || code.isNullOrEmpty() // 环境相关或解析异常
        // Example: after four retryable failures retryCount is 4, so the fifth failure returns
        // false and onTokenFailed closes the loading.
        if (shouldRetry && retryCount < maxRetries) {
            retryCount++
            log("环境相关失败，${retryDelayMs}ms 后重试第 $retryCount 次")
            // The block checks that the activity is still alive, since it runs 1500 ms later and
            // the screen may have finished. It then re-attaches tokenListener and requests again.
            window.decorView.postDelayed({
                if (!isFinishing && !isDestroyed) {
                    authHelper?.setAuthListener(tokenListener)
                    requestLoginToken(5000)
                }
                                         }, retryDelayMs)
            return true
        }
        return false
    }

    /**
     * 展示 loading，关闭时机：成功/失败回调、或重试成功后。
     */
    private fun showLoading2(title: String?) {
        // One dialog is created lazily and reused, so repeated calls only change its message. The
        // user can cancel it.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(this).apply {
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
            }
        }
        loadingDialog?.setMessage(title)
        loadingDialog?.setCancelable(true)
        loadingDialog?.show()
    }

    private fun dismissLoading2() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
        }
    }

    private fun log(step: String, raw: String? = null) {
        // Example: log("onTokenFailed", s) writes "onTokenFailed | " followed by s under the
        // OneKeyLogin tag, while a null or empty raw writes the step alone.
        Log.i(TAG, if (raw.isNullOrEmpty()) step else "$step | $raw")
    }

    private fun trackLoginStart(entryPage: String, loginMethod: String) {
        // Event 2 carries the entry page and login method. The timestamp stored here feeds
        // trackLoginSuccess and hideLogin.
        loginStartMs = System.currentTimeMillis()
        NewTrackReporter.track(
            2,
            mapOf(
                "entryPage" to entryPage,
                "loginMethod" to loginMethod
                 )
                              )
    }

    private fun trackLoginSuccess(loginEntity: LoginEntity) {
        // Example: a start at 10000 ms and a success at 13250 ms give 3250; with no recorded start
        // the duration is 0. The value is sent as an Int in event 3, with hasChildProfile set to 1
        // or 0.
        val durationMs = if (loginStartMs > 0L) {
            System.currentTimeMillis() - loginStartMs
        } else {
            0L
        }
        NewTrackReporter.track(
            3,
            mapOf(
                "durationMs" to durationMs.toInt(),
                "hasChildProfile" to if (loginEntity.userInfo.jcdsUserChildList.isNotEmpty()) {
                    1
                } else {
                    0
                }
                 )
                              )
    }
}
