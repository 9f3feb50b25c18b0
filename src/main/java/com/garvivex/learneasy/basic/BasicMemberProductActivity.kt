/*
 * After a product is chosen, the flow runs pay, then createOrder, then startPay. startPay branches
 * three ways on the order: a WeChat order whose result comes back as a PayEvent, an Alipay
 * subscription handed to the Alipay app, or a one-off Alipay payment run on a worker thread. The
 * paying flag blocks a second order until one of these paths ends, and every success path goes
 * through checkMembership.
 */
package com.garvivex.learneasy.basic

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.learn.WxPayClient
import com.alipay.sdk.app.PayTask
import com.garvivex.common.utils.Sp
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.BasicProductEntity
import com.garvivex.learneasy.entity.OrderEntity
import com.garvivex.learneasy.ui.activity.LnWebViewActivity
import com.garvivex.common.view.clickNoRepeat
import event.PayEvent
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.net.URLEncoder

/**
 * 基础会员收银台: lists the basic-member products, creates the order and pays with Alipay or
 * WeChat. Membership is read back from the server (myCentre) after payment, never set here.
 */
class BasicMemberProductActivity : LnBaseActivity() {

    /**
     * Holds the non-null products from the server; selected is an index into this list.
     */
    private var products: List<BasicProductEntity> = emptyList()
    private var selected = 0
    /**
     * True pays with Alipay and false with WeChat; createOrder receives it as "alipay" or "wxpay".
     */
    private var alipay = true
    private var agreed = false
    /**
     * Set before an order is created and cleared when that attempt ends: a failed order, leaving
     * for the Alipay app, a failed payment or the membership check.
     */
    private var paying = false

    override fun getLayoutId(): Int = R.layout.activity_basic_member_product

    override fun getTitleText(): String = ""

    override fun hasToolbar(): Boolean = false

