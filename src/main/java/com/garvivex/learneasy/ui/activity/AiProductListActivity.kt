/*
 * Shows four AI chat-time plans loaded through PaymentPresenter, lets the user pick a plan and a
 * payment method, then requests an order and hands it to Alipay or WeChat Pay. initData's
 * loadProductList leads to showProductList, which fills the four plan cards and defaults to the
 * first plan. The click handlers in initEvent then rewrite productId, periodPayment, payMethods
 * and selectedPayMethod, and tvConfirm passes these to requestAlipayOrder. The presenter answers
 * through showOrder, which starts WeChat Pay, an external Alipay link, or the blocking Alipay SDK
 * on a worker thread whose result comes back through payHandler.
 */
package com.garvivex.learneasy.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import app.learn.WxPayClient
import app.presenter.PaymentPresenter
import app.view.CentreOrderView

import org.greenrobot.eventbus.EventBus

import com.alipay.sdk.app.PayTask
import com.garvivex.common.BaseApplication
import com.garvivex.common.utils.Kits
import com.garvivex.common.utils.Sp
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.OrderEntity
import com.garvivex.learneasy.entity.ProductEntity
import com.garvivex.learneasy.entity.ProductV2Entity
import com.garvivex.learneasy.entity.WxPayParam
import com.garvivex.learneasy.utils.NewTrackReporter

import kotlinx.android.synthetic.main.layout_ai_product_list.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.startActivity

import event.PayEvent

import java.net.URLEncoder

/**
 * AI套餐列表页
 */
class AiProductListActivity : LnBaseActivity(), CentreOrderView {

    /**
     * Plan cards in display order; index i here matches productList[i], so the layout and the list
     * must both hold four entries.
     */
    private lateinit var groups: Array<ViewGroup>
    /**
     * selectedIndex starts at 0 because showProductList preselects the first plan; previousIndex
     * only records which card to restore to the plain background.
     */
    private var selectedIndex: Int = 0
    private var previousIndex: Int = 0
    private lateinit var productList: List<ProductEntity>
    private var productId: Int = 0
    private var supportPayMethods: String = ""
    /**
     * Copied from the selected plan and forwarded to requestAlipayOrder; showOrder receives it
     * back to choose between the external Alipay link and the in-app SDK.
     */
    private var periodPayment = false
    /**
     * 0 or 1, matching groupPay1 or groupPay2; it survives plan switches, so it is re-applied when
     * the new plan also offers two methods.
     */
    private var payMethodIndex = 0
    private lateinit var payMethods: List<String>
    /**
     * The method string sent with the order request and, once an order exists, copied into
     * paymentMethod for result tracking.
     */
    private var selectedPayMethod = ""

    /**
     * Set only in showOrder, so payment results reported before any order was created get a
     * duration of 0.
     */
    private var startTime: Long? = null
    private var orderNo: String? = null
    private var paymentMethod: String? = null
    /**
     * Only consulted when the app version equals Sp.android_shenhe_version; it is toggled by the
     * iv_check handler.
     */
    private var agreed = false

    private lateinit var protocolText: SpannableString
    private lateinit var andText: SpannableString
    private lateinit var aidayiText: SpannableString
    /**
     * The URL-encoded order string is appended directly after sign_params, so the value must keep
     * ending with that parameter name.
     */
    private var alipayScheme = "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params="
    private val payMessageWhat = 1

