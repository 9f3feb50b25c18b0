/*
 * Bottom-sheet VIP purchase screen: it asks PaymentPresenter for the "vip" product list, fills
 * four price cards and up to two payment-method rows, and starts an Alipay or WeChat payment for
 * the chosen card. Control runs from initView (views, agreement text, header) to initData (load
 * request), then to showProductList (fill cards, preselect the first product). Card and method
 * taps update productId, periodPayment and selectedPayMethod, and onConfirmClick sends them to the
 * presenter. The order comes back in showOrder, which branches on the order's contents. The
 * "unifiedCashier" intent extra switches on sorting, category labels, other backgrounds, a
 * countdown header and most tracking. Failure results from payHandler and the base-class hooks
 * report through trackPayResult, which measures time from the startTime set in showOrder.
 */
package com.garvivex.learneasy.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import org.greenrobot.eventbus.EventBus

import com.alipay.sdk.app.PayTask
import com.garvivex.common.BaseApplication
import com.garvivex.common.utils.Kits
import com.garvivex.common.utils.Sp
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.MyCentreEntity
import com.garvivex.learneasy.entity.OrderEntity
import com.garvivex.learneasy.entity.PayRetention
import com.garvivex.learneasy.entity.ProductEntity
import com.garvivex.learneasy.entity.ProductV2Entity
import com.garvivex.learneasy.entity.WxPayParam
import com.garvivex.learneasy.utils.NewTrackReporter

import java.net.URLEncoder
import java.util.Calendar

import app.view.CentreOrderView
import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import app.presenter.PaymentPresenter
import app.learn.WxPayClient
import event.PayEvent
import com.alibaba.fastjson.JSON

import org.jetbrains.anko.startActivity

class ProductListActivity : LnBaseActivity(), CentreOrderView {
    /**
     * Runs after the base class grants VIP and reports the payment as a success with an empty fail
     * reason.
     */
    override fun grantVip() {
        super.grantVip()
        trackPayResult("success", "")
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_product_list
    }

    override fun getTitleText(): String = ""

    /**
     * Base-class hook for a retry event; it is reported as a failure with no reason code.
     */
    override fun onEventRetry() {
        super.onEventRetry()
        trackPayResult("fail", "")
    }

    override fun onEventWithData(data: Any?) {
        // Non-String data counts as "fail". "cancel" is reported with reason "-2"; any other
        // string is reported with itself as the reason, so "fail" gives status "fail" and reason
        // "fail".
        val status = data as? String ?: "fail"
        trackPayResult(status, if (status == "cancel") "-2" else status)
    }

