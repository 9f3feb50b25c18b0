/*
 * Shows a payment-retention screen built from the JSON "payRetention" extra, then takes the user
 * through a second payment attempt or closes. The right button asks PaymentPresenter for an Alipay
 * order, and the presenter calls back into showOrder. showOrder records the order number, payment
 * method and start time, reports event 14, and then starts WeChat Pay, the Alipay app through its
 * URL scheme, or the Alipay SDK on a background thread. The SDK result comes back through
 * payHandler, which posts a PayEvent and finishes. onEventWithData and grantVip report event 15
 * using the state that showOrder saved.
 */
package com.garvivex.learneasy.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import org.greenrobot.eventbus.EventBus
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.OrderEntity
import com.garvivex.learneasy.entity.PayRetention
import com.garvivex.learneasy.entity.ProductV2Entity
import com.garvivex.learneasy.entity.WxPayParam
import com.garvivex.learneasy.utils.ActionManager
import com.garvivex.learneasy.utils.NewTrackReporter
import app.view.CentreOrderView
import event.PayEvent
import com.alibaba.fastjson.JSON
import app.presenter.PaymentPresenter
import app.learn.WxPayClient
import java.net.URLEncoder

class PayWanliuActivity : LnBaseActivity(), CentreOrderView {

    /**
     * Stays null until showOrder runs, so any result reported before an order gives a duration of
     * 0.
     */
    private var startTime: Long? = null
    private var orderNo: String? = null
    private var paymentMethod: String? = null

    /**
     * payV2 blocks until the Alipay flow ends, so it runs off the main thread and its result
     * returns to the UI thread through payHandler.
     */
    private fun startAlipay(alipayOrder: String) {
        Thread(Runnable {
            runAlipayPay(this, alipayOrder)
        }).start()
    }

    /**
     * The map that payV2 returns carries "resultStatus", which payHandler reads after it is sent
     * back as msg.obj.
     */
    private fun runAlipayPay(activity: PayWanliuActivity, alipayOrder: String) {
        val alipay = PayTask(activity)
        val result = alipay.payV2(alipayOrder, true)
        val msg = android.os.Message()
        msg.what = payResultWhat
        msg.obj = result
        payHandler.sendMessage(msg)
    }

    /**
     * showOrder appends the URL-encoded order string as the value of sign_params to build the deep
     * link for period payments.
     */
    var alipayScheme =
        "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params="

    /**
     * The message code attached to every Alipay result sent to payHandler.
     */
    private val payResultWhat = 1

