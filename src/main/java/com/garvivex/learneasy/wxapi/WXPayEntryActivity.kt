/*
 * Receives payment results from the WeChat open SDK. initData creates an API object and hands it
 * the launching intent, and the SDK then calls onResp. For responses of type 5, onResp shows a
 * toast and posts a PayEvent on the default EventBus based on the error code. It then closes the
 * product-list and payment activities that AppActivityManager still holds, and finally this
 * screen. Responses of other types leave the screen open.
 */
package com.garvivex.learneasy.wxapi

import android.util.Log
import com.garvivex.common.utils.AppActivityManager
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.ui.activity.AiProductListActivity
import com.garvivex.learneasy.ui.activity.PayWanliuActivity
import com.garvivex.learneasy.ui.activity.ProductListActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import event.PayEvent

class WXPayEntryActivity : LnBaseActivity(), IWXAPIEventHandler {

    override fun getLayoutId(): Int {
        return R.layout.activity_wx_pay_entry
    }

    override fun getTitleText(): String {
        return ""
    }


    override fun initData() {
        super.initData()
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api.handleIntent(intent, this)

    }

    override fun onReq(p0: BaseReq?) {

    }

    override fun onResp(baseResp: BaseResp?) {
        if(baseResp?.type == 5){
            Log.i("wepay", "baseResp.errCode===" + baseResp!!.errCode);
            // Codes other than these three get no toast and no event, but the activities below are
            // still closed.
            when (baseResp!!.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    showToast("支付成功")
                    // Success posts code 1002, while cancel and error both post 1005 and differ
                    // only in the second argument.
                    EventBus.getDefault().post(PayEvent(1002))
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    showToast("支付取消")
                    EventBus.getDefault().post(PayEvent(1005,"cancel"))
                }
                BaseResp.ErrCode.ERR_COMM ->{
                    showToast("支付异常")
                    EventBus.getDefault().post(PayEvent(1005,"fail"))
                }
            }
            // findActivity can return null when that screen is not open, so each finish goes
            // through a safe call.
            val activity = AppActivityManager.instance.findActivity(ProductListActivity::class.java)
            activity?.finish()
            val activity1 = AppActivityManager.instance.findActivity(AiProductListActivity::class.java)
            activity1?.finish()
            val activity2 = AppActivityManager.instance.findActivity(PayWanliuActivity::class.java)
            activity2?.finish()
            finish()
        }
    }
}
