/*
 * Shows a centred, dimmed popup that reports a cloud save limit and counts down to the next local
 * midnight. onCreate sizes the window, wires the buttons and inflates the benefit rows, fills the
 * texts from the limit mode and usage, then starts a per-second timer that writes into the
 * countdown label. Each button dismisses the dialog first and then runs the callback registered
 * for it. dismiss stops the timer, so no tick writes after the dialog closes.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.MemberConversionUsageItemEntity
import java.util.Calendar
import kotlin.math.min

/**
 * limitType only picks daily or total mode. If usage is null, the texts fall back to fixed
 * defaults.
 */
class CloudLimitDialog(
    activity: Activity,
    private val limitType: String,
    private val usage: MemberConversionUsageItemEntity?,
    private val isMemoryToastWrongbookUser: Boolean
) : Dialog(activity, R.style.CustomDialog) {

    /**
     * Kept so that startCountdown can cancel an earlier timer and dismiss can stop the ticks.
     */
    private var countdownTimer: CountDownTimer? = null
    private var onCtaCallback: (() -> Unit)? = null
    private var onSecondaryCallback: (() -> Unit)? = null
    private var onContactCallback: (() -> Unit)? = null

    private lateinit var countdownLabel: TextView

    /**
     * Any value other than daily, including an empty or unknown one, becomes total.
     */
    private val limitMode: String = when (limitType) {
        "daily" -> "daily"
        else -> "total"
    }

    /**
     * Ticks every 1000 ms and passes the remaining time to the dialog. onFinish forces the label
     * to 00:00:00.
     */
    private class LimitCountdownTimer(
        millis: Long,
        private val dialog: CloudLimitDialog
    ) : CountDownTimer(millis, 1000L) {
        override fun onFinish() {
            dialog.updateCountdownText(0L)
        }

        override fun onTick(millisUntilFinished: Long) {
            dialog.updateCountdownText(millisUntilFinished)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_question_collect_limit)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        window?.apply {
            setGravity(Gravity.CENTER)
            // The width is the smaller of the screen width minus 24dp and 360dp. At density 2.75
            // on a 1080 px screen, 1080 − 66 = 1014 is compared with 990, so the width is 990 px.
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val maxWidth = screenWidth - dpToPx(24f, this@CloudLimitDialog.context)
            setLayout(min(maxWidth, dpToPx(360f, this@CloudLimitDialog.context)), WindowManager.LayoutParams.WRAP_CONTENT)
            attributes = attributes.apply {
                dimAmount = 0.5f
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // This order is required: bindClickListeners assigns the lateinit countdownLabel, and
        // startCountdown writes to it through updateCountdownText. Reversing the calls would throw
        // on the uninitialised property.
        bindClickListeners()
        bindViews()
        startCountdown()
    }

    private fun bindClickListeners() {
        val closeListener = View.OnClickListener { dismiss() }
        findViewById<ImageView>(R.id.qclClose).setOnClickListener(closeListener)
        findViewById<TextView>(R.id.qclCta).setOnClickListener {
            // The callback is read before dismiss, so it runs after the dialog has closed and
            // after any onDismissCallback.
            val callback = onCtaCallback
            dismiss()
            callback?.invoke()
        }
        findViewById<TextView>(R.id.qclSecondary).setOnClickListener {
            val callback = onSecondaryCallback
            dismiss()
            callback?.invoke()
        }
        findViewById<TextView>(R.id.qclContact).setOnClickListener {
            val callback = onContactCallback
            dismiss()
            callback?.invoke()
        }
        countdownLabel = findViewById(R.id.qclCountdown)
        bindBenefits()
    }

    private fun bindViews() {
        val titleView = findViewById<TextView>(R.id.qclTitle)
        val badgeView = findViewById<TextView>(R.id.qclLimitBadge)
        val subtitleView = findViewById<TextView>(R.id.qclSubtitle)
        val promiseView = findViewById<View>(R.id.qclPromise)
        val benefitsTitleView = findViewById<TextView>(R.id.qclBenefitsTitle)
        val ctaView = findViewById<TextView>(R.id.qclCta)

        if (limitMode == "daily") {
            // used falls back to the limit and then to 10, so a null usage shows 10/10.
            val used = usage?.dailyUsed ?: usage?.dailyLimit ?: 10
            val limit = usage?.dailyLimit ?: 10
            titleView.text = "错题云端保存已限额"
            badgeView.visibility = View.VISIBLE
            badgeView.text = "今日 $used/$limit 错题云端保存已用完"
            subtitleView.text = "免费版每日限额${limit}道题，明日可继续录入。开通VIP享受2G超大云端空间不限录入"
        } else {
            val totalLimit = usage?.totalLimit ?: 30
            titleView.text = "云端错题容量已用完"
            badgeView.visibility = View.GONE
            subtitleView.text = "免费版${totalLimit}道题云端错题录入限额，开通VIP享受2G超大云端错题储存空间"
        }

        benefitsTitleView.text = "开通会员，额外获得"
        promiseView.visibility = if (isMemoryToastWrongbookUser) View.VISIBLE else View.GONE
        // Margins are set in both branches so the benefits block keeps its spacing whether or not
        // the promise view is shown. Reassigning layoutParams applies the change.
        val promiseLp = promiseView.layoutParams as ViewGroup.MarginLayoutParams
        val benefitsLp = findViewById<View>(R.id.qclBenefits).layoutParams as ViewGroup.MarginLayoutParams
        if (isMemoryToastWrongbookUser) {
            promiseLp.topMargin = dpToPx(8f, context)
            benefitsLp.topMargin = dpToPx(6f, context)
        } else {
            promiseLp.topMargin = 0
            benefitsLp.topMargin = dpToPx(10f, context)
        }
        promiseView.layoutParams = promiseLp
        findViewById<View>(R.id.qclBenefits).layoutParams = benefitsLp

        ctaView.text = if (isMemoryToastWrongbookUser) "🔥 错题本用户限时6折优惠" else "🔥 老用户限时6折优惠"
    }

    private fun startCountdown() {
        countdownTimer?.cancel()
        val target = getTomorrowMidnightMillis()
        // Clamped at zero so a target that has already passed never gives the timer a negative
        // duration.
        val remain = maxOf(0L, target - System.currentTimeMillis())
        countdownTimer = LimitCountdownTimer(remain, this)
        countdownTimer?.start()
        // Writes the label at once instead of waiting for the timer's first tick.
        updateCountdownText(remain)
    }

    private fun updateCountdownText(remainMs: Long) {
        // For example, 3,723,500 ms gives 3723 s, which shows as 01:02:03. Hours are capped at 99
        // so the field stays two digits.
        val totalSec = maxOf(0L, remainMs / 1000)
        val h = minOf(99L, totalSec / 3600)
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        val text = String.format("⏰ %02d:%02d:%02d", h, m, s)
        countdownLabel.text = text
    }

    private fun bindBenefits() {
        val benefits = getVipBenefits()
        val listContainer = findViewById<LinearLayout>(R.id.qclBenefitsList)
        val inflater = layoutInflater

        benefits.forEachIndexed { index, benefit ->
            val itemView = inflater.inflate(R.layout.item_qcl_benefit, listContainer, false)
            itemView.findViewById<ImageView>(R.id.itemQclIcon).setImageResource(benefit.first)
            itemView.findViewById<TextView>(R.id.itemQclTitle).text = benefit.second
            itemView.findViewById<TextView>(R.id.itemQclDesc).text = benefit.third
            // Only rows after the first get an 8dp top gap.
            if (index > 0) {
                val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = dpToPx(8f, context)
            }
            listContainer.addView(itemView)
        }
    }

    override fun dismiss() {
        countdownTimer?.cancel()
        countdownTimer = null
        super.dismiss()
        val callback = onDismissCallback
        // The callback is cleared before it runs, so repeated dismiss calls invoke it at most once
        // per assignment.
        onDismissCallback = null
        callback?.invoke()
    }

    var onDismissCallback: (() -> Unit)? = null

    fun setOnCtaCallback(callback: (() -> Unit)?) {
        onCtaCallback = callback
    }

    fun setOnSecondaryCallback(callback: (() -> Unit)?) {
        onSecondaryCallback = callback
    }

    fun setOnContactCallback(callback: (() -> Unit)?) {
        onContactCallback = callback
    }
}

/**
 * Adds 0.5 before truncating so the result rounds. For example, 24dp at density 2.75 is 66, plus
 * 0.5 gives 66.5, which truncates to 66.
 */
private fun dpToPx(dp: Float, context: android.content.Context): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Takes the current local time, moves one day ahead and zeroes the time fields, which gives the
 * start of tomorrow in the default time zone.
 */
private fun getTomorrowMidnightMillis(): Long {
    val cal = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return cal.timeInMillis
}

/**
 * Each Triple holds an icon drawable, a title and a description, listed in display order.
 */
private fun getVipBenefits(): List<Triple<Int, String, String>> = listOf(
    Triple(R.drawable.ic_qcl_cloud,      "2G超大云端空间", "孩子错题永久保存，随时复习"),
    Triple(R.drawable.ic_qcl_camera,     "拍照讲题不限次", "分步骤讲解，讲懂每一道题"),
    Triple(R.drawable.ic_qcl_file_check, "作业批改不限页", "整页批改，批多少都行"),
    Triple(R.drawable.ic_qcl_refresh,    "举一反三不限次", "同类题练到会，减少二错")
)
