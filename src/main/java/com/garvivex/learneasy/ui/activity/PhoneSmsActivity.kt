/*
 * Runs the SMS-code step of phone login for the number passed in the launching intent. It starts a
 * 60-second countdown on open and calls the presenter's mobileLogin once every box of the
 * VerifyCodeView is filled. On success it stores the session token, the first child's id and grade
 * and the member type in Sp, posts PayEvent(1001) and closes. hideLogin restarts the countdown,
 * and bizError closes the screen only for code 8002. The presenter is attached at construction and
 * detached in onDestroy.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View

import app.countdown.CodeCountDownTimer
import app.presenter.AuthPresenter
import app.view.LoginView

import org.greenrobot.eventbus.EventBus

import com.blankj.utilcode.util.DeviceUtils
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.LoginEntity
import com.garvivex.learneasy.utils.NewTrackReporter
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.VerifyCodeView

import event.PayEvent

import kotlinx.android.synthetic.main.activity_phone_sms.*

class PhoneSmsActivity : LnBaseActivity(), LoginView {

    // Lazy, but the init block touches it first, so the presenter is created and attached when the
    // activity is constructed.
    private val mPresenter by lazy { AuthPresenter() }

    private var phone: String? = null
    // A value of 0 means the intent had no start time, and reportLoginTrack then reports a
    // duration of 0.
    private var regStartAtMs: Long = 0L
    private var countDownTimer: CodeCountDownTimer? = null

    init {
        mPresenter.attachView(this)
    }

    override fun showLogin(loginEntity: LoginEntity) {
        val trackInvokeData = DeviceUtils.getUniqueDeviceId()
        mPresenter.trackEvent("user_login_sucess", trackInvokeData)
        // This runs before the child list is indexed, so hasChildProfile can still be reported as
        // 0. The two Sp writes after it are skipped when there is no child.
        reportLoginTrack(loginEntity)
        Sp.loginToken = loginEntity.loginSessionId
        if (loginEntity.userInfo.jcdsUserChildList.isNotEmpty()) {
            Sp.childId = loginEntity.userInfo.jcdsUserChildList[0].id
            Sp.grade = loginEntity.userInfo.jcdsUserChildList[0].grade
        }
        Sp.applyMemberType(loginEntity.userInfo.memberType)
        EventBus.getDefault().post(PayEvent(1001))
        finish()
    }

    override fun bizError(message: String, code: Int) {
        super<LnBaseActivity>.bizError(message, code)
        val trackInvokeData = DeviceUtils.getUniqueDeviceId()
        mPresenter.trackEvent("user_check_sms_fail", trackInvokeData)
        // Only 8002 closes the screen. Any other failure keeps it open so the user can retry the
        // code.
        if (code == 8002){
            finish()
        }
    }

    private fun reportLoginTrack(loginEntity: LoginEntity) {
        // For example, regStartAtMs = 10000 with a current time of 13500 gives durationMs = 3500.
        // A start time of 0 skips the subtraction.
        val durationMs = regStartAtMs.takeIf { it > 0 }
            ?.let { System.currentTimeMillis() - it }
            ?: 0L
        NewTrackReporter.track(
            3,
            mapOf(
                "durationMs" to durationMs.toInt(),
                "hasChildProfile" to if (loginEntity.userInfo.jcdsUserChildList.isNotEmpty()) 1 else 0
            )
        )
    }

    override fun hideLogin() {
        // The old timer is cancelled before it is replaced, so two timers never drive tv_counttime
        // at once.
        countDownTimer?.cancel()
        countDownTimer = CodeCountDownTimer(60 * 1000L, 1000L, tv_counttime, true).apply { setSendAgainMode(false) }
        val trackInvokeData = DeviceUtils.getUniqueDeviceId()
        mPresenter.trackEvent("user_send_sms", trackInvokeData)
        // Assigned on the line above, so the !! cannot fail here.
        countDownTimer!!.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_sms
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<VerifyCodeView>(R.id.verify_code_view).setInputCompleteListener(object : VerifyCodeView.OnInputCompleteListener {
            override fun onInputComplete() {
                val trackInvokeData = DeviceUtils.getUniqueDeviceId()
                mPresenter.trackEvent("user_login", trackInvokeData)
                // The !! operators throw if the intent carried no "phone" extra or the view
                // returns no content.
                mPresenter.mobileLogin(phone!!, findViewById<VerifyCodeView>(R.id.verify_code_view).editContent!!, true)
            }
            override fun onInputIncomplete() {
            }
        })
        // A debounced click keeps rapid taps from sending several SMS requests.
        tv_counttime.setDebounceClickListener(action = { onResendClick(it) })
        ivClose.setDebounceClickListener(action = { onCloseClick(it) })
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.common_theme_background))
        // This is null when the extra is missing, and the later phone!! calls in login and resend
        // then throw.
        phone = intent.getStringExtra("phone")
        regStartAtMs = intent.getLongExtra("regStartAtMs", 0L)
        tv_send_status.text = getString(R.string.login_info_code_send, phone)
        // Counts down 60 s in 1 s ticks shown in tv_counttime, with resend mode off while it runs.
        countDownTimer = CodeCountDownTimer(60 * 1000L, 1000L, tv_counttime, true).apply { setSendAgainMode(false) }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        // The timer is cancelled before the reference is dropped so no tick touches the destroyed
        // views.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun onResendClick(it: View){
        mPresenter.sendSmsCode(phone!!, 1)
    }

    private fun onCloseClick(it: View){
        finish()
    }

}
