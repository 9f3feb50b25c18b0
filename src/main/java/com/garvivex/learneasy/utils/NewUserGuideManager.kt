/*
 * Drives a numbered onboarding walkthrough whose position lives in Sp.newUserGuideStep. Steps 0 to
 * 6 cover the capture flow, 7 to 13 the print flow, and 14 ends it. Each show*Guide method passes
 * its own step number to showGuideStep, so a screen can call it every time and only the matching
 * step draws. showGuideStep replaces any earlier overlay, builds a card, and attaches the overlay
 * to the decor view or to a full-screen dialog. After layout it places the highlight hole, the
 * card and the arrow, and advancing writes the next step, tears the overlay down and raises a
 * one-shot flag.
 */
package com.garvivex.learneasy.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.widget.NewUserGuideOverlayView

/**
 * Holds at most one live guide through overlayView and guideDialog. These fields sit on a
 * singleton and can outlive the activity that showed them, so every new step calls dismissOverlay
 * first.
 */
object NewUserGuideManager {

    /**
     * One-shot flag that advance sets just before onPrimary runs. consumeSuppressed returns it and
     * resets it, so only the first check after a guide-driven advance sees true.
     */
    private var suppressed = false
    /**
     * The overlay now showing, or null. The posted layout block compares against it to skip an
     * overlay that was replaced or dismissed before the block ran.
     */
    private var overlayView: NewUserGuideOverlayView? = null
    /**
     * Non-null only for steps shown with fullscreenOverlayDialog, where the overlay is the
     * dialog's content instead of a child of the decor view.
     */
    private var guideDialog: Dialog? = null

    /**
     * Repeated calls are no-ops once both fields are null. The overlay is detached from whatever
     * parent holds it, which covers both the decor view and the dialog, and only then is the
     * dialog closed.
     */
    fun dismissOverlay() {
        overlayView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        overlayView = null
        guideDialog?.dismiss()
        guideDialog = null
    }

    /**
     * Read-and-clear: it returns true once after each advance, then false until the next advance.
     */
    fun consumeSuppressed(): Boolean {
        val s = suppressed
        suppressed = false
        return s
    }

    /**
     * Only moves 12 to 13. At any other step the stored value stays as it is, but the overlay is
     * still closed.
     */
    fun finishPrintResultStep() {
        if (Sp.newUserGuideStep == 12) {
            Sp.newUserGuideStep = 13
        }
        dismissOverlay()
    }

    /**
     * Writes 14, which is above every show step's number, so no showGuideStep call matches again.
     * Every card's skip text also calls this.
     */
    fun finishGuide() {
        Sp.newUserGuideStep = 14
        dismissOverlay()
    }

    // Returns to the printer setting step when leaving the model selection or save step.
    fun resetToPrinterSettingStep() {
        // At any step other than 9 or 10, nothing changes, not even the overlay, so callers need
        // not check the step first.
        if (Sp.newUserGuideStep == 9 || Sp.newUserGuideStep == 10) {
            Sp.newUserGuideStep = 8
            dismissOverlay()
        }
    }

    /**
     * Step 0 passes an empty primary text, so the card has no button. The step advances only
     * through the overlay's callback; skip ends the guide.
     */
    fun showStartGuide(activity: Activity, target: View, onPrimary: () -> Unit) {
        showGuideStep(activity, target, 0, "📚 第1步 / 共6步", "2分钟带你走完错题整理流程，点击相机开始吧！", "", onPrimary)
    }

    /**
     * Step 1. No nextStep is given, so advance writes step + 1 = 2.
     */
    fun showShutterGuide(activity: Activity, target: View, onPrimary: (() -> Unit)?) {
        showGuideStep(activity, target, 1, "\ud83d\udcf8 \u7b2c2\u6b65 / \u51716\u6b65",
            "\u70b9\u51fb\u5feb\u95e8\uff0c\u5148\u7528\u793a\u4f8b\u9519\u9898\u4f53\u9a8c\u62cd\u7167\u6d41\u7a0b",
            "", onPrimary)
    }

