/*
 * Shows a bottom-anchored VIP purchase sheet. It asks PaymentPresenter for the "vip" product list,
 * sorts it and shows up to four plans, and keeps a hero card, price hint, renewal tip, agreement
 * text and pay-method rows in step with the chosen plan. These views all read state shared in the
 * activity (products, selectedIndex, the two pay-method flags, agreementChecked and paying), and
 * selectOption is where they are rebound together. A purchase runs confirmPurchase, then startPay,
 * the presenter's order request and showOrder, which opens Alipay or WeChat Pay; outcomes from
 * payResultHandler, the event hooks or grantVip all reach onPayResult. A main-looper Handler
 * drives a once-a-second countdown and a loading-dots animation, and onDestroy removes both.
 */
package com.garvivex.learneasy.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import org.greenrobot.eventbus.EventBus
import com.alipay.sdk.app.PayTask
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
import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import event.PayEvent
import json.JsonUtils
import org.jetbrains.anko.startActivity
import app.presenter.PaymentPresenter
import app.view.CentreOrderView
import app.learn.WxPayClient
import java.net.URLEncoder
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * Implements CentreOrderView so the presenter can call showProductList, showOrder, hideOrderList
 * and showCentreDetail back on this activity.
 */
class UnifiedVipProductActivity : LnBaseActivity(), CentreOrderView {

