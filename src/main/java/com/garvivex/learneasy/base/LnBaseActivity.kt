package com.garvivex.learneasy.base

import android.os.Bundle
import com.garvivex.common.base.BaseActivity
import com.garvivex.common.view.showToast
import event.PayEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The app's screens: BaseActivity that receives PayEvents and hands each to its hook. */
abstract class LnBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        when (event.code) {
            1001 -> onEventRefresh()
            1002 -> {
                grantVip()
                onPurchaseSuccess()
            }
            1003 -> onEventUpdate()
            1004 -> onEventTask()
            1005 -> if (event.data != null) onEventWithData(event.data) else onEventRetry()
        }
    }

    /** Logged in (1001). */
    open fun onEventRefresh() {}

    /** Paid (1002). */
    open fun grantVip() {}

    /** Paid (1002), after [grantVip]. */
    open fun onPurchaseSuccess() {}

    /** Member mode or tabs changed (1003). */
    open fun onEventUpdate() {}

    /** Go to the wrong-question tab (1004). */
    open fun onEventTask() {}

    /** Payment not completed (1005), with "cancel" or "fail". */
    open fun onEventWithData(data: Any?) {}

    /** Payment not completed (1005) without a reason. */
    open fun onEventRetry() {}

    open fun onReload() {}

    /** Shows the server's message; screens that handle an error themselves override this. */
    override fun bizError(message: String, code: Int) {
        if (message.isNotEmpty()) showToast(message)
    }
}