    /**
     * Created on the thread that builds the activity, so the Alipay result posted from the worker
     * thread is handled there, where toasts and finish() can run.
     */
    @SuppressLint("HandlerLeak")
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            @Suppress("UNCHECKED_CAST")
            val result = msg.obj as HashMap<String, String>
            val resultStatus = result["resultStatus"]
            // "9000" is treated as success and announced through EventBus; the success tracking
            // happens later in grantVip, not here.
            if (resultStatus == "9000") {
                EventBus.getDefault().post(PayEvent(1002))
            } else {
                // "6001" is tracked as cancel and any other status as fail; a missing status
                // becomes an empty failReason.
                notifyPayResult(if (resultStatus == "6001") "cancel" else "fail", resultStatus ?: "")
                showToast(this@AiProductListActivity, "支付失败")
            }
            // The page closes after every in-app Alipay result, whether it succeeded or not.
            finish()
        }
    }

    private val presenter by lazy { PaymentPresenter() }

    /**
     * attachView runs during construction, before any lifecycle callback, so presenter callbacks
     * can reach this activity from initData onward.
     */
    init {
        presenter.attachView(this)
    }

    /**
     * payV2 blocks until the payment flow ends, so it must not run on the UI thread.
     */
    private fun payWithAlipay(alipayOrder: String) {
        Thread { runAlipayPay(alipayOrder) }.start()
    }

    private fun runAlipayPay(alipayOrder: String) {
        val alipay = PayTask(this)
        val result = alipay.payV2(alipayOrder, true)
        val msg = Message().apply {
            what = payMessageWhat
            obj = result
        }
        // Passes the raw result map to payHandler, whose handleMessage casts obj back to
        // HashMap<String, String>.
        payHandler.sendMessage(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_ai_product_list
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initData() {
        super.initData()
        // The response arrives in showProductList; until then productList is uninitialized, which
        // the card click guard checks.
        presenter.loadProductList("chat_time")
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initEvent() {
        super.initEvent()
        groups.forEachIndexed { index, viewGroup ->
            viewGroup.setOnClickListener {
                // Ignores taps on the card already selected and taps that arrive before the plan
                // list has loaded.
                if (selectedIndex == index || !::productList.isInitialized) {
                    return@setOnClickListener
                }
                previousIndex = selectedIndex
                selectedIndex = index
                // Highlight the new card first, then reset the old one; previousIndex was captured
                // above so the old card is known.
                groups[selectedIndex].backgroundDrawable =
                    resources.getDrawable(R.drawable.bg_black_ai_gradient_border)
                groups[previousIndex].backgroundDrawable =
                    resources.getDrawable(R.drawable.bg_black_gradient)
                tvConfirm.text = getString(R.string.vip_dialog_button_text, getDisplayPrice(productList[selectedIndex]))
                productId = productList[selectedIndex].productId
                supportPayMethods = productList[selectedIndex].supportPayMethod
                periodPayment = productList[selectedIndex].periodPayment
                // Methods are comma-separated, so "a,b" gives two options and "a" gives one.
                payMethods = supportPayMethods.split(",")
                trackEvent(
                    13, mapOf(
                        "entryPage" to "ai_cashier",
                        "planType" to productList[selectedIndex].productName,
                        "price" to getDisplayPrice(productList[selectedIndex]),
                        "isRecommended" to if (productList[selectedIndex].recomUrl.isNullOrBlank()) 0 else 1
                    )
                )
                // With two methods the earlier choice is kept, for example payMethodIndex 1
                // selects payMethods[1] for the new plan.
                if (payMethods.size > 1) {
                    ivCheck1.isClickable = true
                    groupPay2.visibility = View.VISIBLE
                    selectedPayMethod = payMethods[payMethodIndex]
                } else {
                    ivCheck1.isClickable = false
                    groupPay2.visibility = View.GONE
                    selectedPayMethod = payMethods[0]
                    // With one method this forces the first option; if payMethodIndex was 1, the
                    // groupPay1 handler resets it to 0 and updates the check icons.
                    groupPay1.performClick()
                }
            }
        }
        // Each pay option handler returns early when already selected, so icons and
        // selectedPayMethod change only on a real switch.
        groupPay1.setOnClickListener {
            if (payMethodIndex == 0) {
                return@setOnClickListener
            }
            payMethodIndex = 0
            ivCheck1.setImageResource(R.mipmap.iv_src_ai_member_check)
            ivCheck2.setImageResource(R.mipmap.iv_src_member_uncheck)
            selectedPayMethod = payMethods[0]
        }
        groupPay2.setOnClickListener {
            if (payMethodIndex == 1) {
                return@setOnClickListener
            }
            payMethodIndex = 1
            ivCheck1.setImageResource(R.mipmap.iv_src_member_uncheck)
            ivCheck2.setImageResource(R.mipmap.iv_src_ai_member_check)
            selectedPayMethod = payMethods[1]
        }
        tvConfirm.setOnClickListener {
            // 审核版本须先勾选同意条款，否则弹出条款确认框
            if (Sp.android_shenhe_version != Kits.Package.getVersionName(BaseApplication.context) || agreed) {
                presenter.requestAlipayOrder(productId, selectedPayMethod, periodPayment)
            } else {
                // The dialog body joins both clickable agreement spans with the connector text and
                // a closing sentence.
                showSpannableContentDialog(
                    "请阅读并同意以下条款",
                    "我已阅读并同意",
                    "取消",
                    "同意并购买",
                    mutableListOf(
                        protocolText,
                        andText,
                        aidayiText,
                        SpannableString("，确认开通该套餐。")
                    ),
                    object : DialogCallback {
                        override fun onConfirm() {

                        }

                        // Clicking iv_check flips agreed from false to true, so the repeated
                        // tvConfirm click then passes the check above and requests the order.
                        override fun onCancel() {
                            findViewById<ImageView>(R.id.iv_check).callOnClick()
                            findViewById<TextView>(R.id.tvConfirm).callOnClick()
                        }
                    }
                )
            }
        }
        ivClose.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        super.initView()
        // On API level 26 the orientation is left unset; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //竖屏模式
        }
        // Order must match productList indices, since both the click handlers and showProductList
        // address cards by position.
        groups = arrayOf<ViewGroup>(
            group1,
            group2,
            group3,
            group4
        )
        tvTips.text = getString(R.string.vip_dialog_tip)
        protocolText = SpannableString(getString(R.string.vip_dialog_protocol))
        // The span covers the whole string, so any tap on it opens the membership agreement page.
        protocolText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<StaticWebViewActivity>(
                    Pair("title", getString(R.string.vip_dialog_protocol)),
                    Pair(
                        "url",
                        "https://static.example/h5/agreement/membership-service.html"
                    )
                )
            }

            // Both agreement spans draw in the same colour without underline so they stand out
            // from the plain connector text.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0AD4DD")
                ds.isUnderlineText = false // 去掉下划线
            }
        }, 0, protocolText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        andText = SpannableString(getString(R.string.vip_dialog_and))
        aidayiText = SpannableString(getString(R.string.vip_dialog_aidayi))
        aidayiText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<StaticWebViewActivity>(
                    Pair("title", getString(R.string.vip_dialog_aidayi)),
                    Pair(
                        "url",
                        "https://static.example/h5/agreement/ai-package.html"
                    )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0AD4DD")
                ds.isUnderlineText = false // 去掉下划线
            }
        }, 0, aidayiText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Appended after the tip text, giving tip, protocol link, connector, AI package link in
        // that order.
        tvTips.append(protocolText)
        tvTips.append(andText)
        tvTips.append(aidayiText)
        // Without LinkMovementMethod the ClickableSpans would draw but not respond to taps.
        tvTips.movementMethod = LinkMovementMethod.getInstance()
        val ivCheck = findViewById<ImageView>(R.id.iv_check)
        // The checkbox only appears for the version equal to Sp.android_shenhe_version, the same
        // condition that makes tvConfirm require agreement.
        if (Sp.android_shenhe_version == Kits.Package.getVersionName(BaseApplication.context)) {
            ivCheck.visibility = View.VISIBLE
        } else {
            ivCheck.visibility = View.GONE
        }
        ivCheck.setOnClickListener {
            if (!agreed) {
                findViewById<ImageView>(R.id.iv_check).setImageResource(R.mipmap.ic_src_pay_check)
                agreed = true
            } else {
                findViewById<ImageView>(R.id.iv_check).setImageResource(R.mipmap.ic_src_pay_uncheck)
                agreed = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the activity as the token, so only queued messages posted with that token are
        // removed.
        payHandler.removeCallbacksAndMessages(this)
    }

    @SuppressLint("SetTextI18n")
    override fun showProductList(productList: ProductV2Entity) {
        // Expects at least four products; entries 0 to 3 fill the four cards and fewer would
        // throw.
        this.productList = productList.productList
        trackEvent(
            12,
            mapOf("entryPage" to "ai_cashier")
        )
        // Mirrors the card click handler for the first plan, but without touching payMethodIndex
        // or the card backgrounds.
        payMethods = this.productList[0].supportPayMethod.split(",")
        if (payMethods.size > 1) {
            ivCheck1.isClickable = true
            groupPay2.visibility = View.VISIBLE
        } else {
            ivCheck1.isClickable = false
            groupPay2.visibility = View.GONE
        }
        selectedPayMethod = payMethods[0]
        productId = this.productList[0].productId
        periodPayment = this.productList[0].periodPayment
        tvConfirm.text = getString(R.string.vip_dialog_button_text, getDisplayPrice(this.productList[0]))
        tvTitle1.text = this.productList[0].productName
        // Only the first card shows the monthly equivalent when zheHePrice exists; the other cards
        // always show priceRemark.
        if (this.productList[0].zheHePrice != null) {
            tvContent1.text = "￥${this.productList[0].zheHePrice}/月  （折合）"
        } else {
            tvContent1.text = this.productList[0].priceRemark
        }
        tvContent1Remark.text = this.productList[0].periodRemark
        tvTitle2.text = this.productList[1].productName
        tvContent2.text = this.productList[1].priceRemark
        tvContent2Remark.text = this.productList[1].periodRemark
        tvTitle3.text = this.productList[2].productName
        tvContent3.text = this.productList[2].priceRemark
        tvContent3Remark.text = this.productList[2].periodRemark
        tvTitle4.text = this.productList[3].productName
        tvContent4.text = this.productList[3].priceRemark
        tvContent4Remark.text = this.productList[3].periodRemark
    }

    /**
     * 获取展示价格
     */
    private fun getDisplayPrice(product: ProductEntity): String? {
        // A blank firstPrice falls back to nowPrice: firstPrice "" and nowPrice "30" gives "30",
        // while firstPrice "9.9" gives "9.9".
        return product.firstPrice?.takeIf { it.isNotBlank() } ?: product.nowPrice
    }

    override fun onEventWithData(data: Any?) {
        // Anything that is not a String counts as "fail"; "cancel" is reported with failReason
        // "-2", other statuses repeat themselves as the reason.
        val status = data as? String ?: "fail"
        notifyPayResult(status, if (status == "cancel") "-2" else status)
    }

    /**
     * Success is tracked here, with an empty failReason.
     */
    override fun grantVip() {
        notifyPayResult("success", "")
    }

    override fun showOrder(orderEntity: OrderEntity, periodPayment: Boolean) {
        // orderNo, paymentMethod and startTime are captured before paying so later result events
        // carry them.
        orderNo = orderEntity.orderNo
        paymentMethod = selectedPayMethod
        startTime = System.currentTimeMillis()
        trackEvent(
            14, mapOf(
                "orderNo" to orderNo,
                "paymentMethod" to selectedPayMethod
            )
        )
        // An empty Alipay order string means the order is for WeChat Pay, and none of the Alipay
        // branches run.
        if (TextUtils.isEmpty(orderEntity.alipayOrderStr)) {
            startWxPay(orderEntity.wxpayParam)
            return
        }

        // Period payments open an external link instead of the SDK; their result returns through
        // onEventWithData or grantVip, not payHandler.
        if (periodPayment) {
            val intent = Intent(Intent.ACTION_VIEW)
            val weChatPayInfo =
                alipayScheme + URLEncoder.encode(orderEntity.alipayOrderStr, "utf-8")
            val uri = Uri.parse(weChatPayInfo)
            intent.data = uri
            // If no installed app handles the link, startActivity throws and the user is told to
            // install Alipay.
            try {
                startActivity(intent)
            } catch (e: Exception) {
                showToast(this, "请先安装支付宝客户端")
            }
        } else {
            payWithAlipay(orderEntity.alipayOrderStr)
        }
    }

    /**
     * 启动微信SDK支付
     */
    private fun startWxPay(wxpayParam: WxPayParam) {
        // Builds the WeChat Pay request from the server-supplied parameters and registers it with
        // the app id.
        WxPayClient.Builder()
            .setAppId(wxpayParam.appId)
            .setPrepayId(wxpayParam.prepayId)
            .setPartnerId("YOUR_WX_PARTNER_ID")
            .setPackageValue(wxpayParam.packageValue)
            .setTimeStamp(wxpayParam.timeStamp)
            .setSign(wxpayParam.sign)
            .setNonceStr(wxpayParam.nonceStr)
            .build()
            .register(this, wxpayParam.appId)
    }

    private fun notifyPayResult(status: String, failReason: String) {
        // Elapsed milliseconds since showOrder, for example started at 1000 and reported at 4500
        // gives 3500.
        val durationMs = startTime?.let { System.currentTimeMillis() - it } ?: 0L
        trackEvent(
            15, mapOf(
                "durationMs" to durationMs.toInt(),
                "status" to status,
                "failReason" to failReason,
                "orderNo" to orderNo,
                "paymentMethod" to paymentMethod
            )
        )
    }

    /**
     * Every tracking call here goes through this method, so the event types 12 to 15 all reach
     * NewTrackReporter the same way.
     */
    private fun trackEvent(eventType: Int, extras: Map<String, Any?>) {
        NewTrackReporter.track(eventType, extras)
    }

}
