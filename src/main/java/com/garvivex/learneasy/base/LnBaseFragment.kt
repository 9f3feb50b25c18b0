package com.garvivex.learneasy.base

import com.garvivex.common.base.BaseFragment
import com.garvivex.common.view.showToast

/** The app's tab pages: BaseFragment that can reload and is told when it shows. */
abstract class LnBaseFragment : BaseFragment() {

    open fun onReload() {}

    /** Shows the server's message; pages that handle an error themselves override this. */
    override fun bizError(message: String, code: Int) {
        if (message.isNotEmpty()) context?.showToast(message)
    }

    /** The page has come into view (resumed while shown, or shown again). */
    open fun onFragmentVisible() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) onFragmentVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) onFragmentVisible()
    }
}
