/*
 * Receives callbacks from the WeChat open SDK. initView and onNewIntent pass the current intent to
 * handleIntent with this activity as handler, and the SDK then calls onResp. Responses of type 2
 * close the screen on success and on failure, and failures log their error code first.
 */
package com.garvivex.learneasy.wxapi

import android.content.Intent
import android.util.Log
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : LnBaseActivity(), IWXAPIEventHandler {
    private var wxApi: IWXAPI? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_wx_entry
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initView() {
        super.initView()
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi?.handleIntent(intent, this)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent instead of the one that
        // started the activity.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(p0: BaseReq?) {

    }

    override fun onResp(baseResp: BaseResp?) {
        // Only errCode 0 counts as success; a null response or any other code goes to the else
        // branch.
        if (baseResp?.errCode != null && baseResp?.errCode == 0) {
            if (baseResp?.type == 2) {
                finish()
            }
        } else {
            if (baseResp?.type == 2) {
                Log.i("WXEntryActivity", ">>>errCode = ${baseResp!!.errCode}")
               finish()
            }
        }
    }
}
