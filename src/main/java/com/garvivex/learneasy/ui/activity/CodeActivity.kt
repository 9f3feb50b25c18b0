/*
 * Takes a redemption code from the user and sends it to the presenter to be checked, closing the
 * screen when the presenter reports success.
 */
package com.garvivex.learneasy.ui.activity

import app.presenter.CodePresenter
import app.view.CodeView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.CodeEntity
import kotlinx.android.synthetic.main.activity_code.*

class CodeActivity : LnBaseActivity(), CodeView {
    private val presenter by lazy {
        CodePresenter()
    }

    init {
        // This attaches during construction, so the lazy presenter exists before initView wires up
        // the save button.
        presenter.attachView(this)
    }

    // The server's description is shown in every case, but the screen closes only when result is
    // true, so a rejected code stays in the field for another try.
    override fun showCode(codeEntity: CodeEntity) {
        showToast(codeEntity.resultDesc)
        if (codeEntity.result) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code
    }

    override fun getTitleText(): String {
        return "兑换码"
    }

    override fun initView() {
        super.initView()
        tvSave.setOnClickListener {
            val edtCode = edtCode.text.toString()
            // When StringUtils.isEmpty holds for the input, a prompt is shown and no request is sent.
            if (StringUtils.isEmpty(edtCode)) {
                ToastUtils.showShort("请输入兑换码")
                return@setOnClickListener
            }
            presenter.verifyCode(edtCode)
        }
    }
}
