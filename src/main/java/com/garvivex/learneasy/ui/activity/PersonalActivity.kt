/*
 * Offers two settings rows that open the phone-binding and nickname-change screens. onResume fills
 * each row's right-hand text from Sp, so a value changed in those screens shows when the user
 * returns.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.TextTextArrowLayout
import org.jetbrains.anko.startActivity

class PersonalActivity : LnBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_personal
    }

    override fun getTitleText(): String? {
        return resources.getString(R.string.setting_personal_text)
    }

    /**
     * Debounced listeners stop a quick double tap from opening the target screen twice.
     */
    override fun initEvent() {
        super.initEvent()
        findViewById<TextTextArrowLayout>(R.id.ttlBindPhone).setDebounceClickListener {
            openBindPhone()
        }

        findViewById<TextTextArrowLayout>(R.id.ttlChangeNickName).setDebounceClickListener {
            openChangeNickName()
        }
    }

    private fun openChangeNickName() {
        startActivity<ChangeNickNameActivity>()
    }

    private fun openBindPhone() {
        startActivity<ChangePhoneActivity>()
    }

    /**
     * The rows are refreshed here rather than once in initView, so edits made in the child screens
     * appear on return.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextTextArrowLayout>(R.id.ttlChangeNickName).setRightName(Sp.username)
        findViewById<TextTextArrowLayout>(R.id.ttlBindPhone).setRightName(Sp.phone)
    }
}
