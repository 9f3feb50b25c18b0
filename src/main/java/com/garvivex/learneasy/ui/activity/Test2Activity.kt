/*
 * Shows the ln_activity_test2 layout with an empty title and adds nothing to the base activity's
 * initView.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity

class Test2Activity : LnBaseActivity() {

    override fun getLayoutId(): Int = R.layout.ln_activity_test2

    override fun initView() {
        super.initView()


    }

    override fun getTitleText(): String = ""

}
