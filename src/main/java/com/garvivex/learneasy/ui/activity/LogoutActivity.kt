/*
 * Shows a logout screen whose single button opens a confirmation dialog; confirming calls the
 * presenter's logout. When the presenter reports back through showReload, the stored user info is
 * cleared and MainActivity is started.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View
import android.widget.TextView
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.utils.setDebounceClickListener
import app.dialog.DialogCallback
import app.dialog.showRedContentDialog
import app.presenter.LogoutPresenter
import app.view.ReloadView
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class LogoutActivity : LnBaseActivity(), ReloadView, View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_log_out;
    }

    override fun getTitleText(): String {
        return getString(R.string.setting_log_out)
    }

    private val mPresenter by lazy {
        LogoutPresenter()
    }

    /**
     * Runs during construction, so touching mPresenter here creates the lazy presenter and
     * attaches this view before any lifecycle callback, letting the logout result reach
     * showReload.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * The presenter's callback after logout; Sp is cleared before MainActivity starts, so the next
     * screen sees no saved user info.
     */
    override fun showReload() {
        Sp.cleanUseInfo()
        startActivity<MainActivity>()
    }

    override fun initEvent() {
        super.initEvent()
        find<TextView>(R.id.tvLogout).setDebounceClickListener(this)
    }

    override fun onClick(v: View?) {
        val title = getString(R.string.log_out_confirm);
        val content = getString(R.string.log_out_content);
        val cancel = getString(R.string.log_out_cancel);
        val oklogout = getString(R.string.log_out_ok);
        showRedContentDialog(title, content, cancel, oklogout, object : DialogCallback {
            // Cancelling only lets the dialog close; no request is sent.
            override fun onCancel() {
            }

            override fun onConfirm() {
                mPresenter.logout()
            }
        })
    }
}
