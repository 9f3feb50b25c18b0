/*
 * Upgrade screen whose confirm button requests an Alipay order and reports tracking events around
 * the payment. The flow runs from the confirm click to the presenter's order request, then to
 * showOrder, then to a background PayTask. A handler on the main thread then posts a PayEvent and
 * finishes the activity. orderNo, paymentMethod and payStartTime are written in showOrder and read
 * by reportPayResult. A result reported before any order arrives therefore carries nulls and a
 * zero duration.
 */
package com.garvivex.learneasy.ui.activity

import android.os.Handler
import android.os.Message
import android.widget.TextView
import app.presenter.PaymentPresenter
import app.view.CentreOrderView
import org.greenrobot.eventbus.EventBus
import com.alipay.sdk.app.PayTask
import com.garvivex.common.utils.Sp
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.OrderEntity
import com.garvivex.learneasy.entity.ProductV2Entity
import com.garvivex.learneasy.utils.NewTrackReporter
import event.PayEvent

class ZhongshenActivity : LnBaseActivity(), CentreOrderView {

    private val presenter: PaymentPresenter by lazy { PaymentPresenter() }

    /** 订单信息（orderNo、paymentMethod） */
    var orderNo: String? = null
    /**
     * Null until showOrder runs.
     */
    var paymentMethod: String? = null
    /** 支付开始时间 */
    var payStartTime: Long? = null

    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zhongshen
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        // The button label comes from stored text, and the same text is parsed for priceDiff when
        // the button is clicked.
        findViewById<TextView>(R.id.confirm).text = Sp.vipLimitUpgrade
        intent.getStringExtra("message")?.let {
            findViewById<TextView>(R.id.tv_message).text = it
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // 升级点击 - 终身精练版 → 终身会员
            val upgradeText = Sp.vipLimitUpgrade
            NewTrackReporter.track(17, mapOf(
                "fromPlan" to "精练版终身会员",
                "toPlan" to "终身会员",
                "priceDiff" to upgradeText.replace(Regex("[^0-9.]"), "").ifEmpty { null }
            ))
            // The order comes back asynchronously in showOrder.
            presenter.requestAlipayOrder(19, "alipay", false)
        }
    }

    override fun showProductList(productList: ProductV2Entity) {

    }

    override fun showOrder(orderEntity: OrderEntity, periodPayment: Boolean) {
        orderNo = orderEntity.orderNo
        paymentMethod = "alipay"
        // Marks the start time used to compute durationMs in reportPayResult.
        payStartTime = System.currentTimeMillis()
        NewTrackReporter.track(14, mapOf(
            "orderNo" to orderNo,
            "paymentMethod" to paymentMethod
        ))
        startAlipayPay(orderEntity.alipayOrderStr)
    }

    override fun grantVip() {
        Sp.vipLimit = false
        // 支付成功
        reportPayResult("success", "")
    }

    override fun onEventWithData(data: Any?) {
        // Data that is not a String counts as "fail". A "cancel" result is reported with reason
        // "-2", and any other result uses its own text as the reason.
        val result = data as? String ?: "fail"
        val failReason = if (result == "cancel") "-2" else result
        reportPayResult(result, failReason)
    }

    private fun reportPayResult(status: String, failReason: String) {
        // With no start time the duration is 0. A start 2500 ms earlier reports 2500.
        val durationMs = if (payStartTime != null) System.currentTimeMillis() - payStartTime!! else 0L
        NewTrackReporter.track(15, mapOf(
            "durationMs" to durationMs.toInt(),
            "status" to status,
            "failReason" to failReason,
            "orderNo" to orderNo,
            "paymentMethod" to paymentMethod
        ))
    }

    private fun startAlipayPay(alipayOrder: String) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread and passes its
        // result map to payHandler.
        Thread {
            val payTask = PayTask(this)
            val resultV2 = payTask.payV2(alipayOrder, true)
            val msg = Message()
            msg.what = payResultWhat
            msg.obj = resultV2
            payHandler.sendMessage(msg)
        }.start()
    }

    private val payResultWhat = 1
    /**
     * Created during construction with no Looper argument, so it handles messages on the thread
     * that built the activity.
     */
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val result = msg.obj as HashMap<String, String>
            val resultStatus = result["resultStatus"]
            // "9000" posts PayEvent 1002. Any other status posts 1005, with "cancel" for "6001"
            // and "fail" otherwise, and shows a toast. The activity finishes in every case.
            if (resultStatus == "9000") {
                EventBus.getDefault().post(PayEvent(1002))
            } else {
                val fail: String = result["resultStatus"] ?: ""
                EventBus.getDefault().post(PayEvent(1005, if (fail == "6001") "cancel" else "fail"))
                showToast(this@ZhongshenActivity, "支付失败")
            }
            finish()
        }
    }
}
