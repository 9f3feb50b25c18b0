/*
 * Fills the two contact rows of this screen with the report email and phone values held in Sp.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.widget.TextTextArrowLayout

class JubaoActivity : LnBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_jubao
    }

    override fun getTitleText(): String? {
        return "举报投诉"
    }

    override fun initView() {
        super.initView()
        // The ?. on tvRightName skips the assignment when that view is null.
        findViewById<TextTextArrowLayout>(R.id.email).tvRightName?.text = Sp.report_email
        findViewById<TextTextArrowLayout>(R.id.kefu).tvRightName?.text = Sp.report_phone
    }
}
