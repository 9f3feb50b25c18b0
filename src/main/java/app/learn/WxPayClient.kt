/*
 * Builds a WeChat Pay request from values gathered in a Builder and sends it through the WeChat
 * open SDK. Callers chain the setters and call build, then call register. register creates and
 * registers the IWXAPI for the given app id. It then starts a background thread that copies the
 * builder's fields into a PayReq and sends it.
 */
package app.learn

import android.content.Context
import android.util.Log

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Only Builder.build can create an instance, because the constructor is private.
 */
class WxPayClient private constructor(builder: Builder) {
    private val builder: Builder
    /**
     * Set only by register, and sendReq is skipped while it is still null.
     */
    private var api: IWXAPI? = null

    /**
     * Each call creates a new IWXAPI and sends a new payment request, so two calls send two
     * requests.
     */
    fun register(context: Context?, appId: String?) {
        //注册微信
        api = WXAPIFactory.createWXAPI(context, appId, true)
        api?.registerApp(appId)
        //启动线程请求微信支付
        val myThread: Thread = object : Thread() {
            override fun run() {
                val payReq = PayReq()
                payReq.appId = builder.getAppId() //微信支付平台APPID
                payReq.partnerId = builder.getPartnerId() //商户号
                payReq.prepayId = builder.getPrepayId() //预支付ID
                payReq.packageValue = "Sign=WXPay" //支付包参数
                payReq.nonceStr = builder.getNonceStr() //随机字符串
                payReq.timeStamp = builder.getTimeStamp() //时间戳
                payReq.sign = builder.getSign() //签名
                Log.e("WxPay", "run: " + payReq.appId + payReq.nonceStr)
                api?.sendReq(payReq)
            }
        }
        myThread.start()
    }

    /**
     * Mutable holder for the payment fields. Every field defaults to null, and each setter returns
     * the same builder for chaining.
     */
    class Builder {
        fun getAppId(): String? {
            return appId
        }

        fun getPartnerId(): String? {
            return partnerId
        }

        fun getPrepayId(): String? {
            return prepayId
        }

        fun getNonceStr(): String? {
            return nonceStr
        }

        fun getTimeStamp(): String? {
            return timeStamp
        }

        fun getSign(): String? {
            return sign
        }

        private var appId //微信appId
                : String? = null
        private var partnerId //商户号
                : String? = null
        private var prepayId //预支付ID
                : String? = null
        private var packageValue //微信支付参数
                : String? = null
        private var nonceStr //随机串
                : String? = null
        private var timeStamp //时间戳
                : String? = null
        private var sign //签名sign
                : String? = null

        fun setAppId(appId: String?): Builder {
            this.appId = appId
            return this
        }

        fun setPartnerId(partnerId: String?): Builder {
            this.partnerId = partnerId
            return this
        }

        fun setPrepayId(prepayId: String?): Builder {
            this.prepayId = prepayId
            return this
        }

        fun setPackageValue(packageValue: String?): Builder {
            this.packageValue = packageValue
            return this
        }

        fun setNonceStr(nonceStr: String?): Builder {
            this.nonceStr = nonceStr
            return this
        }

        fun setTimeStamp(timeStamp: String?): Builder {
            this.timeStamp = timeStamp
            return this
        }

        fun setSign(sign: String?): Builder {
            this.sign = sign
            return this
        }

        /**
         * The new client keeps this builder object itself, not a copy of its values.
         */
        fun build(): WxPayClient {
            return WxPayClient(this)
        }
    }

    init {
        this.builder = builder
    }
}
