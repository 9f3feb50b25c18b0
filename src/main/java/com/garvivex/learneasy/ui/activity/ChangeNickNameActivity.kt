/*
 * Lets the user edit their nickname. The field is prefilled from Sp.username. Save rejects empty
 * input with a toast and otherwise asks NickNamePresenter to change the nickname. The presenter's
 * showEmpty callback then stores the field's text back into Sp.username and closes the screen.
 */
package com.garvivex.learneasy.ui.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.garvivex.common.utils.Sp
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.utils.setDebounceClickListener
import app.presenter.NickNamePresenter
import app.view.EmptyStateView

class ChangeNickNameActivity : LnBaseActivity(), EmptyStateView {

    private val presenter: NickNamePresenter by lazy {
        NickNamePresenter()
    }

    init {
        // Attaches during construction so that the presenter's callbacks reach this activity.
        presenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_change_nickname

    override fun getTitleText() = getString(R.string.change_nickname_title)

    override fun initEvent() {
        super.initEvent()
        findViewById<EditText>(R.id.edtNickName).setText(Sp.username)
        findViewById<TextView>(R.id.tvSave).setDebounceClickListener({
            val nickname = findViewById<EditText>(R.id.edtNickName).text.toString()
            if (TextUtils.isEmpty(nickname)) {
                showToast(getString(R.string.pls_input_nickname))
                return@setDebounceClickListener
            }
            presenter.changeNickName(nickname)
        })
    }

    override fun showEmpty() {
        // Saves whatever the field holds when the callback arrives, which is read again from the
        // view rather than passed in by the presenter.
        Sp.username = findViewById<EditText>(R.id.edtNickName).text.toString()
        finish()
    }
}