    /**
     * forceVerticalArrow keeps the arrow's start X at the hole's centre, even where that lies
     * outside the inset range the card would otherwise clamp it to.
     */
    fun showSelectedImageGuide(activity: Activity, target: View, onPrimary: (() -> Unit)?) {
        showGuideStep(activity, target, 2, "\ud83d\uddbc\ufe0f \u7b2c3\u6b65 / \u51716\u6b65",
            "\u70b9\u51fb\u53f3\u4e0b\u89d2\u5df2\u9009\u56fe\u7247\uff0c\u8fdb\u5165\u9519\u9898\u6846\u9009", "",
            onPrimary, forceVerticalArrow = true)
    }

    fun showCropGuide(activity: Activity, target: View, onPrimary: (() -> Unit)?) {
        showGuideStep(activity, target, 3, "\u2702\ufe0f \u7b2c4\u6b65 / \u51716\u6b65",
            "\u9009\u62e9\u9700\u8981\u6574\u7406\u7684\u9519\u9898", "", onPrimary)
    }

    fun showSaveGuide(activity: Activity, target: View, onPrimary: (() -> Unit)?) {
        showGuideStep(activity, target, 4, "\ud83d\udcbe \u7b2c5\u6b65 / \u51716\u6b65",
            "\u70b9\u51fb\u4fdd\u5b58\uff0c\u9519\u9898\u5373\u53ef\u4fdd\u5b58\u5230\u7ebf\u4e0a\uff01", "",
            onPrimary)
    }

    /**
     * The explicit nextStep 6 equals the default step + 1. It leads into showCompleteGuide.
     */
    fun showSaveThenPrintGuide(activity: Activity, target: View, onPrimary: (() -> Unit)?) {
        showGuideStep(activity, target, 5, "\ud83d\udcbe \u7b2c6\u6b65 / \u51716\u6b65",
            "\u5148\u4fdd\u5b58\u9519\u9898\uff0c\u4fdd\u5b58\u540e\u5728\u5f39\u6846\u91cc\u70b9\u51fb\u6253\u5370\u9519\u9898",
            "", onPrimary, nextStep = 6)
    }

    /**
     * Step 6 advances by default to 7, the first print-flow step, which showPrintTemplateIfNeeded
     * shows.
     */
    fun showCompleteGuide(activity: Activity, target: View, onPrimary: (() -> Unit)?) {
        showGuideStep(activity, target, 6, "\u2705 \u5b8c\u6210!",
            "\u5f00\u59cb\u5feb\u901f\u6253\u5370\u9519\u9898\u5427\uff01", "", onPrimary)
    }

    /**
     * Opens the print flow at step 7. The title's total is 7 with printer setup and 4 without,
     * which matches getPrintStepTotal.
     */
    fun showPrintTemplateIfNeeded(activity: Activity,
                                  target: View,
                                  includePrinterSettingGuide: Boolean,
                                  includePrinterSettingGuideProvider: (() -> Boolean)?,
                                  onPrimary: (() -> Unit)?) {
        // The flag is only written while the guide stands at 7, so calls from later steps cannot
        // change the numbering that steps 11 to 13 show.
        if (Sp.newUserGuideStep == 7) {
            Sp.newUserPrintGuideIncludePrinter = includePrinterSettingGuide
        }
        // The provider always returns a number, so advance never falls back to nextStep here.
        // Example: if the provider yields false, the flag is stored false, the step becomes 11,
        // and the later titles read 2, 3 and 4 of 4.
        showGuideStep(activity, target, 7,
            "\ud83d\udda8 \u7b2c1\u6b65 / \u5171${if (!includePrinterSettingGuide) 4 else 7}\u6b65",
            "\u5148\u9009\u62e9\u4e00\u4e2a\u6253\u5370\u6a21\u7248\uff0c\u70b9\u51fb\u5373\u53ef\u9009\u4e2d", "",
            onPrimary,
            nextStep = if (includePrinterSettingGuide) 8 else 11,
            nextStepProvider = {
                // The provider decides at click time whether the printer setting steps are included.
                val include = includePrinterSettingGuideProvider?.invoke() ?: includePrinterSettingGuide
                Sp.newUserPrintGuideIncludePrinter = include
                if (include) 8 else 11
            },
            passThroughHighlightClicks = true)
    }