    override fun initView() {
        super.initView()
        showLoading()
        BasicMemberRepo.fetchProductList(this) { list ->
            if (isFinishing) return@fetchProductList
            dismissLoading()
            // A null list becomes an empty one; then no product is selected, and pay() returns at
            // its first check.
            products = list?.filterNotNull().orEmpty()
            if (products.isEmpty()) showToast("暂无可购买的会员") else selectProduct(0)
        }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.ivClose).clickNoRepeat { finish() }
        findViewById<LinearLayout>(R.id.groupPay1).clickNoRepeat { alipay = true; refreshPay() }
        findViewById<LinearLayout>(R.id.groupPay2).clickNoRepeat { alipay = false; refreshPay() }
        findViewById<ImageView>(R.id.ivCheck).clickNoRepeat {
            agreed = !agreed
            (it as ImageView).setImageResource(if (agreed) R.mipmap.ic_src_pay_check else R.mipmap.ic_src_pay_uncheck)
        }
        findViewById<TextView>(R.id.tvDesc).clickNoRepeat {
            startActivity<LnWebViewActivity>("url" to "https://h5.app.example/h5/agreement/membership-service.html", "title" to "会员服务协议")
        }
        findViewById<TextView>(R.id.tvConfirm).clickNoRepeat { pay() }
    }

    private fun selectProduct(index: Int) {
        // Every option view is rebuilt on each selection, so only the tapped index gets the
        // selected background.
        selected = index
        val list = findViewById<LinearLayout>(R.id.llOption)
        list.removeAllViews()
        products.forEachIndexed { i, p ->
            list.addView(TextView(this).apply {
                text = "${p.productName.orEmpty()}  ¥${p.nowPrice.orEmpty()}" + (p.priceRemark?.let { "\n$it" } ?: "")
                gravity = Gravity.CENTER_VERTICAL
                setPadding(40, 30, 40, 30)
                setBackgroundResource(if (i == index) R.drawable.bg_uvp_option_selected_v2 else R.color.white)
                clickNoRepeat { selectProduct(i) }
            })
        }
        val p = products[index]
        findViewById<LinearLayout>(R.id.groupPay1).visibility = if (p.supportsAlipay) LinearLayout.VISIBLE else LinearLayout.GONE
        findViewById<LinearLayout>(R.id.groupPay2).visibility = if (p.supportsWepay) LinearLayout.VISIBLE else LinearLayout.GONE
        // Each selection resets the payment method: Alipay if the product supports it, otherwise
        // WeChat.
        alipay = p.supportsAlipay
        refreshPay()
    }

    private fun refreshPay() {
        findViewById<ImageView>(R.id.ivPay1).setImageResource(if (alipay) R.mipmap.ic_src_pay_check else R.mipmap.ic_src_pay_uncheck)
        findViewById<ImageView>(R.id.ivPay2).setImageResource(if (alipay) R.mipmap.ic_src_pay_uncheck else R.mipmap.ic_src_pay_check)
    }

    private fun pay() {
        val product = products.getOrNull(selected) ?: return
        val productId = product.productId ?: return
        if (!agreed) {
            showToast("请先阅读并同意会员服务协议")
            return
        }
        // The agreement is checked before this guard, so a tap without agreement still shows its
        // toast even while a payment runs.
        if (paying) return
        paying = true
        showLoading()
        BasicMemberRepo.createOrder(this, productId, if (alipay) "alipay" else "wxpay") { order, message ->
            if (isFinishing) return@createOrder
            dismissLoading()
            if (order == null) {
                paying = false
                showToast(message ?: "下单失败，请重试")
            } else {
                // A null periodPayment counts as a one-off payment.
                startPay(order, product.periodPayment == true)
            }
        }
    }

    private fun startPay(order: OrderEntity, periodPayment: Boolean) {
        val orderStr = order.alipayOrderStr
        if (orderStr.isEmpty()) {
            // An empty Alipay string means a WeChat order; its result comes back as a PayEvent.
            val p = order.wxpayParam
            WxPayClient.Builder().setAppId(p.appId).setPrepayId(p.prepayId).setPartnerId("YOUR_WX_PARTNER_ID")
                .setPackageValue(p.packageValue).setTimeStamp(p.timeStamp).setSign(p.sign).setNonceStr(p.nonceStr)
                .build().register(this, p.appId)
        } else if (periodPayment) {
            // Subscriptions are signed in the Alipay client.
            paying = false
            try {
                // The order string is URL-encoded into the Alipay app's launch link. This screen
                // then finishes without waiting for a result; if no app takes the link, the screen
                // stays open and shows the install hint.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=${URLEncoder.encode(orderStr, "utf-8")}")))
                finish()
            } catch (e: Exception) {
                showToast("请先安装支付宝客户端")
            }
        } else {
            Thread {
                // payV2 blocks until the Alipay flow ends, hence the worker thread; a resultStatus
                // other than "9000", or none at all, is treated as failure.
                val status = PayTask(this).payV2(orderStr, true)["resultStatus"]
                runOnUiThread { if (status == "9000") checkMembership() else onPayFailed() }
            }.start()
        }
    }

    /** The server says whether the payment made the user a member. */
    private fun checkMembership() {
        showLoading()
        BasicMemberRepo.fetchMyCentre(this) { isVip, _ ->
            if (isFinishing) return@fetchMyCentre
            dismissLoading()
            // Cleared whatever the answer, so a user who is not yet a member can pay again.
            paying = false
            if (isVip) {
                // Every registered LnBaseActivity receives this event, this screen included
                // through grantVip.
                EventBus.getDefault().post(PayEvent(1002))
                finish()
            } else {
                showToast("支付结果确认中，请稍后查看")
            }
        }
    }

    private fun onPayFailed() {
        paying = false
        showToast("支付失败")
    }

    /**
     * Runs for any PayEvent 1002, including a WeChat success; if Sp.vip already shows membership,
     * the screen just closes.
     */
    override fun grantVip() {
        super.grantVip()
        // A WeChat success arrives here too; the member state is finally the server's (Sp.vip is
        // written from myCentre).
        if (Sp.vip) finish() else checkMembership()
    }

    override fun onEventWithData(data: Any?) {
        // Both kinds of unfinished payment, with or without a reason, end the attempt the same
        // way.
        onPayFailed()
    }

    override fun onEventRetry() {
        onPayFailed()
    }
}