    // Receives the Alipay SDK result posted from the pay thread
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val payResult = msg.obj as HashMap<String, String>
            // "9000" posts PayEvent(1002). Any other status posts PayEvent(1005) with "cancel" for
            // "6001" and "fail" otherwise, so "4000" gives "fail", and also shows a failure toast.
            if ("9000" == payResult["resultStatus"]) {
                EventBus.getDefault().post(PayEvent(1002))
            } else {
                EventBus.getDefault().post(
                    PayEvent(
                        1005,
                        when (payResult["resultStatus"]) {
                            "6001" -> "cancel"
                            else -> "fail"
                        }
                    )
                )
                showToast(this@PayWanliuActivity, "支付失败")
            }
            // The screen closes after every Alipay SDK result, whether it succeeded or not.
            finish()
        }
    }

    /**
     * Lazy, but the init block below reads it at construction, so the presenter exists and has
     * this view attached before any callback arrives.
     */
    private val mPresenter by lazy { PaymentPresenter() }

    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_wanliu
    }

    override fun getTitleText(): String? {
        return ""
    }

    /**
     * Left empty because this screen never shows a product list.
     */
    override fun showProductList(productList: ProductV2Entity) {

    }

    override fun initView() {
        super.initView()

        val retentionStr = intent.getStringExtra("payRetention")
        // If parsing returns null, the !! on the next line throws before any view is set up.
        val retention = JSON.parseObject(retentionStr, PayRetention::class.java)
        Glide.with(this).load(retention!!.img.imgUrl).into(findViewById<ImageView>(R.id.background))

        findViewById<View>(R.id.view_1).setOnClickListener {
            onLeftButtonClick(retention, this, it)
        }
        findViewById<View>(R.id.view_2).setOnClickListener {
            onRightButtonClick(this, retention, it)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(this, it) }
    }


    /**
     * The action is tracked and opened only when retention.action is non-null. The screen finishes
     * in both cases.
     */
    private fun onLeftButtonClick(
        retention: PayRetention,
        activity: PayWanliuActivity,
        view: View
    ) {
        retention.action?.let {
            TrackEventUtil.onTrack(activity, "Payment_group")
            ActionManager.openAction(activity, it)
        }
        activity.finish()
    }


    /**
     * Requests a one-off Alipay order (periodPayment false) for the retention product. The screen
     * stays open until showOrder and the Alipay result handle it.
     */
    private fun onRightButtonClick(
        activity: PayWanliuActivity,
        retention: PayRetention,
        view: View
    ) {
        TrackEventUtil.onTrack(activity, "Payment_again")
        activity.mPresenter.requestAlipayOrder(
            retention.productId,
            "alipay",
            false
        )
    }

    private fun onCloseClick(activity: PayWanliuActivity, view: View?) {
        activity.finish()
    }

    private fun reportTrack(eventType: Int, extras: Map<String, Any?>) {
        NewTrackReporter.track(eventType, extras)
    }

    /**
     * The duration is measured from the last showOrder. A startTime of 1000 and a current time of
     * 4500 give 3500 ms.
     */
    private fun reportPayResult(status: String, failReason: String) {
        val durationMs = startTime?.let { System.currentTimeMillis() - it } ?: 0L
        // 15: payment result event
        reportTrack(
            15, mapOf(
                "durationMs" to durationMs.toInt(),
                "status" to status,
                "failReason" to failReason,
                "orderNo" to orderNo,
                "paymentMethod" to paymentMethod
            )
        )
    }

    override fun onEventWithData(data: Any?) {
        // Data that is not a String counts as "fail". "cancel" is reported with failReason "-2",
        // and any other status uses itself as the reason, so "fail" gives "fail".
        val result = data as? String ?: "fail"
        reportPayResult(result, if (result == "cancel") "-2" else result)
    }

    /**
     * Success is reported with an empty fail reason, using the order number and method saved in
     * showOrder.
     */
    override fun grantVip() {
        super.grantVip()
        reportPayResult("success", "")
    }

    override fun showOrder(orderEntity: OrderEntity, periodPayment: Boolean) {
        orderNo = orderEntity.orderNo
        // A null or empty alipayOrderStr means WeChat Pay. The same test chooses the branch
        // further down.
        paymentMethod = if (TextUtils.isEmpty(orderEntity.alipayOrderStr)) "wxpay" else "alipay"
        // Reset on every order, so a retry measures its duration from the new order.
        startTime = System.currentTimeMillis()
        // 14: payment start event
        reportTrack(
            14, mapOf(
                "orderNo" to orderNo,
                "paymentMethod" to paymentMethod
            )
        )
        if (TextUtils.isEmpty(orderEntity.alipayOrderStr)) {
            startWxPay(orderEntity.wxpayParam)
        } else {
            if (periodPayment) {
                // Period payments are signed in the Alipay app through its URL scheme
                val intent = Intent("android.intent.action.VIEW")
                // Encoding keeps the "&" and "=" characters inside the order string from breaking
                // the query of the scheme URL.
                intent.data = Uri.parse(
                    alipayScheme + URLEncoder.encode(
                        orderEntity.alipayOrderStr,
                        "utf-8"
                    )
                )
                // If no app handles the alipays scheme, startActivity throws and a toast asks the
                // user to install the Alipay client.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    showToast(this, "请先安装支付宝客户端")
                }
            } else {
                startAlipay(orderEntity.alipayOrderStr)
            }
        }
    }

    /**
     * The client is built from the server's WeChat parameters, and register receives this activity
     * and the same appId.
     */
    private fun startWxPay(wxPayParam: WxPayParam) {
        val builder = WxPayClient.Builder()
            .setAppId(wxPayParam.appId)
            .setPrepayId(wxPayParam.prepayId)
            .setPartnerId("YOUR_WX_PARTNER_ID")
            .setPackageValue(wxPayParam.packageValue)
            .setTimeStamp(wxPayParam.timeStamp)
            .setSign(wxPayParam.sign)
            .setNonceStr(wxPayParam.nonceStr)
            .build()
        builder.register(this, wxPayParam.appId)
    }
}