    /**
     * The init block below reads mPresenter during construction, so the lazy presenter is in fact
     * created and attached before onCreate runs.
     */
    private val mPresenter by lazy { PaymentPresenter() }
    /**
     * Posts to the main looper and is shared by countdownTicker and dotsAnimator, so every
     * removeCallbacks call names the specific runnable it stops.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        mPresenter.attachView(this)
    }

    /**
     * Each run refreshes the countdown text and reposts itself 1000 ms later, so the chain
     * continues until removeCallbacks stops it in setCountdownVisible or onDestroy.
     */
    private val countdownTicker = object : Runnable {
        override fun run() {
            updateCountdown()
            mainHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Holds the products in display order after computeSortRank sorting; position i here matches
     * optionHolders[i], which is how option clicks map to a product.
     */
    var products: List<ProductEntity> = emptyList()
    var payRetention: PayRetention? = null
    /**
     * Index into products; selectOption only stores values below products.size, and
     * confirmPurchase reads products at this index.
     */
    var selectedIndex = 0
    /**
     * startPay sends "alipay" whenever this is true and "wxpay" otherwise, so this flag alone
     * decides the method; selectOption and the row clicks keep wepaySelected as its opposite.
     */
    var alipaySelected = true
    var wepaySelected = false
    var agreementChecked = false
    /**
     * Set by startPay and cleared by onPayResult or the subscription branch of showOrder. While it
     * is true, option taps, confirmPurchase and a second startPay are ignored.
     */
    var paying = false
    val optionHolders = mutableListOf<OptionHolder>()
    /**
     * Makes the page-entry event (type 12) fire at most once, even if showProductList runs again.
     */
    var entryReported = false
    /**
     * Start time recorded by startPay; trackPayOutcome reports the time elapsed since then, or 0
     * when it is still null.
     */
    var payStartMillis: Long? = null
    var orderNo: String? = null
    var paymentMethod: String? = null
    /**
     * Latches true on the first successful result; after that onPayResult ignores both later
     * success and later failure reports, and grantVip returns at once.
     */
    private var paid = false
    /**
     * Set only by an Alipay result of 9000 and cleared by grantVip or by notifyPaySuccess, so at
     * most one PayEvent is posted per success.
     */
    private var successPending = false

    lateinit var countdownBar: View
    lateinit var countdownTitle: TextView
    lateinit var countdownHour: TextView
    lateinit var countdownMinute: TextView
    lateinit var countdownSecond: TextView
    lateinit var titleView: TextView
    lateinit var closeButton: ImageView
    lateinit var sceneHint: TextView
    lateinit var freeQuota: TextView
    lateinit var heroPlan: TextView
    lateinit var heroPrice: TextView
    lateinit var heroUnit: TextView
    lateinit var heroOrigin: TextView
    lateinit var heroSave: TextView
    lateinit var heroMonth: TextView
    lateinit var benefitCard: LinearLayout
    lateinit var optionStack: LinearLayout
    lateinit var renewTipContainer: View
    lateinit var renewTip: TextView
    lateinit var unsignLink: TextView
    lateinit var payAlipayRow: LinearLayout
    lateinit var payWepayRow: LinearLayout
    lateinit var confirmButton: TextView
    lateinit var priceHint: TextView
    lateinit var agreementRow: View
    lateinit var agreementCheck: ImageView
    lateinit var agreementText: TextView

    override fun getLayoutId(): Int {
        return R.layout.layout_unified_vip_product
    }
    override fun getTitleText(): String {
        return ""
    }

    /**
     * Caches the views of one inflated option row, so refreshOptionList and selectOption can
     * rebind rows without calling findViewById again.
     */
    data class OptionHolder(
        val root: View,
        val radioOuter: View,
        val radioInner: View,
        val title: TextView,
        val desc: TextView,
        val tag: TextView,
    )

    /**
     * Locks portrait on every API level except exactly 26 (Android 8.0). Bottom gravity with full
     * width and wrap-content height makes the window sit as a sheet at the bottom of the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Starts the product request; the list comes back through showProductList, which fills the
     * options and stops the loading dots.
     */
    override fun initData() {
        super.initData()
        mPresenter.loadProductList("vip")
    }

    /**
     * bindViews has to run first because every later step writes to the lateinit view fields.
     * Until products arrive, the confirm button shows a loading label that the dots animation
     * extends.
     */
    override fun initView() {
        super.initView()
        bindViews()
        buildBenefitCard()
        buildOptionStack()
        bindFreeQuotaText()
        bindAgreementText(null)
        refreshAgreementIcon()
        setCountdownVisible(shouldShowCountdown())
        confirmButton.text = "加载中"
        startDotsAnimation()
        // The scene hint comes from the launching intent, with a fixed default when the extra is
        // absent.
        sceneHint.text = intent.getStringExtra("unifiedSceneHint") ?: "你已达到今日免费上限"
        unsignLink.setOnClickListener {
            startActivity<LnWebViewActivity>("url" to Sp.h5_unsign_pay_url)
        }
        closeButton.setOnClickListener { openRetentionPage() }
        // A tap is ignored if this method is already selected or if selectOption has hidden the
        // row because the current product does not support it.
        payAlipayRow.setOnClickListener {
            if (alipaySelected) return@setOnClickListener
            if (payAlipayRow.isVisible) {
                alipaySelected = true; wepaySelected = false; refreshPayMethodStyles()
            }
        }
        payWepayRow.setOnClickListener {
            if (wepaySelected) return@setOnClickListener
            if (payWepayRow.isVisible) {
                alipaySelected = false; wepaySelected = true; refreshPayMethodStyles()
            }
        }
        confirmButton.setOnClickListener { confirmPurchase() }
        agreementRow.setOnClickListener { toggleAgreement() }
    }

    /**
     * Throws if a layout id is missing; any method that touches these lateinit fields before this
     * call fails with an uninitialized-property error.
     */
    fun bindViews() {
        countdownBar = findViewById(R.id.uvpCountdownBar)
        countdownTitle = findViewById(R.id.uvpCountdownTitle)
        countdownHour = findViewById(R.id.uvpCountdownHour)
        countdownMinute = findViewById(R.id.uvpCountdownMinute)
        countdownSecond = findViewById(R.id.uvpCountdownSecond)
        titleView = findViewById(R.id.uvpTitle)
        closeButton = findViewById(R.id.uvpClose)
        sceneHint = findViewById(R.id.uvpSceneHint)
        freeQuota = findViewById(R.id.uvpFreeQuota)
        heroPlan = findViewById(R.id.uvpHeroPlan)
        heroPrice = findViewById(R.id.uvpHeroPrice)
        heroUnit = findViewById(R.id.uvpHeroUnit)
        heroOrigin = findViewById(R.id.uvpHeroOrigin)
        heroSave = findViewById(R.id.uvpHeroSave)
        heroMonth = findViewById(R.id.uvpHeroMonth)
        benefitCard = findViewById(R.id.uvpBenefitCard)
        optionStack = findViewById(R.id.uvpOptionStack)
        renewTipContainer = findViewById(R.id.uvpRenewTipContainer)
        renewTip = findViewById(R.id.uvpRenewTip)
        unsignLink = findViewById(R.id.uvpUnsign)
        payAlipayRow = findViewById(R.id.uvpPayAlipay)
        payWepayRow = findViewById(R.id.uvpPayWepay)
        confirmButton = findViewById(R.id.uvpConfirm)
        priceHint = findViewById(R.id.uvpPriceHint)
        agreementRow = findViewById(R.id.uvpAgreementRow)
        agreementCheck = findViewById(R.id.uvpAgreementCheck)
        agreementText = findViewById(R.id.uvpAgreement)
    }

    /**
     * The countdown is shown unless the caller passes unifiedShowCountdown = false.
     */
    fun shouldShowCountdown(): Boolean = intent.getBooleanExtra("unifiedShowCountdown", true)

    /**
     * With unifiedCountdownSeconds present, the target is that many seconds added to the current
     * time at the moment of the call. Otherwise it is the start of tomorrow in the device time
     * zone.
     */
    fun getCountdownTargetMillis(): Long {
        return if (intent.hasExtra("unifiedCountdownSeconds")) {
            System.currentTimeMillis() + intent.getLongExtra("unifiedCountdownSeconds", 0) * 1000
        } else {
            tomorrowMidnightMillis()
        }
    }

    /**
     * Moves one day ahead and then zeroes the time fields. Because Calendar.add carries into
     * larger fields, 31 Dec at 23:59 gives 1 Jan 00:00:00.000 of the next year.
     */
    private fun tomorrowMidnightMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * When shown, the text is updated at once so no blank frame appears, and any queued ticker is
     * removed before posting so two tick chains never run together.
     */
    fun setCountdownVisible(show: Boolean) {
        countdownBar.isVisible = show
        if (show) {
            updateCountdown()
            mainHandler.removeCallbacks(countdownTicker)
            mainHandler.postDelayed(countdownTicker, 1000)
        } else {
            mainHandler.removeCallbacks(countdownTicker)
        }
    }

    fun updateCountdown() {
        // Remaining whole seconds, clamped to 0. For example, 3725 s gives hours 1, minutes 125/60
        // = 2 and seconds 5, shown as 01:02:05. Hours are capped at 99 so they always fit two
        // digits.
        val remain = ((getCountdownTargetMillis() - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
        countdownHour.text = "%02d".format((remain / 3600).coerceAtMost(99))
        countdownMinute.text = "%02d".format((remain % 3600) / 60)
        countdownSecond.text = "%02d".format(remain % 60)
        countdownTitle.text = getPromotionLabel()
    }

    // Promotion label depends on the current month/day (encoded as MMDD)
    fun getPromotionLabel(): String {
        // Encodes the date as month*100+day; for example, 5 March gives 305, which falls in
        // 210..310. The ranges are checked in order, and dates in the gaps (such as 311..409 or
        // 511..531) fall through to the generic label.
        val calendar = Calendar.getInstance()
        val monthDay = (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH)
        return when {
            monthDay in 101..115 -> "期末冲刺特惠"
            monthDay in 116..209 -> "寒假提分特惠"
            monthDay in 210..310 -> "春季开学特惠"
            monthDay in 410..510 -> "期中冲刺特惠"
            monthDay in 601..620 -> "618限时特惠"
            monthDay in 701..815 -> "暑假提分特惠"
            monthDay in 816..930 -> "开学季限时特惠"
            monthDay in 1008..1031 -> "期中冲刺特惠"
            monthDay in 1101..1111 -> "双11限时特惠"
            monthDay in 1201..1212 -> "双12限时特惠"
            monthDay in 1215..1231 -> "期末冲刺特惠"
            else -> "限时特惠"
        }
    }

    /**
     * Colors the whole line gray, then sets a darker color on each of the three quota phrases
     * located by indexOf. A phrase that is not found (index -1) gets no span.
     */
    fun bindFreeQuotaText() {
        val raw = "免费： 举一反三3道 ｜ 讲题3道 ｜ 批改3页 （每日刷新）"
        val highlighted = SpannableStringBuilder(raw)
        highlighted.setSpan(ForegroundColorSpan(0xFF9A938B.toInt()), 0, raw.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        listOf("举一反三3道", "讲题3道", "批改3页").forEach { hit ->
            val start = raw.indexOf(hit)
            if (start >= 0) {
                highlighted.setSpan(ForegroundColorSpan(0xFF1C1917.toInt()), start, start + hit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        freeQuota.text = highlighted
    }

    /**
     * Clears the card first so a repeat call does not duplicate rows. Each entry of benefitRows is
     * destructured into its two triples and becomes one two-column row, with a 1 dp divider after
     * every row but the last: 4 rows give 3 dividers.
     */
    fun buildBenefitCard() {
        benefitCard.removeAllViews()
        benefitRows.forEachIndexed { index, (left, right) ->
            val row = layoutInflater.inflate(R.layout.item_uvp_benefit_row, benefitCard, false)
            bindBenefitRow(row.findViewById(R.id.itemLeftIcon), row.findViewById(R.id.itemLeftTitle), row.findViewById(R.id.itemLeftDetail), left)
            bindBenefitRow(row.findViewById(R.id.itemRightIcon), row.findViewById(R.id.itemRightTitle), row.findViewById(R.id.itemRightDetail), right)
            benefitCard.addView(row)
            if (index < benefitRows.lastIndex) {
                benefitCard.addView(View(this).apply {
                    setBackgroundColor(0xFFEDE8E0.toInt())
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)))
            }
        }
    }

    /**
     * In each triple, the first value is the icon key, the second the title and the third the
     * detail text.
     */
    fun bindBenefitRow(icon: ImageView, title: TextView, detail: TextView, data: Triple<String, String, String>) {
        icon.setImageResource(getBenefitIconRes(data.first))
        title.text = data.second
        detail.text = data.third
    }

    /**
     * Any key not listed, including "chart", falls back to the chart drawable.
     */
    fun getBenefitIconRes(name: String): Int {
        return when (name) {
            "cloud" -> R.drawable.ic_uvp_benefit_cloud
            "refresh" -> R.drawable.ic_uvp_benefit_refresh
            "camera" -> R.drawable.ic_uvp_benefit_camera
            "file-check" -> R.drawable.ic_uvp_benefit_file_check
            "play" -> R.drawable.ic_uvp_benefit_play
            "graduation" -> R.drawable.ic_uvp_benefit_graduation
            "file-text" -> R.drawable.ic_uvp_benefit_file_text
            else -> R.drawable.ic_uvp_benefit_chart
        }
    }

    /**
     * Always inflates exactly four hidden rows with three 8 dp spacers between them, so products
     * beyond index 3 never get a row. A click is ignored while paying or when the row has no
     * product. Tapping the row that is already selected does nothing, so the selection event (13)
     * fires only when the choice changes.
     */
    fun buildOptionStack() {
        optionStack.removeAllViews()
        optionHolders.clear()
        repeat(4) { index ->
            val item = layoutInflater.inflate(R.layout.item_uvp_option, optionStack, false)
            item.isVisible = false
            item.setOnClickListener {
                if (paying || index >= products.size) return@setOnClickListener
                if (index != selectedIndex) {
                    selectOption(index)
                    reportProductSelected(products[index])
                }
            }
            optionHolders.add(
                OptionHolder(
                    root = item,
                    radioOuter = item.findViewById(R.id.optRadioOuter),
                    radioInner = item.findViewById(R.id.optRadioInner),
                    title = item.findViewById(R.id.optTitle),
                    desc = item.findViewById(R.id.optDesc),
                    tag = item.findViewById(R.id.optTag),
                )
            )
            optionStack.addView(item)
            if (index < 3) {
                optionStack.addView(View(this), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(8)))
            }
        }
    }

    /**
     * Shows a row for each available product and hides the rest. The default choice is the first
     * product whose name marks the three-year plan; indexOfFirst returns -1 when none matches,
     * which takeIf turns into index 0. With an empty list nothing is selected, and the confirm
     * button is left unchanged.
     */
    fun refreshOptionList() {
        optionHolders.forEachIndexed { index, holder ->
            if (index < products.size) {
                holder.root.isVisible = true
                bindOptionHolder(holder, products[index])
            } else {
                holder.root.isVisible = false
            }
        }
        val defaultIndex = products.indexOfFirst { it.productName.contains("3年") || it.productName.contains("三年") || it.productName.contains("三折") }.takeIf { it >= 0 } ?: 0
        if (products.isNotEmpty()) selectOption(defaultIndex)
    }

    /**
     * The row title is the derived category rather than the raw product name.
     */
    fun bindOptionHolder(holder: OptionHolder, product: ProductEntity) {
        holder.title.text = getProductCategory(product)
        holder.desc.text = buildOptionDescription(product)
        bindOptionTag(holder, product)
    }

    /**
     * For a subscription, the text shows the first-period price and the renewal price from
     * getPeriodPrice, and the part from 后续 onward is colored orange; a category containing 月 gives
     * monthly wording, and any other gives quarterly wording. For one-off plans, a three-year
     * price of 259 gives 259/36 ≈ 7.19, rounded to 7, and a yearly 199 gives 16.6. An unparseable
     * price counts as 0.0.
     */
    fun buildOptionDescription(product: ProductEntity): CharSequence {
        val category = getProductCategory(product)
        if (product.isSubscription) {
            val periodPrice = getPeriodPrice(product)
            val text = if (category.contains("月")) {
                "首月 ¥${getPayPrice(product)} · 后续¥$periodPrice/月 自动续费可取消"
            } else {
                "首季 ¥${getPayPrice(product)} · 后续¥$periodPrice/季 自动续费可取消"
            }
            val builder = SpannableStringBuilder(text)
            val start = text.indexOf("后续")
            if (start >= 0) {
                builder.setSpan(ForegroundColorSpan(0xFFE06D1F.toInt()), start, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return builder
        }
        val price = getPayPrice(product).toDoubleOrNull() ?: 0.0
        return when (category) {
            "3年卡" -> "¥${getPayPrice(product)} / 3年  ≈  约¥${(price / 36).roundToInt()}/月"
            "年卡" -> "¥${getPayPrice(product)} / 年  ≈  约¥${"%.1f".format(price / 12)}/月"
            else -> product.periodRemark ?: ""
        }
    }

    /**
     * The three-year tag shows the savings from computeSaveAmount, or is hidden when there are
     * none. Quarterly and monthly categories get fixed tags. The yearly category 年卡 contains
     * neither 季 nor 月 and so falls to else, where the tag is hidden.
     */
    fun bindOptionTag(holder: OptionHolder, product: ProductEntity) {
        val category = getProductCategory(product)
        when {
            category.contains("3年") -> {
                val save = computeSaveAmount(product)
                if (save != null) {
                    holder.tag.isVisible = true
                    holder.tag.text = save
                    holder.tag.setTextColor(0xFFB45309.toInt())
                    holder.tag.setBackgroundResource(R.drawable.bg_uvp_tag_save)
                } else {
                    holder.tag.isVisible = false
                }
            }

            category.contains("季") -> {
                holder.tag.isVisible = true
                holder.tag.text = "低门槛"
                holder.tag.setTextColor(0xFFB45309.toInt())
                holder.tag.setBackgroundResource(R.drawable.bg_uvp_tag_season)
            }

            category.contains("月") -> {
                holder.tag.isVisible = true
                holder.tag.text = "先试试"
                holder.tag.setTextColor(0xFF166534.toInt())
                holder.tag.setBackgroundResource(R.drawable.bg_uvp_tag_month)
            }

            else -> holder.tag.isVisible = false
        }
    }

    /**
     * For non-subscriptions the tip text is left as it was, because the container is hidden
     * anyway.
     */
    fun bindRenewTip(product: ProductEntity) {
        renewTipContainer.isVisible = product.isSubscription
        if (product.isSubscription) {
            renewTip.text = "首期优惠后将按后续价格自动续费，可随时取消。取消路径：支付宝 → 我的 → 设置 → 支付设置 → 免密支付/自动扣款 → 选择本服务 → 关闭服务"
        }
    }

    /**
     * Example: a subscription paying 9.9 with originPrice 30 gives "首期¥9.9 · 省¥20", since 20.1
     * rounds to 20. A three-year plan paying 259 with originPrice 399 gives "¥259 / 3年 · 省¥140".
     */
    fun buildPriceHint(product: ProductEntity): String {
        val payPrice = getPayPrice(product)
        val category = getProductCategory(product)
        val builder = StringBuilder()
        if (product.isSubscription) {
            builder.append("首期¥${payPrice}")
        } else {
            builder.append("¥$payPrice")
            when {
                category == "3年卡" -> builder.append(" / 3年")
                category == "年卡" -> builder.append(" / 年")
            }
        }
        computeSaveAmount(product)?.let { builder.append(" · $it") }
        return builder.toString()
    }

    /**
     * The hero card follows findHeroProduct, not the selected option. Strike-through is cleared as
     * well as set because these views are rebound on every selection. The savings text is padded
     * with spaces on both sides.
     */
    fun bindHeroCard() {
        if (products.isEmpty()) return
        val hero = findHeroProduct()
        heroPlan.text = "${getPromotionLabel()} · ${getProductCategory(hero)}"
        heroPrice.text = "¥${getDisplayPrice(hero)}"
        heroUnit.text = getPeriodUnitText(hero)
        val origin = computeOriginalPrice(hero)
        if (origin.isEmpty()) {
            heroOrigin.text = ""
            heroOrigin.paintFlags = heroOrigin.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        } else {
            heroOrigin.text = "原价¥$origin"
            heroOrigin.paintFlags = heroOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        val save = buildSaveText(hero)
        if (save != null) {
            heroSave.isVisible = true
            heroSave.text = "  $save  "
        } else {
            heroSave.isVisible = false
        }
        val monthly = formatMonthlyPrice(hero)
        heroMonth.isVisible = monthly.isNotEmpty()
        heroMonth.text = monthly
    }

    /**
     * Prefers a name marked as three-year, then the first non-subscription, and last the selected
     * product with its index clamped to the list. It needs a non-empty list, which bindHeroCard
     * checks first. Unlike getProductCategory, this check does not match 三折.
     */
    fun findHeroProduct(): ProductEntity {
        return products.firstOrNull { it.productName.contains("3年") || it.productName.contains("三年") }
            ?: products.firstOrNull { !it.isSubscription }
            ?: products[selectedIndex.coerceAtMost(products.size - 1)]
    }

    // The 3-year card is always shown with a fixed display price
    fun getDisplayPrice(product: ProductEntity): String {
        // Only the hero-side helpers (buildSaveText, formatMonthlyPrice, bindHeroCard) use this
        // display price; option rows, the price hint and computeSaveAmount use getPayPrice.
        return if (getProductCategory(product) == "3年卡") "259" else getPayPrice(product)
    }

    /**
     * Uses firstPrice when it is non-null and not blank, otherwise nowPrice; for example,
     * firstPrice "" with nowPrice "30" gives "30".
     */
    fun getPayPrice(product: ProductEntity): String {
        return product.firstPrice?.takeIf { it.isNotBlank() } ?: product.nowPrice
    }

    /**
     * The three-year check comes first, so that plan gets "/ 3年" even when it is a subscription;
     * other subscriptions get no unit.
     */
    fun getPeriodUnitText(product: ProductEntity): String {
        val category = getProductCategory(product)
        return when {
            category == "3年卡" -> "/ 3年"
            product.isSubscription -> ""
            category == "年卡" -> "/ 年"
            else -> product.periodRemark.orEmpty()
        }
    }

    /**
     * Example: display price 259 and derived original price 597 (a yearly plan of 199 times 3)
     * save 338, and 338/597 ≈ 56.6% rounds to 57, giving "立省¥338（约省57%）". The result is null if
     * either value fails to parse, the original is not above the price, or the price is 0 or less.
     */
    fun buildSaveText(product: ProductEntity): String? {
        val price = getDisplayPrice(product).toDoubleOrNull() ?: return null
        val origin = computeOriginalPrice(product).toDoubleOrNull() ?: return null
        if (origin <= price || price <= 0) return null
        val saveAmount = origin - price
        val percent = (saveAmount / origin * 100).roundToInt()
        return "立省¥${saveAmount.roundToInt()}（约省${percent}%）"
    }

    /**
     * Unlike buildSaveText, this compares the pay price with the raw originPrice and does not use
     * the tripled yearly price.
     */
    fun computeSaveAmount(product: ProductEntity): String? {
        val price = getPayPrice(product).toDoubleOrNull() ?: return null
        val origin = product.originPrice.toDoubleOrNull() ?: return null
        if (origin <= price || price <= 0) return null
        return "省¥${(origin - price).roundToInt()}"
    }

    /**
     * Yields a per-month hint only for one-off three-year and yearly plans with a positive price;
     * all other cases give an empty string, which hides heroMonth.
     */
    fun formatMonthlyPrice(product: ProductEntity): String {
        val category = getProductCategory(product)
        val price = getDisplayPrice(product).toDoubleOrNull() ?: 0.0
        return when {
            category == "3年卡" && price > 0 -> "约¥${(price / 36).roundToInt()}/月"
            product.isSubscription -> ""
            category == "年卡" && price > 0 -> "约¥${"%.1f".format(price / 12)}/月"
            else -> ""
        }
    }

    // For the 3-year card the original price is three times the one-year (non-subscription) price
    fun computeOriginalPrice(product: ProductEntity): String {
        // Looks for a one-off plan with unit "year" and count 1. "%.0f" rounds, so 199.9 × 3 =
        // 599.7 becomes "600". If there is no such plan or its price does not parse, the product's
        // own originPrice is used.
        if (getProductCategory(product) == "3年卡") {
            val yearProduct = products.firstOrNull {
                it.productAddsUnit == "year" && it.productAddsCount == 1 && !it.isSubscription
            }
            if (yearProduct != null) {
                val yearPrice = getPayPrice(yearProduct).toDoubleOrNull()
                if (yearPrice != null) {
                    return "%.0f".format(yearPrice * 3)
                }
            }
        }
        return product.originPrice
    }

    /**
     * Out-of-range indexes are ignored. Supported methods come from a comma-split list, so
     * "alipay, wxpay" shows both rows, and an entry containing "wechat" also enables WeChat. If
     * the current method's row is now hidden, the flags switch to the other method before the
     * styles are refreshed, and then every view that depends on the product is rebound.
     */
    fun selectOption(index: Int) {
        if (index >= products.size) return
        selectedIndex = index
        optionHolders.forEachIndexed { itemIndex, holder ->
            val selected = itemIndex == index
            holder.root.setBackgroundResource(if (selected) R.drawable.bg_uvp_option_selected_v2 else R.drawable.bg_uvp_option_normal_v2)
            holder.radioOuter.setBackgroundResource(if (selected) R.drawable.bg_uvp_radio_outer_selected else R.drawable.bg_uvp_radio_outer_normal)
            holder.radioInner.isVisible = selected
        }
        val product = products[index]
        val methods = product.supportPayMethod.split(",").map { it.trim() }.filter { it.isNotBlank() }
        payAlipayRow.isVisible = methods.any { it.equals("alipay", ignoreCase = true) }
        payWepayRow.isVisible = methods.any { it.equals("wxpay", ignoreCase = true) || it.contains("wechat", ignoreCase = true) }
        if (alipaySelected && !payAlipayRow.isVisible) {
            alipaySelected = false
            wepaySelected = true
        }
        if (wepaySelected && !payWepayRow.isVisible) {
            wepaySelected = false
            alipaySelected = true
        }
        refreshPayMethodStyles()
        bindHeroCard()
        bindRenewTip(product)
        bindAgreementText(product)
        confirmButton.text = getConfirmButtonText()
        priceHint.text = buildPriceHint(product)
    }

    fun refreshPayMethodStyles() {
        payAlipayRow.setBackgroundResource(if (alipaySelected) R.drawable.bg_uvp_pay_method_selected else R.drawable.bg_uvp_pay_method_normal)
        payWepayRow.setBackgroundResource(if (wepaySelected) R.drawable.bg_uvp_pay_method_selected else R.drawable.bg_uvp_pay_method_normal)
    }

    /**
     * For a subscription, checking the box must go through the auto-renew dialog. Unchecking, and
     * any toggle for a non-subscription, flips the flag directly.
     */
    fun toggleAgreement() {
        val product = products.getOrNull(selectedIndex)
        if (product != null && product.isSubscription && !agreementChecked) {
            showAutoRenewDialog(product)
            return
        }
        agreementChecked = !agreementChecked
        refreshAgreementIcon()
    }

    fun refreshAgreementIcon() {
        agreementCheck.setImageResource(if (agreementChecked) R.mipmap.ic_src_pay_check else R.mipmap.ic_src_pay_uncheck)
    }

    /**
     * A null product gives the short initial text. For a subscription the text names the period
     * (包季 when the category contains 季, otherwise 包月) and both prices. The agreement title becomes
     * a clickable span that opens the web view; LinkMovementMethod is required for that span to
     * receive taps, and updateDrawState shows it blue without an underline.
     */
    fun bindAgreementText(product: ProductEntity?) {
        val text = if (product != null && product.isSubscription) {
            val category = getProductCategory(product)
            val periodType = if (category.contains("季")) "包季" else "包月"
            val periodPrice = getPeriodPrice(product)
            val unit = if (category.contains("季")) "季" else "月"
            "我已阅读并同意《会员服务协议》，知晓本服务为连续$periodType，首期¥${getPayPrice(product)}，到期后按¥$periodPrice/$unit 自动续费，可在支付宝 → 我的 → 设置 → 支付设置 → 免密支付/自动扣款中关闭服务"
        } else {
            "我已阅读并同意《会员服务协议》"
        }
        val spannable = SpannableString(text)
        val clickText = "《会员服务协议》"
        val start = text.indexOf(clickText)
        if (start >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity<StaticWebViewActivity>(
                        "title" to "会员服务协议",
                        "url" to "https://h5.app.example/h5/agreement/membership-service.html",
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = 0xFF3B82F6.toInt()
                    ds.isUnderlineText = false
                }
            }, start, start + clickText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        agreementText.text = spannable
        agreementText.movementMethod = LinkMovementMethod.getInstance()
    }

    // Renewal price is the first number in the period remark, falling back to the original price
    fun getPeriodPrice(product: ProductEntity): String {
        val remark = product.periodRemark
        if (!remark.isNullOrBlank()) {
            // Takes the first integer or decimal in the remark; for example, "后续29元/季" gives "29".
            // A blank remark or one with no digits falls back to originPrice.
            val match = Regex("""\d+(?:\.\d+)?""").find(remark)
            if (match != null) return match.value
        }
        return product.originPrice
    }

    /**
     * The label depends on today's date, so the text is rebuilt on each selection and after a
     * failed payment.
     */
    fun getConfirmButtonText(): String = "${getPromotionLabel()}开通VIP"

    /**
     * Removing any queued frame before posting keeps a single dots chain running, advancing every
     * 350 ms.
     */
    fun startDotsAnimation() {
        mainHandler.removeCallbacks(dotsAnimator)
        mainHandler.postDelayed(dotsAnimator, 350)
    }

    fun stopDotsAnimation() {
        mainHandler.removeCallbacks(dotsAnimator)
    }

    private var dotCount = 0
    /**
     * Animates only while the button text starts with the loading or paying prefix. Any other text
     * makes run return without reposting, which ends the chain. dotCount cycles 1, 2, 3, 1,
     * because (3 % 3) + 1 = 1.
     */
    private val dotsAnimator = object : Runnable {
        override fun run() {
            val current = confirmButton.text?.toString().orEmpty()
            val prefix = when {
                current.startsWith("加载中") -> "加载中"
                current.startsWith("支付中") -> "支付中"
                else -> return
            }
            dotCount = (dotCount % 3) + 1
            confirmButton.text = "$prefix${".".repeat(dotCount)}"
            mainHandler.postDelayed(this, 350)
        }
    }

    /**
     * The entry-page value goes into the tracking events; it comes from the intent, with a fixed
     * default.
     */
    fun getEntryPage(): String {
        return intent.getStringExtra("unifiedEntryPage") ?: "vip_cashier_unified"
    }

    /**
     * Without agreement, a subscription opens the auto-renew dialog, whose accept path marks the
     * box and continues to startPay; a non-subscription only gets a toast.
     */
    fun confirmPurchase() {
        if (products.isEmpty() || paying) return
        val product = products[selectedIndex]
        if (!agreementChecked) {
            if (product.isSubscription) {
                showAutoRenewDialog(product) { startPay(product) }
                return
            }
            showToast(this, "请先阅读并同意会员服务协议")
            return
        }
        startPay(product)
    }

    /**
     * Resetting dotCount makes the paying label restart from one dot. The order result comes back
     * through showOrder, which uses the same alipaySelected flag to choose the payment route.
     */
    fun startPay(product: ProductEntity) {
        if (paying) return
        val method = if (alipaySelected) "alipay" else "wxpay"
        paying = true
        confirmButton.text = "支付中"
        dotCount = 0
        startDotsAnimation()
        payStartMillis = System.currentTimeMillis()
        paymentMethod = method
        reportEvent(14, mapOf("paymentMethod" to method))
        mPresenter.requestAlipayOrder(product.productId, method, product.periodPayment)
    }

    /**
     * For subscription orders, the order string is URL-encoded into the Alipay client link. paying
     * is cleared before launch; the activity finishes if the link opens, and stays with a toast if
     * no app handles it. payV2 blocks, so one-off Alipay payments run on a worker thread and send
     * the result to payResultHandler as message 1.
     */
    override fun showOrder(orderEntity: OrderEntity, periodPayment: Boolean) {
        orderNo = orderEntity.orderNo
        if (alipaySelected) {
            val orderStr = orderEntity.alipayOrderStr
            if (orderStr.isNullOrEmpty()) return
            if (periodPayment) {
                // Subscription orders are signed through the Alipay client's deduction page
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=${URLEncoder.encode(orderStr, "utf-8")}")
                paying = false
                stopDotsAnimation()
                if (products.isNotEmpty()) {
                    confirmButton.text = getConfirmButtonText()
                }
                try {
                    startActivity(intent)
                    finish()
                } catch (e: Exception) {
                    showToast(this, "请先安装支付宝客户端")
                }
            } else {
                Thread {
                    val result = PayTask(this).payV2(orderStr, true)
                    val msg = Message().apply {
                        what = 1
                        obj = result
                    }
                    payResultHandler.sendMessage(msg)
                }.start()
            }
        } else {
            val wxParam = orderEntity.wxpayParam ?: return
            launchWxPay(wxParam)
        }
    }

    /**
     * All WeChat parameters come from the server order except the partner id, which is fixed here;
     * the client is built and registered with the order's appId.
     */
    fun launchWxPay(wxPayParam: WxPayParam) {
        val wxPayClient = WxPayClient.Builder()
            .setAppId(wxPayParam.appId)
            .setPrepayId(wxPayParam.prepayId)
            .setPartnerId("YOUR_WX_PARTNER_ID")
            .setPackageValue(wxPayParam.packageValue)
            .setTimeStamp(wxPayParam.timeStamp)
            .setSign(wxPayParam.sign)
            .setNonceStr(wxPayParam.nonceStr)
            .build()
        wxPayClient.register(this, wxPayParam.appId)
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity. msg.obj is expected to be the map returned by payV2; status 9000
     * counts as success, 6001 is reported as cancel, and any other status as fail.
     */
    @SuppressLint("HandlerLeak")
    private val payResultHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            @Suppress("UNCHECKED_CAST")
            val payResult = msg.obj as HashMap<String, String>
            val resultStatus = payResult["resultStatus"] ?: ""
            if (resultStatus == "9000") {
                successPending = true
                trackPayOutcome("success", "")
                onPayResult(true)
            } else {
                val status = if (resultStatus == "6001") "cancel" else "fail"
                trackPayOutcome(status, resultStatus)
                showToast(this@UnifiedVipProductActivity, "支付失败")
                onPayResult(false)
            }
        }
    }

    /**
     * Success latches paid and reloads the orders, after which the presenter's callback finishes
     * the activity. A failure that arrives after success is ignored; otherwise the buttons are
     * re-enabled and the confirm text is restored.
     */
    fun onPayResult(success: Boolean) {
        if (success) {
            if (paid) return
            paid = true
            paying = false
            stopDotsAnimation()
            mPresenter.loadMyOrderList()
        } else {
            if (paid) return
            paying = false
            stopDotsAnimation()
            if (products.isNotEmpty()) {
                confirmButton.text = getConfirmButtonText()
            }
        }
    }

    /**
     * Like showCentreDetail, it posts the pending success event, if any, and then closes the
     * sheet.
     */
    override fun hideOrderList() {
        notifyPaySuccess()
        finish()
    }

    /**
     * Saves the refreshed profile to Sp, storing an empty string when mobile is null.
     */
    override fun showCentreDetail(myCentreEntity: MyCentreEntity) {
        Sp.vip = myCentreEntity.vip
        Sp.vipLimit = myCentreEntity.vipLimit
        Sp.phone = myCentreEntity.mobile ?: ""
        Sp.username = myCentreEntity.username
        notifyPaySuccess()
        finish()
    }

    /**
     * sortedBy is stable, so products with the same rank keep the order the server sent them in.
     */
    override fun showProductList(productList: ProductV2Entity) {
        payRetention = productList.payRetention
        unsignLink.isVisible = productList.showUnSign
        products = productList.productList
            .sortedBy { computeSortRank(it) }
        refreshOptionList()
        stopDotsAnimation()
        reportPageEntry()
    }

    // Display order: 3-year, 1-year, quarterly, monthly, then everything else
    fun computeSortRank(product: ProductEntity): Int {
        // Example: "连续包月" ranks 3, while a name containing 终身 or 升级 drops to 99. A yearly name
        // without "1年" that is not exactly "年" also ranks 99.
        val name = product.productName
        return when {
            name.contains("3年") || name.contains("三年") || name.contains("三折") -> 0
            name.contains("1年") || name == "年" -> 1
            name.contains("季") -> 2
            name.contains("月") && !name.contains("终身") && !name.contains("升级") -> 3
            else -> 99
        }
    }

    /**
     * The flag keeps this event to one report per activity instance.
     */
    fun reportPageEntry() {
        if (entryReported) return
        entryReported = true
        reportEvent(12, mapOf("entryPage" to getEntryPage()))
    }

    /**
     * Reports the selected plan and its pay price; isRecommended is 1 only when recomUrl is
     * non-blank.
     */
    fun reportProductSelected(product: ProductEntity) {
        reportEvent(
            13,
            mapOf(
                "entryPage" to getEntryPage(),
                "planType" to product.productName,
                "price" to getPayPrice(product),
                "isRecommended" to (if (product.recomUrl.isNullOrBlank()) 0 else 1)
            )
        )
    }

    /**
     * All tracking in this activity goes through this method: event types 12 to 15 for entry,
     * selection, pay start and pay outcome.
     */
    private fun reportEvent(eventType: Int, extras: Map<String, Any?>) {
        NewTrackReporter.track(eventType, extras)
    }

    /**
     * Duration runs from startPay, or is 0 if startPay never ran. failReason is passed through as
     * given, for example "6001" for an Alipay cancel.
     */
    private fun trackPayOutcome(status: String, failReason: String?) {
        val duration = payStartMillis?.let { System.currentTimeMillis() - it } ?: 0L
        reportEvent(
            15,
            mapOf(
                "durationMs" to duration.toInt(),
                "status" to status,
                "failReason" to failReason,
                "orderNo" to orderNo,
                "paymentMethod" to paymentMethod
            )
        )
    }

    /**
     * Opens the retention page with the server-supplied data serialized to JSON when there is any,
     * and closes this sheet either way.
     */
    fun openRetentionPage() {
        payRetention?.let {
            startActivity<PayWanliuActivity>("payRetention" to JsonUtils.toJson(it))
        }
        finish()
    }

    /**
     * The three-year check must come first because "3年" also contains 年. For example, "连续包月VIP"
     * maps to "连续包月". A name that matches none of the markers is returned unchanged.
     */
    fun getProductCategory(product: ProductEntity): String {
        val name = product.productName
        return when {
            name.contains("3年") || name.contains("三年") || name.contains("三折") -> "3年卡"
            name.contains("年") -> "年卡"
            name.contains("季") -> "连续包季"
            name.contains("月") -> "连续包月"
            else -> name
        }
    }

    /**
     * onConfirm clears the agreement. onCancel sets it and runs onConfirmed, which is startPay
     * when the call comes from confirmPurchase and null (only checking the box) when it comes from
     * toggleAgreement.
     */
    fun showAutoRenewDialog(product: ProductEntity, onConfirmed: (() -> Unit)? = null) {
        val category = getProductCategory(product)
        val periodType = if (category.contains("季")) "连续包季" else "连续包月"
        val periodPrice = getPeriodPrice(product)
        val unit = if (category.contains("季")) "季" else "月"
        val content = "您正在开通${periodType} 服务，首期¥${getPayPrice(product)}，到期后将按¥$periodPrice/$unit 自动续费。\n\n您可随时取消，取消路径：支付宝 → 我的 → 设置 → 支付设置 → 免密支付/自动扣款 → 选择本服务 → 关闭服务。请确认是否同意开通自动续费服务。"
        showSpannableContentDialog(
            "自动续费服务确认",
            content,
            "不同意",
            "同意并继续",
            null,
            object : DialogCallback {
                override fun onConfirm() {
                    agreementChecked = false
                    refreshAgreementIcon()
                }

                override fun onCancel() {
                    agreementChecked = true
                    refreshAgreementIcon()
                    onConfirmed?.invoke()
                }
            }
        )
    }

    /**
     * Adding 0.5 rounds to the nearest pixel; 8 dp at density 2.75 gives 22.5, which becomes 22.
     */
    fun dpToPx(value: Int): Int {
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Clearing the flag first makes the event one-shot, even when both presenter callbacks run.
     */
    private fun notifyPaySuccess() {
        if (!successPending) return
        successPending = false
        EventBus.getDefault().post(PayEvent(1002))
    }

    /**
     * Data that is not a String counts as "fail", and "cancel" is reported with reason "-2". Every
     * path here ends in onPayResult(false).
     */
    override fun onEventWithData(data: Any?) {
        val status = data as? String ?: "fail"
        val failReason = when (status) {
            "cancel" -> "-2"
            else -> status
        }
        trackPayOutcome(status, failReason)
        onPayResult(false)
    }

    /**
     * A retry is tracked and handled as a failed payment.
     */
    override fun onEventRetry() {
        super.onEventRetry()
        trackPayOutcome("fail", "")
        onPayResult(false)
    }

    /**
     * Skipped once paid is set. Clearing successPending means notifyPaySuccess posts no PayEvent
     * for this path before success is tracked and handled.
     */
    override fun grantVip() {
        if (paid) return
        super.grantVip()
        successPending = false
        trackPayOutcome("success", "")
        onPayResult(true)
    }

    /**
     * Removes both runnables and any queued pay result so no callback touches the destroyed
     * activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(countdownTicker)
        mainHandler.removeCallbacks(dotsAnimator)
        payResultHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Four rows of two benefits each; the first value of every triple is the icon key that
         * getBenefitIconRes reads.
         */
        val benefitRows = listOf(
            listOf(
                Triple("cloud", "2G超大云端空间", "永久保存错题"),
                Triple("refresh", "举一反三不限次", "同类题练到会")
            ),
            listOf(
                Triple("file-check", "作业批改不限页", "整页批改"),
                Triple("camera", "拍照讲题不限次", "分步骤讲解")
            ),
            listOf(
                Triple("play", "2W+课本同步课", "20万课时同步课随时看"),
                Triple("graduation", "20+AI老师辅导", "全学科专业辅导")
            ),
            listOf(
                Triple("file-text", "智能出卷不限次", "节约教辅钱，1v1精准出卷"),
                Triple("chart", "学情诊断", "更了解孩子薄弱环节")
            )
        )
    }

}