    /**
     * Steps 8 to 10 are reached only when the template step included printer setup.
     * resetToPrinterSettingStep sends 9 or 10 back here.
     */
    fun showPrinterSettingGuide(activity: Activity, target: View, onPrimary: (() -> Unit)?) {
        showGuideStep(activity, target, 8, "\ud83d\udda8 \u7b2c2\u6b65 / \u51717\u6b65",
            "\u70b9\u51fb\u8bbe\u7f6e\u6253\u5370\u673a\uff0c\u5148\u9009\u597d\u6253\u5370\u673a\u578b\u53f7", "",
            onPrimary, nextStep = 9)
    }

    fun showPrinterModelGuide(activity: Activity, target: View, onPrimary: (() -> Unit)?) {
        showGuideStep(activity, target, 9, "\ud83d\udda8 \u7b2c3\u6b65 / \u51717\u6b65",
            "\u9009\u62e9\u6253\u5370\u673a\u578b\u53f7\uff0c\u652f\u6301\u76f4\u63a5\u8f93\u5165\u641c\u7d22\uff0c\u5efa\u8bae\u6253\u5370\u524d\u5148\u770b\u4e0b\u65b9\u89c6\u9891\u6559\u7a0b",
            "", onPrimary, nextStep = 10)
    }

    fun showPrinterSaveGuide(activity: Activity, target: View, onPrimary: (() -> Unit)?) {
        showGuideStep(activity, target, 10, "\ud83d\udda8 \u7b2c4\u6b65 / \u51717\u6b65",
            "\u70b9\u51fb\u4fdd\u5b58\uff0c\u5e94\u7528\u5f53\u524d\u6253\u5370\u673a\u578b\u53f7", "", onPrimary,
            nextStep = 11)
    }

    /**
     * onPrimary is null, so advancing to 12 only writes the step and closes the overlay. The title
     * reads 5 of 7 with printer setup, otherwise 2 of 4.
     */
    fun showPrintConnectGuide(activity: Activity, target: View) {
        showGuideStep(activity, target, 11,
            "\ud83d\udda8 \u7b2c${if (Sp.newUserPrintGuideIncludePrinter) 5 else 2}\u6b65 / \u5171${getPrintStepTotal()}\u6b65",
            "\u8bf7\u786e\u4fdd\u6253\u5370\u673a\u5f00\u673a\u3002\u4e0d\u652f\u6301\u84dd\u7259\u8fde\u63a5\u7684\u6253\u5370\u673a\uff0c\u53ef\u70b9\u51fb\u5bfc\u51fa\u5230\u7535\u8111\u6253\u5370",
            "", null, nextStep = 12, passThroughHighlightClicks = true)
    }

    /**
     * The only step that uses fullscreenOverlayDialog, which gives the overlay its own window
     * above the activity. The card prefers the space above the target, is pulled up by 16dp, and
     * leaves a 42dp gap for the arrow.
     */
    fun showPrintResultGuide(activity: Activity, target: View, onPrimary: () -> Unit) {
        showGuideStep(activity, target, 12,
            "\ud83d\udda8 \u7b2c${if (Sp.newUserPrintGuideIncludePrinter) 6 else 3}\u6b65 / \u5171${getPrintStepTotal()}\u6b65",
            "\u9009\u62e9\u662f\u5426\u6253\u5370\u6210\u529f", "", onPrimary,
            nextStep = 13,
            preferCardAboveTarget = true,
            cardOffsetYDp = -16,
            arrowTargetGapDp = 42,
            cardMinTopDp = 24,
            passThroughHighlightClicks = true,
            fullscreenOverlayDialog = true,
            invokePrimaryAfterPassThroughClick = false)
    }

