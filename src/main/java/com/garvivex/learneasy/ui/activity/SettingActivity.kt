/*
 * Shows the settings screen, where four rows each open another activity and the sign-out button
 * raises a popup dialog. The dialog's onCancel callback clears the stored user info and starts
 * MainActivity. If the knowledge-recommend flag was not set before that clear, it also posts a
 * PayEvent carrying 1003 on the default EventBus half a second later, from the main looper.
 */
package com.garvivex.learneasy.ui.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.utils.setDebounceClickListener
import app.dialog.DialogCallback
import app.dialog.showPopupDialog
import event.PayEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.startActivity

class SettingActivity : LnBaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.profile_setting_text)
    }

    /**
     * All five views share this activity as their listener, so onClick tells them apart by view
     * id.
     */
    override fun initEvent() {
        super.initEvent()
        ttlJubao.setDebounceClickListener(this)
        ttlPersonal.setDebounceClickListener(this)
        ttlPermission.setDebounceClickListener(this)
        ttlLogout.setDebounceClickListener(this)
        btnSignOut.setDebounceClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ttlJubao -> startActivity<JubaoActivity>()
            R.id.ttlPersonal -> startActivity<PersonalActivity>()
            R.id.ttlPermission -> startActivity<PermissionManagerActivity>()
            R.id.ttlLogout -> startActivity<LogoutActivity>()
            R.id.btnSignOut -> {
                showPopupDialog(
                    getString(R.string.setting_confirm_sign_out),
                    getString(R.string.dialog_camera_cancel),
                    getString(R.string.dialog_camera_confirm),
                    0,
                    null,
                    object : DialogCallback {
                        override fun onConfirm() {

                        }
                        override fun onCancel() {
                            // The flag is captured before cleanUseInfo runs, so the branch below
                            // uses it as it stood before the clear.
                            val knowledgeRecommend: Boolean = Sp.showsKnowledgeRecommend
                            Sp.cleanUseInfo()
                            startActivity<MainActivity>()
                            if (knowledgeRecommend) {
                                return
                            }
                            // This is posted on the main looper, so the event goes out on the UI
                            // thread 500 ms after MainActivity is started, not at once.
                            Handler(Looper.getMainLooper()).postDelayed({
                                postRestartEvent()
                            }, 500L)
                        }
                    }
                )
            }
        }
    }

    /**
     * The 1003 code is passed through unchanged inside the PayEvent, and any subscriber on the
     * default EventBus receives it.
     */
    private fun postRestartEvent() {
        EventBus.getDefault().post(PayEvent(1003))
    }

}
