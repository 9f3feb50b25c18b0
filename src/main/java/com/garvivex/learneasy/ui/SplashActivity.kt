/*
 * Shows a splash screen that fades in a loading area and, depending on a stored consent flag,
 * either requests tab configuration directly or first asks the user to accept the privacy terms.
 * initView starts a one-second alpha animation. When it ends, the loading view is shown and, if
 * consent is already stored, the presenter's loadTabs is called with the app version name and
 * channel. Without consent, setupPrivacySpans builds the dialog text, and the dialog callbacks
 * either close the activity or store consent, initialize SDKs and load tabs. The presenter answers
 * through showTab or bizError, and both open MainActivity and finish this screen.
 */
package com.garvivex.learneasy.ui

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import app.presenter.TabPresenter
import app.view.TabView
import com.garvivex.common.BaseApplication
import com.garvivex.common.utils.Kits
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.learneasy.LnApplication
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.TabEntity
import com.garvivex.learneasy.ui.activity.StaticWebViewActivity
import com.umeng.analytics.AnalyticsConfig
import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.startActivity

/**
 * 软件初始界面
 */
class SplashActivity : LnBaseActivity(), TabView {

    override fun getLayoutId(): Int  = R.layout.activity_splash

    override fun getTitleText(): String  = ""

    /**
     * Built in initView; its end listener is what sends the tab request for users who have already
     * consented.
     */
    private lateinit var alphaAnimation: AlphaAnimation
    var userAgreementSpan: SpannableString? = null
    var privacyTextThree: SpannableString? = null
    var privacyPolicySpan: SpannableString? = null
    var privacyTextFive: SpannableString? = null
    var childrenPrivacySpan: SpannableString? = null
    var privacyTextSeven: SpannableString? = null
    /**
     * Filled by setupPrivacySpans, alternating linked and plain segments; it is only populated
     * when the consent dialog is needed.
     */
    var privacySpans: MutableList<SpannableString> = ArrayList()

    private val mPresenter: TabPresenter by lazy {
        TabPresenter()
    }

    /**
     * Runs at construction, which forces the lazy presenter to be created and attaches this view
     * before initView can call loadTabs.
     */
    init {
        this.mPresenter.attachView(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        StatusBarUtil.setStatusBarColor(this,resources.getColor(R.color.common_theme_background))
        tv_version.text = "V5.20"
        // Fades from 30% to full opacity over 1000 ms.
        alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        alphaAnimation.duration = 1000
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                ll_loading.visibility = View.VISIBLE
                // The flag is read when the fade ends, not when it starts; without stored consent
                // this branch is skipped and the request comes from the dialog callback instead.
                if (Sp.is_censent){
                    mPresenter.loadTabs(Kits.Package.getVersionName(BaseApplication.context), AnalyticsConfig.getChannel(BaseApplication.context))
                }
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
        if (!Sp.is_censent) {
            setupPrivacySpans()
            // The four strings are the title, the lead paragraph, then the disagree and agree
            // labels; privacySpans supplies the remaining paragraphs.
            showSpannableContentDialog(getString(R.string.dialog_tips),getString(R.string.dialog_privacy_content_one) ,  getString(R.string.dialog_privacy_no_agree), getString(R.string.dialog_privacy_agree_new),privacySpans,object : DialogCallback {
                override fun onConfirm() {
                    finish()
                }
                override fun onCancel() {
                    // Consent is stored before the SDKs are initialized, so later launches skip
                    // the dialog and load tabs after the fade.
                    Sp.is_censent = true
                    (application as LnApplication).initSDKs()
                    mPresenter.loadTabs(Kits.Package.getVersionName(BaseApplication.context),AnalyticsConfig.getChannel(BaseApplication.context))
                }
            })

        }
        // Started in both branches; showing the dialog does not delay the animation.
        ll_loading.startAnimation(alphaAnimation)
    }

    /**
     * Builds six segments from string resources two through seven. Segments two, four and six get
     * a ClickableSpan over their whole length that opens StaticWebViewActivity with a title and
     * page address; the others stay plain.
     */
    private fun setupPrivacySpans() {
        userAgreementSpan = SpannableString(getText(R.string.dialog_privacy_content_two))
        userAgreementSpan?.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<StaticWebViewActivity>(
                        "title" to getString(R.string.about_us_agreement),
                        "url" to "https://h5-cdn.app.example/h5/agreement/user-service.html")
            }

            // Keeps the superclass link styling, then sets the button blue colour and removes the
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.btn_blue_text)
                ds.isUnderlineText = false
            }
        }, 0, userAgreementSpan?.length!!, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        privacyTextThree = SpannableString(getText(R.string.dialog_privacy_content_three))

        privacyPolicySpan = SpannableString(getText(R.string.dialog_privacy_content_four))
        privacyPolicySpan?.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<StaticWebViewActivity>(
                        "title" to getString(R.string.about_us_privacy),
                        "url" to "https://h5-cdn.app.example/h5/agreement/privacy-policy.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.btn_blue_text)
                ds.isUnderlineText = false
            }
        }, 0, privacyPolicySpan?.length!!, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        privacyTextFive = SpannableString(getText(R.string.dialog_privacy_content_five))

        childrenPrivacySpan = SpannableString(getText(R.string.dialog_privacy_content_six))
        childrenPrivacySpan?.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<StaticWebViewActivity>(
                        "title" to getString(R.string.about_us_children),
                        "url" to "https://h5-cdn.app.example/h5/agreement/children-privacy-policy.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.btn_blue_text)
                ds.isUnderlineText = false
            }
        }, 0, childrenPrivacySpan?.length!!, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        privacyTextSeven = SpannableString(getText(R.string.dialog_privacy_content_seven))

        // List order follows the resource numbering; the non-null assertions hold because every
        // field was assigned above.
        privacySpans.add(userAgreementSpan!!)
        privacySpans.add(privacyTextThree!!)
        privacySpans.add(privacyPolicySpan!!)
        privacySpans.add(privacyTextFive!!)
        privacySpans.add(childrenPrivacySpan!!)
        privacySpans.add(privacyTextSeven!!)

    }

    /**
     * Stores the returned limit flag in Sp and forwards any pushMsg extra from the launching
     * intent; finish removes the splash from the back stack.
     */
    override fun showTab(tabEntity: TabEntity) {
        Sp.tabLimit = tabEntity.limit
        startActivity<MainActivity>("pushMsg" to intent.getStringExtra("pushMsg"))
        finish()
    }

    /**
     * Message and code are not used; this path differs from showTab only in forcing the flag to
     * true.
     */
    override fun bizError(message: String, code: Int) {
        //出错时按限制处理，仍然进入主页面
        Sp.tabLimit = true
        startActivity<MainActivity>("pushMsg" to intent.getStringExtra("pushMsg"))
        finish()
    }

}