    /**
     * The last step. Advancing writes 14, the same value finishGuide writes.
     */
    fun showPracticeGuide(activity: Activity, target: View, onPrimary: () -> Unit) {
        showGuideStep(activity, target, 13,
            "\ud83d\udda8 \u7b2c${if (Sp.newUserPrintGuideIncludePrinter) 7 else 4}\u6b65 / \u5171${getPrintStepTotal()}\u6b65",
            "\u70b9\u51fb\u4e3e\u4e00\u53cd\u4e09\uff0c\u641e\u5b9a\u9519\u9898\uff01", "",
            onPrimary, nextStep = 14)
    }

    /**
     * Shown at most once, and never while a login token is stored. The shown flag is written
     * before the dialog is built, so closing it at once still counts as shown.
     */
    fun showNewUserGiftIfNeeded(activity: Activity, onLogin: () -> Unit) {
        if (!TextUtils.isEmpty(Sp.loginToken)) {
            return
        }
        if (Sp.newUserGiftShown) {
            return
        }
        Sp.newUserGiftShown = true
        val dialog = Dialog(activity, R.style.CustomDialog)
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dpToPx(activity, 22), dpToPx(activity, 28), dpToPx(activity, 22), dpToPx(activity, 22))
            background = createRoundedDrawable(Color.WHITE, dpToPx(activity, 22).toFloat())
        }
        val closeView = TextView(activity).apply {
            text = "\u2715"
            textSize = 14f
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#666666"))
            background = createRoundedDrawable(Color.parseColor("#F3F4F6"), dpToPx(activity, 14).toFloat())
            setOnClickListener { dialog.dismiss() }
        }
        val iconView = TextView(activity).apply {
            text = "\ud83c\udf81"
            textSize = 42f
            gravity = Gravity.CENTER
        }
        val titleView = TextView(activity).apply {
            text = "\u65b0\u4eba\u793c\u8d60"
            textSize = 20f
            setTextColor(Color.parseColor("#1A1A1A"))
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setPadding(0, dpToPx(activity, 10), 0, 0)
        }
        val descView = TextView(activity).apply {
            text = "\u5b8c\u6210\u65b0\u4eba\u6ce8\u518c\uff0c\u5373\u53ef\u83b7\u53d6"
            textSize = 13f
            setTextColor(Color.parseColor("#888888"))
            gravity = Gravity.CENTER
            setLineSpacing(dpToPx(activity, 3).toFloat(), 1.0f)
            setPadding(0, dpToPx(activity, 6), 0, 0)
        }
        val valueRow = LinearLayout(activity).apply {
            gravity = Gravity.CENTER
            setPadding(0, dpToPx(activity, 6), 0, 0)
        }
        val valueView = TextView(activity).apply {
            text = "\u4ef7\u503c99\u5143"
            textSize = 13f
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FF7B2E"))
            setPadding(dpToPx(activity, 10), dpToPx(activity, 3), dpToPx(activity, 10), dpToPx(activity, 3))
            background = createStrokedDrawable(Color.parseColor("#FFF3EC"), dpToPx(activity, 20).toFloat(),
                Color.parseColor("#FFCAAA"), dpToPx(activity, 1))
        }
        val suffixView = TextView(activity).apply {
            text = " \u7684\u5927\u793c\u5305"
            textSize = 13f
            setTextColor(Color.parseColor("#888888"))
        }
        // createButton's solid background is replaced by a left-to-right gradient with its own
        // 26dp corners.
        val btnLogin = createButton(activity, "\u53bb\u6ce8\u518c/\u767b\u5f55\u9886\u53d6", Color.parseColor("#FF7B2E"), Color.WHITE)
        btnLogin.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.parseColor("#FF7B2E"), Color.parseColor("#FF9A5C"))).apply {
            cornerRadius = dpToPx(activity, 26).toFloat()
        }
        // Closes the dialog before onLogin runs, so the login flow starts with the dialog gone.
        btnLogin.setOnClickListener {
            dialog.dismiss()
            onLogin()
        }
        val agreementView = TextView(activity).apply {
            text = "\u6ce8\u518c\u5373\u8868\u793a\u540c\u610f\u7528\u6237\u534f\u8bae\u4e0e\u9690\u79c1\u653f\u7b56"
            textSize = 11f
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#AAAAAA"))
            setPadding(0, dpToPx(activity, 10), 0, 0)
        }
        val closeContainer = FrameLayout(activity)
        // Pins the close button to the right of a full-width row 28dp high.
        closeContainer.addView(closeView, FrameLayout.LayoutParams(dpToPx(activity, 28), dpToPx(activity, 28), Gravity.RIGHT))
        root.addView(closeContainer, LinearLayout.LayoutParams(-1, dpToPx(activity, 28)))
        root.addView(iconView)
        root.addView(titleView)
        root.addView(descView)
        valueRow.addView(valueView)
        valueRow.addView(suffixView)
        root.addView(valueRow)
        root.addView(btnLogin, LinearLayout.LayoutParams(-1, dpToPx(activity, 52)).apply {
            topMargin = dpToPx(activity, 20)
        })
        root.addView(agreementView)
        dialog.setContentView(root)
        dialog.show()
        // Applied after show(). The transparent window background lets the root's rounded corners
        // show, the width is fixed at 310dp, and -2 wraps the height.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(dpToPx(activity, 310), -2)
        }
    }

    /**
     * Every call that passes the guard replaces the previous overlay, so one step is on screen at
     * a time. The card and arrow are placed in a posted block, and all later progress comes back
     * through advance: from the card's button when primaryText is non-empty, or from the overlay's
     * callback.
     */
    fun showGuideStep(activity: Activity,
                      target: View,
                      step: Int,
                      title: String,
                      message: String,
                      primaryText: String,
                      onPrimary: (() -> Unit)?,
                      nextStep: Int? = null,
                      preferCardAboveTarget: Boolean = false,
                      forceVerticalArrow: Boolean = false,
                      cardOffsetYDp: Int = 0,
                      arrowTargetGapDp: Int = 12,
                      cardMinTopDp: Int = 24,
                      nextStepProvider: (() -> Int?)? = null,
                      passThroughHighlightClicks: Boolean = false,
                      fullscreenOverlayDialog: Boolean = false,
                      invokePrimaryAfterPassThroughClick: Boolean = true) {
        // Each step shows only while the guide stands at it, so a screen reached again later
        // shows nothing.
        if (Sp.newUserGuideStep != step || activity.isFinishing || activity.isDestroyed) return
        // Removes the earlier step's overlay or dialog before overlayView is reassigned. Otherwise
        // the old one would stay attached with no reference left to remove it.
        dismissOverlay()
        val overlay = NewUserGuideOverlayView(activity)
        overlayView = overlay
        // The order matters: the step is written and the overlay removed before onPrimary runs, so
        // an onPrimary that shows the next step sees the new value. The next step is taken from
        // the provider first, then nextStep, then step + 1. For example, step 8 with nextStep 9
        // writes 9.
        val advance: () -> Unit = {
            Sp.newUserGuideStep = nextStepProvider?.invoke() ?: nextStep ?: (step + 1)
            dismissOverlay()
            // Lets the code that onPrimary sets off tell a guide click from the user's own one.
            suppressed = true
            onPrimary?.invoke()
        }
        // The card's button, when present, calls advance, while the skip text calls finishGuide
        // instead.
        val card = createCard(activity, title, message, primaryText, advance)
        // Match-parent width and wrap height for now. The posted block replaces these params with
        // the measured width and a top margin.
        overlay.addView(card, FrameLayout.LayoutParams(-1, -2))
        if (fullscreenOverlayDialog) {
            // A target inside a dialog sits above the activity's window, so the overlay gets a
            // full-screen window of its own. Back closes the overlay and keeps the step.
            guideDialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).apply {
                setContentView(overlay)
                setOnCancelListener { dismissOverlay() }
                show()
            }
        } else {
            (activity.window.decorView as ViewGroup).addView(overlay, ViewGroup.LayoutParams(-1, -1))
        }
        // Placed once the overlay is laid out, so both positions are known.
        overlay.post {
            // Bails out if another step or dismissOverlay ran between the post and this block.
            if (overlayView !== overlay) return@post
            // Both locations are on-screen coordinates. Subtracting the overlay's origin puts the
            // target in the overlay's own space, which works for the decor view and the dialog
            // alike.
            val origin = IntArray(2).also { overlay.getLocationOnScreen(it) }
            val loc = IntArray(2).also { target.getLocationOnScreen(it) }
            // The hole extends 6dp beyond the target on every side.
            val pad = dpToPx(activity, 6).toFloat()
            val left = (loc[0] - origin[0]).toFloat()
            val top = (loc[1] - origin[1]).toFloat()
            // A roughly square target (a tab or shutter icon) gets a round hole.
            val circle = Math.abs(target.width - target.height) <= dpToPx(activity, 8)
            // Example at density 2: a 96×100 target differs by 4, which is within 16, so it gets a
            // circle of radius 50 + 12 = 62 around its centre. A 200×80 target instead gets a
            // rectangle padded by 12 on each side.
            val hole = if (circle) {
                val r = Math.max(target.width, target.height) / 2f + pad
                val cx = left + target.width / 2f
                val cy = top + target.height / 2f
                RectF(cx - r, cy - r, cx + r, cy + r)
            } else {
                RectF(left - pad, top - pad, left + target.width + pad, top + target.height + pad)
            }
            val margin = dpToPx(activity, 16)
            // The card spans the overlay minus 16dp on each side. It is measured at that exact
            // width with unbounded height to learn its real height before placement.
            val cardWidth = overlay.width - 2 * margin
            card.measure(View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val cardHeight = card.measuredHeight
            val gap = dpToPx(activity, arrowTargetGapDp)
            val minTop = dpToPx(activity, cardMinTopDp)
            val fitsAbove = hole.top - gap - cardHeight >= minTop
            val fitsBelow = hole.bottom + gap + cardHeight <= overlay.height - margin
            // Without the preference, the card goes above only when it doesn't fit below but does
            // fit above. With the preference, it goes above whenever it fits there. When neither
            // side fits, the default puts it below and the preference puts it above.
            val above = if (preferCardAboveTarget) fitsAbove || !fitsBelow else !fitsBelow && fitsAbove
            // The offset is added after the side is chosen, and the result is clamped to minTop.
            // Example at density 2 with no offset: hole.top 900, gap 24 and cardHeight 300 give a
            // card top of 576.
            val cardTop = ((if (above) hole.top - gap - cardHeight else hole.bottom + gap).toInt() +
                    dpToPx(activity, cardOffsetYDp)).coerceAtLeast(minTop)
            card.layoutParams = FrameLayout.LayoutParams(cardWidth, -2).apply {
                leftMargin = margin
                topMargin = cardTop
            }
            // The arrow runs from the card's edge to the hole's edge. It starts above the target's
            // centre, kept within the card unless a straight vertical arrow is forced.
            val endX = hole.centerX()
            val inset = dpToPx(activity, 24).toFloat()
            // Example at density 2 with width 1080: margin 32 plus inset 48 clamps startX to
            // 80..1000. A hole centre at 1050 then starts the arrow at 1000, a slanted line,
            // unless the vertical arrow is forced.
            val startX = if (forceVerticalArrow) endX else endX.coerceIn(margin + inset, overlay.width - margin - inset)
            // Starts at the card's bottom edge when the card is above, or its top edge when below.
            // The end point sits a further 6dp beyond the hole on the card's side.
            val start = PointF(startX, (if (above) cardTop + cardHeight else cardTop).toFloat())
            val end = PointF(endX, if (above) hole.top - pad else hole.bottom + pad)
            // Hands the overlay the hole, its shape, both arrow points, whether the card is below,
            // and the two pass-through flags. Its callback runs the same advance as the card
            // button.
            overlay.setGuide(target, hole, circle, start, end, !above,
                passThroughHighlightClicks, invokePrimaryAfterPassThroughClick) { advance() }
        }
    }

    /** The white card with the step's title and message, an optional button and "跳过". */
    private fun createCard(activity: Activity, title: String, message: String, primaryText: String,
                           onPrimary: () -> Unit): LinearLayout {
        return LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(activity, 18), dpToPx(activity, 16), dpToPx(activity, 18), dpToPx(activity, 14))
            background = createRoundedDrawable(Color.WHITE, dpToPx(activity, 16).toFloat())
            addView(TextView(activity).apply {
                text = title
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(Color.parseColor("#1A1A1A"))
            })
            addView(TextView(activity).apply {
                text = message
                textSize = 14f
                setTextColor(Color.parseColor("#555555"))
                setLineSpacing(dpToPx(activity, 3).toFloat(), 1.0f)
                setPadding(0, dpToPx(activity, 6), 0, 0)
            })
            // Every show method here passes an empty primaryText, so they never add this button.
            if (primaryText.isNotEmpty()) {
                val button = createButton(activity, primaryText, Color.parseColor("#FF7B2E"), Color.WHITE)
                button.setOnClickListener { onPrimary() }
                addView(button, LinearLayout.LayoutParams(-1, dpToPx(activity, 44)).apply {
                    topMargin = dpToPx(activity, 12)
                })
            }
            addView(TextView(activity).apply {
                text = "\u8df3\u8fc7\u5f15\u5bfc"
                textSize = 13f
                setTextColor(Color.parseColor("#999999"))
                setPadding(0, dpToPx(activity, 10), 0, 0)
                // Present on every card, it ends the whole guide rather than just this step.
                setOnClickListener { finishGuide() }
            }, LinearLayout.LayoutParams(-2, -2).apply { gravity = Gravity.END })
        }
    }

    /**
     * Shared by the cards and the gift dialog. Callers may overwrite its rounded background, as
     * the gift button does.
     */
    private fun createButton(activity: Activity, text: String, bgColor: Int, textColor: Int): TextView {
        return TextView(activity).apply {
            this.text = text
            textSize = 17f
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(textColor)
            background = createRoundedDrawable(bgColor, dpToPx(activity, 14).toFloat())
        }
    }

    private fun createRoundedDrawable(color: Int, radius: Float): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
        }
    }

    private fun createStrokedDrawable(color: Int, radius: Float, strokeColor: Int, strokeWidthPx: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
            setStroke(strokeWidthPx, strokeColor)
        }
    }

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel. For example, 6dp
     * at density 2.625 is 15.75 + 0.5 = 16.25, which gives 16.
     */
    private fun dpToPx(activity: Activity, dp: Int): Int {
        val density = activity.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Matches the totals in the template step's title. It reads the flag that step 7 stored, or
     * that the provider stored at click time.
     */
    private fun getPrintStepTotal(): Int {
        return if (Sp.newUserPrintGuideIncludePrinter) 7 else 4
    }

}
