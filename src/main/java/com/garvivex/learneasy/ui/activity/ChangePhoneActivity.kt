/*
 * Lets the user change their phone number through a presenter that sends an SMS code and submits
 * the change. A tap on getCode requests a code for the typed number, and a tap on tvSave submits
 * the number and the code. The presenter answers through the RefreshableView callbacks. showError
 * starts the 60-second countdown on the getCode view, and showRetry stores the typed number in
 * Sp.phone and closes the screen.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.countdown.CodeCountDownTimer
import app.presenter.PhonePresenter
import app.view.RefreshableView
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.utils.setDebounceClickListener

class ChangePhoneActivity : LnBaseActivity(), View.OnClickListener, RefreshableView {
    private val presenter by lazy { PhonePresenter() }
    private var timer: CodeCountDownTimer? = null


    init {
        // This runs during construction, so the lazy presenter is created and attached before any
        // lifecycle callback.
        presenter.attachView(this)
    }

    override fun showRetry() {
        Sp.phone = findViewById<EditText>(R.id.edtPhone).text.toString()
        finish()
    }

    override fun showError() {
        timer?.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    override fun getTitleText(): String {
        return getString(R.string.setting_change_phone)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.tvSave).setDebounceClickListener(this)
        findViewById<TextView>(R.id.getCode).setDebounceClickListener(this)
    }

    override fun initView() {
        super.initView()
        // The timer counts down 60000 ms in 1000 ms steps on the getCode view, which gives 60
        // ticks.
        timer = CodeCountDownTimer(60000, 1000, findViewById(R.id.getCode), true)
        timer!!.setSendAgainMode(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSave -> {
                val phone = findViewById<EditText>(R.id.edtPhone).text.toString()
                val code = findViewById<EditText>(R.id.edtCode).text.toString()
                presenter.changePhone(phone, code)
            }
            R.id.getCode -> {
                val phone = findViewById<EditText>(R.id.edtPhone).text.toString()
                presenter.sendSmsCode(phone, 2)
            }
        }
    }
}
