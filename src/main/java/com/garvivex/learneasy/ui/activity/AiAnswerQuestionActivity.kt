/*
 * Lets the user pick one of four chat_time products, pay for it with Alipay or WeChat, and see
 * their remaining chat count. initView builds the four product cards and the agreement text, and
 * initEvent wires the taps. initData asks PaymentPresenter for the products, and showProductList
 * fills the cards and preselects the first one. onProductSelected and payMethodCheckBox keep
 * productId, periodPayment and selectedPayMethod matched to the highlighted card and pay row, and
 * onBuyClick sends them in requestAlipayOrder; showOrder then picks WeChat, an Alipay app link, or
 * the Alipay SDK on a worker thread, whose result comes back through payHandler.
 */
package com.garvivex.learneasy.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import org.greenrobot.eventbus.EventBus

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.garvivex.common.BaseApplication
import com.garvivex.common.utils.Kits
import com.garvivex.common.utils.Sp
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.MyCentreEntity
import com.garvivex.learneasy.entity.OrderEntity
import com.garvivex.learneasy.entity.ProductEntity
import com.garvivex.learneasy.entity.ProductV2Entity
import com.garvivex.learneasy.entity.WxPayParam
import com.garvivex.learneasy.utils.ActionManager
import com.garvivex.learneasy.utils.setDebounceClickListener

import app.presenter.CentrePresenter
import app.presenter.PaymentPresenter
import app.view.CentreOrderView
import app.view.MyCentreView
import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import app.learn.WxPayClient
import event.PayEvent

import java.net.URLEncoder

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.startActivity