    override fun initData() {
        super.initData()
        // The result arrives asynchronously in showProductList; until then products is null and
        // card taps are ignored.
        mPresenter.loadProductList("vip")
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initEvent() {
        super.initEvent()

        // priceGroups is assigned in initView, so this needs initView to have run first or the !!
        // throws. A card's index here is also its index into products.
        priceGroups!!.forEachIndexed { index, viewGroup ->
            viewGroup.setOnClickListener { view ->
                onPriceSelected(index, view)
            }
        }

        findViewById<LinearLayout>(R.id.groupPay1).setOnClickListener(::onPayMethod1Click)
        findViewById<LinearLayout>(R.id.groupPay2).setOnClickListener(::onPayMethod2Click)
        findViewById<TextView>(R.id.tv_unsign).setOnClickListener(::onUnsignClick)
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(::onConfirmClick)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(::onCloseClick)
    }

    override fun initView() {
        super.initView()

        // Portrait is locked on every SDK level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            // 强制竖屏（屏幕方向）
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Bottom gravity with full width and content height lays the screen out as a sheet along
        // the bottom edge.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


        priceGroups = arrayOf(
            findViewById<ViewGroup>(R.id.group1),
            findViewById<ViewGroup>(R.id.group2),
            findViewById<ViewGroup>(R.id.group3),
            findViewById<ViewGroup>(R.id.group4)
        )

        setupUnifiedHeader()

        // The tips line is built as plain tip text, then the clickable protocol span, the
        // connector text, then the clickable renewal span. The three SpannableStrings are kept in
        // fields because onConfirmClick reuses them in its dialog.
        val dialog = findViewById<TextView>(R.id.tvTips)
        dialog.text = getString(R.string.vip_dialog_tip)
        protocolText = SpannableString(getString(R.string.vip_dialog_protocol))
        // The span covers the whole string, so any tap on it opens StaticWebViewActivity with this
        // title and page.
        protocolText!!.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<StaticWebViewActivity>(
                    Pair(
                        "title",
                        getString(R.string.vip_dialog_protocol)
                    ),
                    Pair("url", "https://h5-cdn.vendor.example/h5/agreement/membership-service.html")
                )
            }

            // Draws the link in the button blue without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.btn_blue_text)
                ds.isUnderlineText = false
            }
        }, 0, protocolText!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        andText = SpannableString(getString(R.string.vip_dialog_and))
        renewalText = SpannableString(getString(R.string.vip_dialog_renewal))
        renewalText!!.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<StaticWebViewActivity>(
                    Pair(
                        "title",
                        getString(R.string.vip_dialog_renewal)
                    ),
                    Pair("url", "https://h5-cdn.vendor.example/h5/agreement/membership-renewal.html")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.btn_blue_text)
                ds.isUnderlineText = false
            }
        }, 0, renewalText!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        dialog.append(protocolText)
        dialog.append(andText)
        dialog.append(renewalText)
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        dialog.movementMethod = LinkMovementMethod.getInstance()
        // The agreement checkbox is shown only when Sp.android_shenhe_version equals this app's
        // version name. onConfirmClick checks the same condition, so agreementChecked only has an
        // effect in that case.
        if (Sp.android_shenhe_version == Kits.Package.getVersionName(BaseApplication.context)) {
            findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_check).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_check).setOnClickListener {
            onAgreementCheckClick(it)
        }
    }

    private fun onPriceSelected(index: Int, view: View) {
        // Re-tapping the selected card does nothing. This also keeps the two background calls
        // below from landing on the same card. A tap before the products have loaded does nothing.
        if (selectedIndex == index || products == null) {
            return
        }
        // previousIndex only feeds the next line that resets the old card's background.
        previousIndex = selectedIndex
        selectedIndex = index
        priceGroups!![selectedIndex].setBackgroundResource(getSelectedPayBackground())
        priceGroups!![previousIndex].setBackgroundResource(getNormalPayBackground())
        // The button text is a date-based promotion title in unified mode, or else a price filled
        // into the string resource.
        findViewById<TextView>(R.id.tvConfirm).setText(getActionButtonText(products!![selectedIndex]))
        productId = products!![selectedIndex].productId
        payMethod = products!![selectedIndex].supportPayMethod
        periodPayment = products!![selectedIndex].periodPayment
        // Rebuilds the payment rows for the new product, keeping the current method if the new
        // product still offers it.
        setupPayMethods(payMethod)
        trackProductExposure(products!![selectedIndex])
    }

    private fun onPayMethod1Click(view: View) {
        selectPayMethodAt(0)
    }

    private fun onPayMethod2Click(view: View) {
        selectPayMethodAt(1)
    }

    private fun onUnsignClick(view: View) {
        // Opens the web page whose address is stored in Sp.h5_unsign_pay_url; the button is only
        // made visible when the product response sets showUnSign.
        startActivity<LnWebViewActivity>(Pair("url", Sp.h5_unsign_pay_url))
    }

    private fun onConfirmClick(view: View) {
        // When the checkbox is shown and not ticked, the purchase waits for the agreement dialog
        // instead of requesting an order.
        if (Sp.android_shenhe_version == Kits.Package.getVersionName(BaseApplication.context) && !agreementChecked) {
            showSpannableContentDialog(
                "请阅读并同意以下条款",
                "我已阅读并同意",
                "取消",
                "同意并购买",
                mutableListOf(
                    protocolText!!,
                    andText!!,
                    renewalText!!,
                    SpannableString("，确认开通该套餐。")
                ),
                PayDialogCallback(this@ProductListActivity)
            )
            return
        }

        // Sends whatever the last card and method selection left in the fields. Before the list
        // loads, these are productId 0 and an empty method.
        mPresenter.requestAlipayOrder(productId, selectedPayMethod, periodPayment)
    }

    private fun onCloseClick(view: View) {
        // The retention data is serialized with fastjson so it can travel as a String extra; this
        // screen finishes either way.
        if (payRetention != null) {
            startActivity<PayWanliuActivity>(
                Pair(
                    "payRetention",
                    JSON.toJSONString(payRetention!!)
                )
            )
        }
        finish()
    }

    private fun onAgreementCheckClick(view: View) {
        // Toggles agreementChecked and swaps the checkbox image to match.
        if (!agreementChecked) {
            findViewById<ImageView>(R.id.iv_check).setImageResource(R.mipmap.ic_src_pay_check)
            agreementChecked = true
        } else {
            findViewById<ImageView>(R.id.iv_check).setImageResource(R.mipmap.ic_src_pay_uncheck)
            agreementChecked = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending countdown tick so the delayed task does not keep reposting itself after
        // destroy.
        mainHandler.removeCallbacks(countdownTask)
        payHandler.removeCallbacksAndMessages(this)
    }

    /**
     * The four card containers in on-screen order; index i shows products[i].
     */
    private var priceGroups: Array<ViewGroup>? = null
    private var selectedIndex = 0
    private var previousIndex = 0
    /**
     * Display order of products. In unified mode this is the rank-sorted list, not the server
     * order.
     */
    private var products: List<ProductEntity>? = null
    private var payRetention: PayRetention? = null
    private var productId = 0
    private var periodPayment = false
    /**
     * Index into payMethods of the highlighted payment row; only 0 and 1 have views.
     */
    private var selectedPayMethodIndex = 0
    private var payMethods: List<String>? = null
    /**
     * Set in showOrder. While null, trackPayResult reports a duration of 0.
     */
    private var startTime: Long? = null
    private var orderNo: String? = null
    /**
     * Snapshot of selectedPayMethod taken when the order arrives, so later taps do not change what
     * the result event reports.
     */
    private var paymentMethod: String? = null
    /**
     * Guards trackPageEntry so the entry event is sent once even if showProductList runs again.
     */
    private var entryTracked = false
    private var protocolText: SpannableString? = null
    private var andText: SpannableString? = null
    private var renewalText: SpannableString? = null
    private var agreementChecked = false
    /**
     * Epoch millis at which the header countdown reaches zero.
     */
    private var countdownEndTime = 0L
    /**
     * Raw comma-separated method list of the selected product, as sent by the server.
     */
    private var payMethod: String = ""
    /**
     * Single method string sent with the order request and matched again by setupPayMethods.
     */
    private var selectedPayMethod = ""
    /**
     * Prefix for the deep link used in showOrder for period payments; the URL-encoded order string
     * is appended after sign_params=.
     */
    private var alipayUrlPrefix =
        "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params="
    /**
     * Callback for the agreement dialog. onCancel runs the checkbox click and then the confirm
     * click.
     */
    class PayDialogCallback(val activity: ProductListActivity) : DialogCallback{
        override fun onConfirm() {

        }

        override fun onCancel() {
            // The dialog only appears while agreementChecked is false, so this click sets it to
            // true. The confirm click that follows then passes the gate and requests the order.
            activity.findViewById<ImageView>(R.id.iv_check).callOnClick()
            activity.findViewById<TextView>(R.id.tvConfirm).callOnClick()
        }
    }

    /**
     * what value for the pay-result message; handleMessage does not check it.
     */
    private val payResultWhat = 1
    private val mainHandler = Handler(Looper.getMainLooper())
    private val countdownTask = Runnable {
        refreshCountdown()
    }
    /**
     * Created on the main thread with the activity, so handleMessage runs there even though
     * startAlipayPay posts from a worker thread.
     */
    private val payHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Expects the Map from PayTask.payV2; startAlipayPay is the only sender.
            val resultMap = msg.obj as HashMap<String, String>
            // "9000" is treated as success: a PayEvent is posted and no result is tracked here.
            if (resultMap["resultStatus"] == "9000") {
                EventBus.getDefault().post(PayEvent(1002))
            } else {
                val resultStatus = resultMap["resultStatus"] ?: ""
                // "6001" is reported as "cancel"; any other code, or none, is reported as "fail"
                // with the raw code as the reason.
                val status = if (resultStatus == "6001") "cancel" else "fail"
                trackPayResult(status, resultStatus)
                showToast(this@ProductListActivity, "支付失败")
            }
            // The screen closes after any result.
            finish()
        }
    }

    private val mPresenter by lazy { PaymentPresenter() }

    /**
     * Property initializers and init blocks run in declaration order. mPresenter's lazy delegate
     * must be declared above this block, otherwise it would still be null here. Touching it
     * creates the presenter and attaches this view during construction, before any lifecycle
     * callback.
     */
    init {
        mPresenter.attachView(this)
    }

    private fun resolvePrice(product: ProductEntity): String {
        // firstPrice wins when it has non-blank text. For example, firstPrice "9.9" and nowPrice
        // "30" give "9.9"; a null or blank firstPrice falls back to nowPrice.
        return product.firstPrice?.takeIf { it.isNotBlank() } ?: product.nowPrice
    }

    private fun isWechatPay(method: String): Boolean {
        // Case-insensitive substring match, so "wxpay" and "WeChat" both count as WeChat.
        // Everything else is shown as Alipay.
        return method.contains("wx", ignoreCase = true) || method.contains("wechat", ignoreCase = true)
    }

    private fun getProductCategory(product: ProductEntity): String {
        if (!isUnifiedCashier()) {
            return product.productName
        }
        // Branch order matters: a 3-year name also contains "年", so it must be tested before the
        // plain year case.
        return when {
            product.productName.contains("3年") || product.productName.contains("三年") || product.productName.contains("三折") -> "3年卡"
            product.productName.contains("年") -> "年卡"
            product.productName.contains("季") -> "连续包季"
            product.productName.contains("月") -> "连续包月"
            else -> product.productName
        }
    }

    private fun getActionButtonText(product: ProductEntity): String {
        return if (isUnifiedCashier()) {
            getVipButtonText()
        } else {
            getString(R.string.vip_dialog_button_text, resolvePrice(product))
        }
    }

    private fun getVipButtonText(): String {
        return "${getPromotionTitle()}开通VIP"
    }

    // Promotion title chosen by the current date encoded as month * 100 + day
    private fun getPromotionTitle(): String {
        val calendar = Calendar.getInstance()
        // Encodes the date as month*100+day, so 5 December gives 1205.
        val current = (calendar[Calendar.MONTH] + 1) * 100 + calendar[Calendar.DAY_OF_MONTH]
        return when {
            // The first matching range wins and all upper bounds are exclusive. 816 (16 August)
            // fails the summer range because it is < 816, and lands in the 816..931 range. 1213
            // and 1214 match nothing and get the default title.
            1201 <= current && current < 1213 -> "双12限时特惠"
            1101 <= current && current < 1112 -> "双11限时特惠"
            1008 <= current && current < 1032 -> "期中冲刺特惠"
            601 <= current && current < 621 -> "618限时特惠"
            1215 <= current && current < 1232 -> "期末冲刺特惠"
            701 <= current && current < 816 -> "暑假提分特惠"
            116 <= current && current < 210 -> "寒假提分特惠"
            816 <= current && current < 931 -> "开学季限时特惠"
            210 <= current && current < 311 -> "春季开学特惠"
            410 <= current && current < 511 -> "期中冲刺特惠"
            101 <= current && current < 116 -> "期末冲刺特惠"
            else -> "限时特惠"
        }
    }

    private fun getGiftRemark(product: ProductEntity): String {
        return product.giftChatTime ?: ""
    }

    private fun displayProductPrice(product: ProductEntity, useFoldPrice: Boolean = false): String {
        if (!isUnifiedCashier()) {
            // Outside unified mode, only the first card asks for the monthly equivalent price, and
            // only when zheHePrice is non-blank; otherwise priceRemark is shown as is.
            return if (useFoldPrice && product.zheHePrice.isNotBlank()) {
                "￥${product.zheHePrice}/月  （折合）"
            } else {
                product.priceRemark
            }
        }
        // A blank resolved price falls back to priceRemark. A currency sign is added unless the
        // text already starts with a full-width or half-width yen sign.
        val rawPrice = resolvePrice(product).ifBlank { product.priceRemark }
        val unit = if (rawPrice.startsWith("￥") || rawPrice.startsWith("¥")) rawPrice else "￥$rawPrice"
        // The suffix comes from the category. For example, nowPrice "198" on a "年" product gives
        // "￥198 / 年"; monthly and quarterly products get no suffix.
        return when (getProductCategory(product)) {
            "3年卡" -> "$unit / 3年"
            "年卡" -> "$unit / 年"
            else -> unit
        }
    }

    private fun getPeriodRemarkText(product: ProductEntity): String {
        if (!isUnifiedCashier()) {
            return product.periodRemark ?: ""
        }
        // In unified mode, a missing periodRemark gets a default text that depends on whether the
        // product is a subscription.
        if (product.isSubscription) {
            return product.periodRemark ?: "首期优惠后自动续费，可随时取消"
        }
        return product.periodRemark ?: "会员权益一次开通，长期可用"
    }

    private fun isUnifiedCashier(): Boolean {
        // Read on every call rather than cached; the mode can't change because the screen never
        // replaces its intent.
        return intent.getBooleanExtra("unifiedCashier", false)
    }

    private fun getSelectedPayBackground(): Int {
        return if (isUnifiedCashier()) {
            R.drawable.bg_unified_vip_option_selected
        } else {
            R.drawable.bg_black_gradient_border
        }
    }

    private fun getNormalPayBackground(): Int {
        return if (isUnifiedCashier()) {
            R.drawable.bg_unified_vip_option_normal
        } else {
            R.drawable.bg_black_gradient
        }
    }

    /**
     * Midnight at the start of tomorrow in the device's time zone, taken from a Calendar rolled
     * forward one day.
     */
    private fun getNextMidnightMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    private fun setupUnifiedHeader() {
        if (!isUnifiedCashier()) {
            return
        }
        findViewById<TextView>(R.id.tvVipTitle).text =
            intent.getStringExtra("unifiedTitle") ?: "开通VIP·解锁不限次"
        findViewById<TextView>(R.id.tvUnifiedSceneHint).text =
            intent.getStringExtra("unifiedSceneHint") ?: "你已达到今日免费上限"
        findViewById<TextView>(R.id.tvUnifiedSceneHint).visibility = View.VISIBLE
        // The countdown defaults to on. An explicit "unifiedCountdownSeconds" extra counts down
        // from now; without it, the countdown runs to the next midnight.
        if (intent.getBooleanExtra("unifiedShowCountdown", true)) {
            findViewById<TextView>(R.id.tvUnifiedCountdown).visibility = View.VISIBLE
            // getLongExtra's default only applies when the key is present with a non-long value,
            // because hasExtra has already been checked.
            countdownEndTime = if (intent.hasExtra("unifiedCountdownSeconds")) {
                System.currentTimeMillis() + intent.getLongExtra("unifiedCountdownSeconds", 24 * 3600L) * 1000L
            } else {
                getNextMidnightMillis()
            }
            refreshCountdown()
        } else {
            findViewById<TextView>(R.id.tvUnifiedCountdown).visibility = View.GONE
        }
    }

    private fun refreshCountdown() {
        // Only the midnight mode rolls over. After expiry, the end moves to the next midnight, so
        // the countdown restarts each day; an explicit-seconds countdown stays at zero.
        if (!intent.hasExtra("unifiedCountdownSeconds") && countdownEndTime <= System.currentTimeMillis()) {
            countdownEndTime = getNextMidnightMillis()
        }
        // Whole seconds, clamped at 0. For example, 3725 s becomes hours 1, minutes 62%60=2,
        // seconds 5, shown as 01:02:05.
        val remain = ((countdownEndTime - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
        val hours = remain / 3600
        val minutes = remain % 3600 / 60
        val seconds = remain % 60
        findViewById<TextView>(R.id.tvUnifiedCountdown).text =
            String.format("%s  %02d:%02d:%02d  到点恢复原价", getPromotionTitle(), hours, minutes, seconds)
        // Each tick schedules the next one a second later. Reaching 0 stops the chain, so only the
        // midnight mode keeps running past expiry.
        if (remain > 0) {
            mainHandler.postDelayed(countdownTask, 1000L)
        }
    }

    private fun updatePayMethodView(index: Int, method: String) {
        val iconRes = if (isWechatPay(method)) R.mipmap.iv_src_member_wechat else R.mipmap.iv_src_member_alipay
        val titleRes = if (isWechatPay(method)) R.string.vip_dialog_wechat else R.string.vip_dialog_alipay
        if (index == 0) {
            findViewById<ImageView>(R.id.ivPay1).setImageResource(iconRes)
            findViewById<TextView>(R.id.tvPay1).setText(titleRes)
        } else {
            findViewById<ImageView>(R.id.ivPay2).setImageResource(iconRes)
            findViewById<TextView>(R.id.tvPay2).setText(titleRes)
        }
    }

    private fun setupPayMethods(rawSupportPayMethod: String) {
        // "alipay, wx" gives ["alipay", "wx"]. Blank entries are dropped, and an empty result
        // defaults to ["alipay"], so methods[0] always exists.
        val methods = rawSupportPayMethod.split(",")
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .ifEmpty { listOf("alipay") }
        payMethods = methods
        // Keeps the previously chosen method if the new product offers it. Otherwise the first
        // method is selected.
        selectedPayMethodIndex = if (methods.contains(selectedPayMethod)) methods.indexOf(selectedPayMethod) else 0
        updatePayMethodView(0, methods[0])
        if (methods.size > 1) {
            updatePayMethodView(1, methods[1])
            findViewById<ImageView>(R.id.ivCheck1).isClickable = true
            findViewById<LinearLayout>(R.id.groupPay2).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivCheck1).isClickable = false
            findViewById<LinearLayout>(R.id.groupPay2).visibility = View.GONE
        }
        // force repaints the check marks even when the index did not change, which the new
        // product's rows need.
        selectPayMethodAt(selectedPayMethodIndex, force = true)
    }

    private fun refreshPayMethodViews() {
        findViewById<ImageView>(R.id.ivCheck1).setImageResource(
            if (selectedPayMethodIndex == 0) R.mipmap.iv_src_member_check else R.mipmap.iv_src_member_uncheck
        )
        findViewById<ImageView>(R.id.ivCheck2).setImageResource(
            if (selectedPayMethodIndex == 1) R.mipmap.iv_src_member_check else R.mipmap.iv_src_member_uncheck
        )
        if (isUnifiedCashier()) {
            findViewById<LinearLayout>(R.id.groupPay1).setBackgroundResource(
                if (selectedPayMethodIndex == 0) R.drawable.bg_unified_pay_method_selected else R.drawable.bg_unified_pay_method_normal
            )
            findViewById<LinearLayout>(R.id.groupPay2).setBackgroundResource(
                if (selectedPayMethodIndex == 1) R.drawable.bg_unified_pay_method_selected else R.drawable.bg_unified_pay_method_normal
            )
        }
    }

    private fun selectPayMethodAt(position: Int, force: Boolean = false) {
        val methods = payMethods ?: return
        // Out-of-range taps are ignored. For example, tapping the second row when only one method
        // exists does nothing.
        if (position >= methods.size) {
            return
        }
        // A repeat tap on the selected row does nothing unless forced.
        if (!force && selectedPayMethodIndex == position) {
            return
        }
        selectedPayMethodIndex = position
        selectedPayMethod = methods[position]
        refreshPayMethodViews()
    }

    private fun trackEvent(eventType: Int, extras: Map<String, Any?>) {
        NewTrackReporter.track(eventType, extras)
    }

    private fun trackPageEntry() {
        // Fires at most once per screen and only in unified mode; the entry page defaults to
        // "vip_cashier_unified".
        if (!isUnifiedCashier() || entryTracked) {
            return
        }
        entryTracked = true
        trackEvent(
            12,
            mapOf("entryPage" to (intent.getStringExtra("unifiedEntryPage") ?: "vip_cashier_unified"))
        )
    }

    private fun trackProductExposure(product: ProductEntity) {
        if (!isUnifiedCashier()) {
            return
        }
        // isRecommended is 1 when recomUrl has non-blank text, and 0 otherwise.
        trackEvent(
            13,
            mapOf(
                "entryPage" to (intent.getStringExtra("unifiedEntryPage") ?: "vip_cashier_unified"),
                "planType" to product.productName,
                "price" to resolvePrice(product),
                "isRecommended" to if (!product.recomUrl.isNullOrBlank()) 1 else 0
            )
        )
    }

    // Sort key for the unified cashier: 3-year, 1-year, quarterly, monthly, then the rest
    private fun getProductRank(product: ProductEntity): Int {
        return when {
            // Rank 0 is tested first because 3-year names also contain "年".
            product.productName.contains("3年") || product.productName.contains("三年") || product.productName.contains("三折") -> 0
            // Only names containing "1年" or exactly "年" rank 1; other year names fall through to
            // the later checks.
            product.productName.contains("1年") || product.productName == "年" -> 1
            product.productName.contains("季") -> 2
            // Monthly names that also contain "终身" or "升级" are excluded and rank 99.
            product.productName.contains("月") && !product.productName.contains("终身") && !product.productName.contains("升级") -> 3
            else -> 99
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showProductList(product: ProductV2Entity) {
        // The unsign link is only ever turned on here, never hidden again.
        if (product.showUnSign) {
            findViewById<TextView>(R.id.tv_unsign).visibility = View.VISIBLE
        }
        // sortedWith is stable, so products with the same rank keep the server's order.
        val displayProducts = if (isUnifiedCashier()) {
            product.productList.sortedWith(compareBy<ProductEntity> { getProductRank(it) })
        } else {
            product.productList
        }
        products = displayProducts
        payRetention = product.payRetention

        // The first product is preselected. Its payment rows, ids and button text are set before
        // the cards are filled.
        setupPayMethods(displayProducts[0].supportPayMethod)
        productId = displayProducts[0].productId
        periodPayment = displayProducts[0].periodPayment
        findViewById<TextView>(R.id.tvConfirm).setText(getActionButtonText(displayProducts[0]))

        // Indexes 0 to 3 fixed to the four cards. A list shorter than four throws
        // IndexOutOfBoundsException; extra products are not shown.
        findViewById<TextView>(R.id.tvTitle1).setText(getProductCategory(displayProducts[0]))
        findViewById<TextView>(R.id.tvContent1).setText(displayProductPrice(displayProducts[0], true))
        findViewById<TextView>(R.id.tvContent1Remark).setText(getPeriodRemarkText(displayProducts[0]))
        findViewById<TextView>(R.id.tvContent1GiftRemark).setText(getGiftRemark(displayProducts[0]))

        findViewById<TextView>(R.id.tvTitle2).setText(getProductCategory(displayProducts[1]))
        findViewById<TextView>(R.id.tvContent2).setText(displayProductPrice(displayProducts[1], false))
        findViewById<TextView>(R.id.tvContent2Remark).setText(getPeriodRemarkText(displayProducts[1]))
        findViewById<TextView>(R.id.tvContent2GiftRemark).setText(getGiftRemark(displayProducts[1]))

        findViewById<TextView>(R.id.tvTitle3).setText(getProductCategory(displayProducts[2]))
        findViewById<TextView>(R.id.tvContent3).setText(displayProductPrice(displayProducts[2], false))
        findViewById<TextView>(R.id.tvContent3Remark).setText(getPeriodRemarkText(displayProducts[2]))
        findViewById<TextView>(R.id.tvContent3GiftRemark).setText(getGiftRemark(displayProducts[2]))

        findViewById<TextView>(R.id.tvTitle4).setText(getProductCategory(displayProducts[3]))
        findViewById<TextView>(R.id.tvContent4).setText(displayProductPrice(displayProducts[3], false))
        findViewById<TextView>(R.id.tvContent4Remark).setText(getPeriodRemarkText(displayProducts[3]))
        findViewById<TextView>(R.id.tvContent4GiftRemark).setText(getGiftRemark(displayProducts[3]))
        // Runs after the cards are filled, and only once thanks to entryTracked.
        trackPageEntry()
    }

    override fun showCentreDetail(myCentreEntity: MyCentreEntity) {
        // Uses CentreOrderView's own default body; this screen adds nothing.
        super<CentreOrderView>.showCentreDetail(myCentreEntity)
    }

    override fun hideOrderList() {
        super<CentreOrderView>.hideOrderList()
    }


    private fun startAlipayPay(alipayOrder: String) {
        // payV2 blocks until the payment UI returns, so it runs on a new thread and hands the
        // result to payHandler on the main thread.
        Thread {
            val alipay = PayTask(this)
            val payResult: Map<String, String> = alipay.payV2(alipayOrder, true)
            val message = Message()
            message.what = payResultWhat
            message.obj = payResult
            payHandler.sendMessage(message)
        }.start()
    }

    private fun startWxPay(wxPayParam: WxPayParam) {
        // All fields except the partner id come from the server's WxPayParam.
        val wxPayClient = WxPayClient.Builder()
            .setAppId(wxPayParam.appId)
            .setPrepayId(wxPayParam.prepayId)
            .setPartnerId("YOUR_WECHAT_PARTNER_ID")
            .setPackageValue(wxPayParam.packageValue)
            .setTimeStamp(wxPayParam.timeStamp)
            .setSign(wxPayParam.sign)
            .setNonceStr(wxPayParam.nonceStr)
            .build()

        // The WeChat result reaches this screen through the base-class hooks, not through
        // payHandler.
        wxPayClient.register(this@ProductListActivity, wxPayParam.appId)
    }

    private fun trackPayResult(status: String, failReason: String) {
        // Elapsed milliseconds since showOrder; toInt keeps the low 32 bits for the event.
        val durationMs = startTime?.let { System.currentTimeMillis() - it } ?: 0L
        trackEvent(
            15,
            mapOf(
                "durationMs" to durationMs.toInt(),
                "status" to status,
                "failReason" to failReason,
                "orderNo" to orderNo,
                "paymentMethod" to paymentMethod
            )
        )
    }

    override fun showOrder(orderEntity: OrderEntity, periodPayment: Boolean) {
        orderNo = orderEntity.orderNo
        // Fixes the order number, method and start time before launching payment, so every later
        // result event refers to this order.
        paymentMethod = selectedPayMethod
        startTime = System.currentTimeMillis()
        trackEvent(
            14,
            mapOf(
                "orderNo" to orderNo,
                "paymentMethod" to selectedPayMethod
            )
        )
        // An empty Alipay order string is taken to mean a WeChat order.
        if (TextUtils.isEmpty(orderEntity.alipayOrderStr)) {
            startWxPay(orderEntity.wxpayParam)
        } else {
            // Period payments open the deep link through the system instead of the in-app SDK. The
            // order string is URL-encoded so its own & and = do not break the sign_params value.
            if (periodPayment) {
                val intent = Intent(Intent.ACTION_VIEW)
                val alipayUrl = alipayUrlPrefix + URLEncoder.encode(orderEntity.alipayOrderStr, "utf-8")
                intent.data = Uri.parse(alipayUrl)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    showToast(this@ProductListActivity, "请先安装支付宝客户端")
                }
            } else {
                startAlipayPay(orderEntity.alipayOrderStr)
            }
        }
    }
}
