/*
 * Activity that shows the problem list layout with an empty title and adds nothing to the base
 * class's data setup.
 */
package com.garvivex.learneasy.ui.activity

import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity

class ProblemListActivity : LnBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_problem_list
    }

    override fun getTitleText()="" //自定义标题

    override fun initData() {
        //这个activity有父类base提供模板，只需在这个方法实现自己的初始化即可
        super.initData()
    }


}
