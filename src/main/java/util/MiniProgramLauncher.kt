/*
 * Starts WeChat mini programs and customer-service chats through the WeChat OpenSDK. Both calls go
 * through apiOf, which shows a toast and stops when WeChat is not installed and otherwise
 * registers the app id before any request is sent.
 */
package util

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Opens WeChat mini programs and WeChat customer-service chats through the OpenSDK. */
object MiniProgramLauncher {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    /** miniprogramType: 0 release, 1 test, 2 preview (WXLaunchMiniProgram.Req). */
    fun openMiniProgram(context: Context, path: String, userName: String, miniprogramType: Int) {
        val api = apiOf(context, APP_ID) ?: return
        api.sendReq(WXLaunchMiniProgram.Req().apply {
            this.userName = userName
            this.path = path
            this.miniprogramType = miniprogramType
        })
    }

    /** url is the customer-service link of the WeChat Work account corpId. */
    fun openWechatCustomer(context: Context, appId: String, corpId: String, url: String) {
        val api = apiOf(context, appId) ?: return
        // Older WeChat versions lack the customer-service API, so the user is told to upgrade
        // instead of the request being sent.
        if (api.wxAppSupportAPI < com.tencent.mm.opensdk.constants.Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            ToastUtils.showShort("当前微信版本不支持客服，请升级微信")
            return
        }
        api.sendReq(WXOpenCustomerServiceChat.Req().apply {
            this.corpId = corpId
            this.url = url
        })
    }

    private fun apiOf(context: Context, appId: String): IWXAPI? {
        // The API is created and registered on every call, with the app id passed in, so no client
        // object is kept between calls.
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("请先安装微信")
            return null
        }
        // Registration comes before sendReq, which both callers use right after this returns.
        api.registerApp(appId)
        return api
    }
}