class AiAnswerQuestionActivity : LnBaseActivity(), CentreOrderView,
    MyCentreView {

    /**
     * The four product cards in the order set in initView; card i shows the product at index i of
     * productList.
     */
    private var groupViews: Array<ViewGroup>? = null
    /**
     * Starts at 0, which matches the first product that showProductList preselects.
     */
    private var selectedIndex: Int = 0

    /**
     * The card that loses its highlight on the next selection change.
     */
    private var previousIndex: Int = 0

    private var productList: List<ProductEntity>? = null

    /**
     * productId, payMethods and periodPayment describe the selected product and are set by
     * showProductList and onProductSelected; onBuyClick passes productId and periodPayment to
     * requestAlipayOrder.
     */
    private var productId: Int = 0

    private var payMethods: String  = ""

    private var periodPayment: Boolean  = false

    /**
     * 0 for the groupPay1 row and 1 for groupPay2. It keeps its value when the product changes and
     * is used to pick from the new product's payMethodList.
     */
    private var payMethodIndex: Int = 0
    private var selectedPayMethod = ""
    private var payMethodList: List<String>? = null

    /**
     * Agreement text pieces built in initView. onBuyClick reuses them in its dialog, so it depends
     * on initView having run first.
     */
    private var protocolSpan : SpannableString? = null
    private var andSpan:SpannableString? = null
    private var aidayiSpan:SpannableString? = null


    /**
     * Toggled by iv_check. It is only checked when the app version name equals
     * Sp.android_shenhe_version.
     */
    private var agreed = false

    /**
     * The what value on messages sent to payHandler. handleMessage does not read it.
     */
    private val payFlag = 1

    /**
     * Prefix for the recurring-payment link. showOrder appends the URL-encoded order string after
     * sign_params=.
     */
    private var alipayScheme = "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params="

    /**
     * Runs on the worker thread started by launchAlipayOrder, because payV2 blocks until the
     * Alipay flow ends. The result map is handed to payHandler instead of touching views from this
     * thread.
     */
    fun doAlipayPay(alipayOrder: String) {
        val payTask = PayTask(this)
        val result: Map<String, String?> = payTask.payV2(alipayOrder, true)
        val msg = Message()
        msg.what = payFlag
        msg.obj = result
        payHandler.sendMessage(msg)
    }
    /**
     * Sets cv_now to the used share of cv_total's width. With cv_total 600 px wide, chatTime 15
     * and totalChatTime 60, the width is 600*15/60 = 150. A total of zero gives width 0 instead of
     * dividing by zero. The float factor keeps the fraction until toInt truncates it.
     */
    private fun updateChatProgress(myCentreEntity: MyCentreEntity) {
        val now = findViewById<CardView>(R.id.cv_now).layoutParams
        val vip_time_width: Int
        vip_time_width = if (myCentreEntity.totalChatTime == 0) 0
        else ((1.0f * findViewById<CardView>(R.id.cv_total).width * myCentreEntity.chatTime / myCentreEntity.totalChatTime)).toInt()
        now.width = vip_time_width
        findViewById<CardView>(R.id.cv_now).layoutParams = now
    }

    /**
     * Built during construction with the no-argument Handler constructor, so it belongs to the
     * looper of the thread creating the activity. Payment results are therefore handled there, not
     * on the payment thread.
     */
    private val payHandler = object :Handler(){
        override fun handleMessage(msg: Message) {
            val payMessage = msg.obj as HashMap<kotlin.String, kotlin.String?>
            // Only this resultStatus value posts PayEvent(1002) on the EventBus. Any other status,
            // including a missing key, shows a failure toast.
            if ("9000" == payMessage["resultStatus"]) {
                EventBus.getDefault().post(PayEvent(1002))
            } else {
                showToast("支付失败")
            }
        }
    }

    /**
     * Both presenters are lazy. The init block below forces them and attaches this activity as
     * their view. That works only because these declarations come before the init block in
     * initialization order.
     */
    private val mPresenter: PaymentPresenter by lazy { PaymentPresenter() }
    private val profilePresenter: CentrePresenter by lazy { CentrePresenter() }

    init {
        mPresenter.attachView(this)
        profilePresenter.attachView(this)
    }

    private fun onProductSelected(index: Int, view: View) {
        // Reselecting the current product is a no-op. Otherwise the highlight moves from the
        // previous group to the new one, and price, id and pay methods are taken from productList
        // at the same index. A tap before the products have loaded does nothing.
        if (selectedIndex == index || productList == null) return
        previousIndex = selectedIndex
        selectedIndex = index

        groupViews!![selectedIndex].backgroundDrawable = resources.getDrawable(R.drawable.bg_black_ai_gradient_border)
        groupViews!![previousIndex].backgroundDrawable = resources.getDrawable(R.drawable.bg_black_gradient)

        // The confirm button shows the price chosen by getDisplayPrice.
        findViewById<TextView>(R.id.tvConfirm).text = getString(R.string.vip_dialog_button_text, getDisplayPrice(productList!![selectedIndex]))
        productId=productList!![selectedIndex].productId
        payMethods=productList!![selectedIndex].supportPayMethod
        periodPayment=productList!![selectedIndex].periodPayment
        // For example, "a,b" splits into two entries and shows the second pay row, while a single
        // entry hides it.
        payMethodList=payMethods.split(",")
        if(payMethodList!!.size>1){
            findViewById<ImageView>(R.id.ivCheck1).isClickable=true
            findViewById<LinearLayout>(R.id.groupPay2).visibility=View.VISIBLE
            // Keeps the checked row by taking the entry at payMethodIndex from the new list.
            selectedPayMethod = payMethodList!![payMethodIndex]
        }else{
            findViewById<ImageView>(R.id.ivCheck1).isClickable=false
            findViewById<LinearLayout>(R.id.groupPay2).visibility=View.GONE
            // With a single method the first entry is used. payMethodCheckBox(0) moves the check
            // marks to the first row, but it returns early if payMethodIndex is already 0.
            selectedPayMethod = payMethodList!![0]
            payMethodCheckBox(0)
        }
    }
    /**
     * Tapping the row that is already checked does nothing. Otherwise the two check images swap
     * and the method at the new index is read from payMethodList, which must already be loaded.
     */
    private val payMethodCheckBox: (Int) -> Unit = payMethodCheckBox@{ payMethodIndex ->
        if (payMethodIndex == this.payMethodIndex) return@payMethodCheckBox else {
            this.payMethodIndex = payMethodIndex
            val ivCheck1Res = if (this.payMethodIndex == 0) R.mipmap.iv_src_ai_member_check else R.mipmap.iv_src_member_uncheck
            val ivCheck2Res = if (this.payMethodIndex == 0) R.mipmap.iv_src_member_uncheck else R.mipmap.iv_src_ai_member_check
            findViewById<ImageView>(R.id.ivCheck1).setImageResource(ivCheck1Res)
            findViewById<ImageView>(R.id.ivCheck2).setImageResource(ivCheck2Res)
            selectedPayMethod = payMethodList!![payMethodIndex]
        }
    }

    private fun onBuyClick(view: View) {
        // When the version name matches Sp.android_shenhe_version and the box is not ticked, no
        // order is requested. A dialog listing the agreement spans is shown instead, and the
        // method returns.
        if (Sp.android_shenhe_version == Kits.Package.getVersionName(BaseApplication.context)&&!agreed){
            showSpannableContentDialog(
                "请阅读并同意以下条款",
                "我已阅读并同意",
                "取消",
                "同意并购买",
                mutableListOf(protocolSpan!!, andSpan!!, aidayiSpan!!,SpannableString("，确认开通该套餐。")),object : DialogCallback{
                    override fun onConfirm() {

                    }

                    // Simulates a tap on iv_check to tick the box, then taps tvConfirm again.
                    // onBuyClick then runs again with agreed true and requests the order.
                    override fun onCancel() {
                        findViewById<ImageView>(R.id.iv_check).callOnClick()
                        findViewById<TextView>(R.id.tvConfirm).callOnClick()
                    }

                })
            return
        }
        // The presenter replies through showOrder.
        mPresenter.requestAlipayOrder(productId,selectedPayMethod,periodPayment)
    }
    private fun onCloseClick(view: View) {
        finish()
    }
    fun onDetailClick(view: View){
        startActivity<AiDetailActivity>()
    }
    fun onVideoClick(view: View){
        // Parses Sp.chatDemoVideo as JSON into an Action and hands it to ActionManager to open.
        ActionManager.openAction(this,GsonUtils.fromJson(Sp.chatDemoVideo,Action::class.java))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_answer_question
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initData() {
        super.initData()
        // The answer arrives in showProductList. grantVip reloads with the same key.
        mPresenter.loadProductList("chat_time")
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initEvent() {
        super.initEvent()
        // Needs groupViews from initView. Each listener captures its own index i.
        for (i in groupViews!!.indices) {
            groupViews!![i].setOnClickListener { view ->
                onProductSelected(i, view)
            }
        }

        findViewById<LinearLayout>(R.id.groupPay1).setOnClickListener { payMethodCheckBox(0) }

        findViewById<LinearLayout>(R.id.groupPay2).setOnClickListener { payMethodCheckBox(1) }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { onBuyClick(it) }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick(it) }
    }

    override fun initView() {
        super.initView()
        BarUtils.setStatusBarColor(this, Color.parseColor("#1E1C29"))
        BarUtils.setStatusBarLightMode(this, false)

        val group1 = findViewById<RelativeLayout>(R.id.group1)
        val group2 = findViewById<LinearLayout>(R.id.group2)
        val group3 = findViewById<LinearLayout>(R.id.group3)
        val group4 = findViewById<LinearLayout>(R.id.group4)
        // This order fixes card indices 0 to 3, which showProductList fills from productList
        // positions 0 to 3.
        groupViews = arrayOf(group1, group2, group3, group4)

        findViewById<TextView>(R.id.tvTips).text = getString(R.string.vip_dialog_tip)


        // The whole string is one link that opens StaticWebViewActivity with this title and the
        // agreement page. updateDrawState colours it and removes the underline.
        protocolSpan = SpannableString(getString(R.string.vip_dialog_protocol)).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity<StaticWebViewActivity>(
                        "title" to getString(R.string.vip_dialog_protocol),
                        "url" to "https://h5.studyapp.example/h5/agreement/membership-service.html"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#0AD4DD")
                    ds.isUnderlineText = false
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        andSpan = SpannableString(getString(R.string.vip_dialog_and))
        aidayiSpan = SpannableString(getString(R.string.vip_dialog_aidayi)).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity<StaticWebViewActivity>(
                        "title" to getString(R.string.vip_dialog_aidayi),
                        "url" to "https://h5.studyapp.example/h5/agreement/ai-package.html"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#0AD4DD")
                    ds.isUnderlineText = false
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The spans follow the vip_dialog_tip text. The LinkMovementMethod set just after is what
        // makes the spans respond to taps.
        findViewById<TextView>(R.id.tvTips).append(protocolSpan)
        findViewById<TextView>(R.id.tvTips).append(andSpan)
        findViewById<TextView>(R.id.tvTips).append(aidayiSpan)

        findViewById<TextView>(R.id.tvTips).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_detail).setDebounceClickListener {
            onDetailClick(it)
        }
        findViewById<TextView>(R.id.tv_video).setDebounceClickListener {
            onVideoClick(it)
        }

        // iv_check is shown only under the same version check that makes onBuyClick require
        // agreement.
        if (Sp.android_shenhe_version == Kits.Package.getVersionName(BaseApplication.context)){
            findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_check).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_check).setOnClickListener { onAgreementCheckClick(it) }
    }

    /**
     * Flips agreed and swaps the check image to match.
     */
    private fun onAgreementCheckClick(view: View) {
        if (!agreed){
            findViewById<ImageView>(R.id.iv_check).setImageResource(R.mipmap.ic_src_pay_check)
            agreed = true
        }else{
            findViewById<ImageView>(R.id.iv_check).setImageResource(R.mipmap.ic_src_pay_uncheck)
            agreed = false
        }
    }
    @SuppressLint("SetTextI18n")
    override fun showProductList(product: ProductV2Entity) {
        productList=product.productList
        payMethodList=productList!![0].supportPayMethod.split(",")
        if(payMethodList!!.size>1){
            findViewById<ImageView>(R.id.ivCheck1).isClickable=true
            findViewById<LinearLayout>(R.id.groupPay2).visibility=View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.ivCheck1).isClickable=false
            findViewById<LinearLayout>(R.id.groupPay2).visibility=View.GONE
        }
        selectedPayMethod = payMethodList!![0]
        productId=productList!![0].productId
        periodPayment=productList!![0].periodPayment
        findViewById<TextView>(R.id.tvConfirm).text = getString(R.string.vip_dialog_button_text, getDisplayPrice(productList!![0]))
        findViewById<TextView>(R.id.tvTitle1).text = productList!!.get(0).productName
        findViewById<TextView>(R.id.tvContent1).text = productList!!.get(0).priceRemark
        findViewById<TextView>(R.id.tvContent1Remark).text = productList!!.get(0).periodRemark
        findViewById<TextView>(R.id.tvTitle2).text = productList!!.get(1).productName
        findViewById<TextView>(R.id.tvContent2).text = productList!!.get(1).priceRemark
        findViewById<TextView>(R.id.tvContent2Remark).text = productList!!.get(1).periodRemark
        findViewById<TextView>(R.id.tvTitle3).text = productList!!.get(2).productName
        findViewById<TextView>(R.id.tvContent3).text = productList!!.get(2).priceRemark
        findViewById<TextView>(R.id.tvContent3Remark).text = productList!!.get(2).periodRemark
        findViewById<TextView>(R.id.tvTitle4).text = productList!!.get(3).productName
        findViewById<TextView>(R.id.tvContent4).text = productList!!.get(3).priceRemark
        findViewById<TextView>(R.id.tvContent4Remark).text = productList!!.get(3).periodRemark
    }


    /**
     * Returns firstPrice when it is non-null and not blank, otherwise nowPrice. For example, a
     * firstPrice of " " falls back to nowPrice.
     */
    private fun getDisplayPrice(it: ProductEntity): String? {
        return it.firstPrice?.takeIf { it.isNotBlank() } ?: it.nowPrice
    }

    override fun onDestroy() {
        super.onDestroy()
        payHandler.removeCallbacksAndMessages(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the profile each time the activity returns to the foreground, for example after
        // coming back from a payment app, so the counts and progress bar refresh.
        profilePresenter.loadMyCentre()
    }

    /**
     * Reloads the product list with the same key used by initData.
     */
    override fun grantVip() {
        mPresenter.loadProductList("chat_time")
    }
    /**
     * Starts a new thread for each order so the blocking payV2 call stays off the UI thread.
     */
    private fun launchAlipayOrder(alipayOrder: String) {
        val payRunnable = Runnable {
            doAlipayPay(alipayOrder)
        }
        val thread = Thread(payRunnable)
        thread.start()
    }

    /**
     * An empty alipayOrderStr sends the order down the WeChat path with wxpayParam. Otherwise
     * periodPayment chooses how Alipay is opened. When it is true, an ACTION_VIEW intent carries
     * the URL-encoded order on alipayScheme, and a toast is shown if no activity can handle it.
     * When it is false, the SDK runs on a worker thread.
     */
    override fun showOrder(orderEntity: OrderEntity, periodPayment: Boolean) {
        if (TextUtils.isEmpty(orderEntity.alipayOrderStr)) {
            payWithWechat(orderEntity.wxpayParam)
        } else {
            if (periodPayment) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(alipayScheme + URLEncoder.encode(orderEntity.alipayOrderStr, "utf-8"))
                try {
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    showToast("请先安装支付宝客户端")
                }
            } else {
                launchAlipayOrder(orderEntity.alipayOrderStr)
            }
        }
    }
    /**
     * Builds a WxPayClient from the server's pay parameters and registers it with the app id.
     */
    private fun payWithWechat(wxPayParam: WxPayParam) {
        val wxPayClient = WxPayClient.Builder()
            .setAppId(wxPayParam.appId)
            .setPrepayId(wxPayParam.prepayId)
            .setPartnerId("YOUR_PARTNER_ID")
            .setPackageValue(wxPayParam.packageValue)
            .setTimeStamp(wxPayParam.timeStamp)
            .setSign(wxPayParam.sign)
            .setNonceStr(wxPayParam.nonceStr)
            .build()
        wxPayClient.register(this, wxPayParam.appId)
    }


    override fun showCentre(myCentreEntity: MyCentreEntity) {
        Glide.with(this).load(myCentreEntity.headImg).into(findViewById<ImageView>(R.id.ivAvatar))
        findViewById<TextView>(R.id.nickName).text=myCentreEntity.username
        // Shows the count as chatTime/totalChatTime.
        findViewById<TextView>(R.id.tvRemainCount).text="剩余次数:${myCentreEntity.chatTime}/${myCentreEntity.totalChatTime}"
        // Posting waits until the view has been laid out, so the cv_total width read by
        // updateChatProgress is measured rather than 0.
        findViewById<CardView>(R.id.cv_now).post {
            updateChatProgress(myCentreEntity)
        }

    }

    /**
     * Delegates explicitly to CentreOrderView's implementation.
     */
    override fun hideOrderList() {
        super<CentreOrderView>.hideOrderList()
    }

    override fun showCentreDetail(entity: MyCentreEntity) {
        super<CentreOrderView>.showCentreDetail(entity)
    }

}
