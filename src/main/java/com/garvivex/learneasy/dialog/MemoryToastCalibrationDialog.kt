/*
 * Builds the calibration form in code: a title, an optional guide image, one row per offset and a
 * save button. The values array holds the three offsets in label order. Each row opens its own
 * number input, and a confirmed entry goes through the row's callback into values and enables
 * save. Saving sends all three values, changed or not, and closes the dialog.
 */
package com.garvivex.learneasy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.CalibrationClickListener
import com.bumptech.glide.Glide
import com.garvivex.common.utils.DensityUtils
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.MemoryToastUserOffsetEntity
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * 口算记忆快显偏移校准: the user measures on the printed calibration page how far the problems sit
 * from where they should and enters the three offsets in mm (first problem X, second problem X,
 * Y). Save hands the new offsets to [onSave]; it is only enabled once a value changed. The second
 * problem's row is only editable when [twoProblems] is set.
 */
class MemoryToastCalibrationDialog(
    context: Context,
    offset: MemoryToastUserOffsetEntity,
    guideImageUrl: String?,
    twoProblems: Boolean,
    private val onSave: (MemoryToastUserOffsetEntity) -> Unit
) : Dialog(context, R.style.CustomDialog) {

    /**
     * Index 0 is the first problem's X, 1 the second problem's X and 2 the Y offset, matching the
     * labels and addRow's index.
     */
    private val values = doubleArrayOf(
        offset.firstProblemOffsetXMm, offset.secondProblemOffsetXMm, offset.problemOffsetYMm)
    private val saveView = TextView(context)

    init {
        // Turns dp into pixels for this screen's density.
        val dp = { v: Int -> DensityUtils.dpToPx(context, v.toFloat()) }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundResource(R.drawable.bg_white_corner)
        root.setPadding(dp(16), dp(16), dp(16), dp(16))
        root.addView(TextView(context).apply {
            text = "打印位置校准"
            textSize = 17f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        })
        if (!guideImageUrl.isNullOrEmpty()) {
            val guide = ImageView(context)
            guide.adjustViewBounds = true
            root.addView(guide, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(10) })
            Glide.with(context).load(guideImageUrl).into(guide)
        }
        val labels = arrayOf("第一题左右偏移", "第二题左右偏移", "题目上下偏移")
        // Row 1 is enabled only for two-problem templates; with twoProblems false, rows 0 and 2
        // stay editable and row 1 only shows why it can't be changed.
        labels.forEachIndexed { index, label ->
            addRow(root, label, index, index != 1 || twoProblems, dp)
        }
        saveView.text = "保存"
        saveView.gravity = Gravity.CENTER
        saveView.setTextColor(Color.WHITE)
        saveView.setBackgroundResource(R.drawable.bg_blue_corner)
        saveView.setPadding(0, dp(10), 0, dp(10))
        // Save stays disabled and dimmed until some row's callback confirms a value.
        saveView.isEnabled = false
        saveView.alpha = 0.5f
        saveView.setOnClickListener {
            dismiss()
            // The entity gets true first and then the three current values, unchanged ones
            // included.
            onSave(MemoryToastUserOffsetEntity(true, values[0], values[1], values[2]))
        }
        root.addView(saveView, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(16) })
        setContentView(root)
        window?.attributes = window?.attributes?.apply {
            // 90% of the screen width; for example, 1080 px gives 972 px.
            width = context.resources.displayMetrics.widthPixels * 9 / 10
        }
    }

    private fun addRow(root: LinearLayout, label: String, index: Int, enabled: Boolean, dp: (Int) -> Int) {
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.addView(TextView(context).apply { text = label; setTextColor(Color.BLACK) },
            LinearLayout.LayoutParams(0, -2, 1f))
        // Shows the starting value; for example, -0.5 appears as "-0.5 mm".
        val valueLabel = TextView(context).apply { text = format(values[index]) }
        row.addView(valueLabel)
        val actionLabel = TextView(context).apply {
            text = "修改"
            setTextColor(Color.parseColor("#3B82F6"))
            setPadding(dp(12), dp(8), 0, dp(8))
        }
        row.addView(actionLabel)
        root.addView(row, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(12) })

        val container = LinearLayout(context)
        // Hidden until the first tap on the row's action.
        container.visibility = View.GONE
        val inputField = EditText(context)
        // Allows signed decimals, since the hint makes offsets to the left or upward negative.
        inputField.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or
                InputType.TYPE_NUMBER_FLAG_SIGNED
        inputField.hint = "单位 mm，向右/向下为正"
        container.addView(inputField, LinearLayout.LayoutParams(-1, -2))
        root.addView(container)
        val hintLabel = TextView(context).apply {
            visibility = View.GONE
            setTextColor(Color.parseColor("#EF4444"))
            textSize = 12f
        }
        root.addView(hintLabel)

        // Holds the row's last confirmed value, which fills the input the next time it opens.
        val valueRef = Ref.DoubleRef().apply { element = values[index] }
        // Stores the confirmed value in values and enables save, so values and valueRef agree
        // after every confirm.
        val callback: (Double) -> Unit = { value ->
            values[index] = value
            saveView.isEnabled = true
            saveView.alpha = 1f
        }
        // Each row gets fresh refs, so input visibility and the changed mark are kept per row; the
        // arguments follow handleCalibrationClick's order, without its trailing view.
        actionLabel.setOnClickListener(CalibrationClickListener(this, container, Ref.BooleanRef(),
            Ref.BooleanRef(), inputField, valueRef, callback, valueLabel, enabled, hintLabel, actionLabel))
    }

    /**
     * Called from handleCalibrationClick once a valid value is confirmed.
     */
    private fun hideKeyboard(view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        /** Offsets beyond this many mm are taken as a typing error. */
        private const val MAX_OFFSET_MM = 20.0

        /**
         * One decimal place, with the default locale's decimal separator.
         */
        private fun format(value: Double) = String.format("%.1f mm", value)

        /**
         * The "修改"/"确定" action of one row: the first tap opens the input with the current
         * value, the second checks the input, stores it in [valueRef], marks [valueChangedRef] and
         * hands it to [callback].
         */
        @Suppress("UNCHECKED_CAST")
        fun handleCalibrationClick(
            dialog: MemoryToastCalibrationDialog,
            container: LinearLayout,
            inputVisibleRef: Ref.BooleanRef,
            valueChangedRef: Ref.BooleanRef,
            inputField: EditText,
            valueRef: Ref.DoubleRef,
            callback: Function1<*, *>,
            valueLabel: TextView,
            enabled: Boolean,
            hintLabel: TextView,
            actionLabel: TextView,
            view: View
        ) {
            // A disabled row never opens its input; it only shows why.
            if (!enabled) {
                hintLabel.text = "当前模板每页只有一道题，无需校准此项"
                hintLabel.visibility = View.VISIBLE
                return
            }
            if (!inputVisibleRef.element) {
                // First tap: the field starts with the stored value, for example 1.5 becomes
                // "1.5", with the cursor at the end.
                inputField.setText(valueRef.element.toString())
                inputField.setSelection(inputField.text.length)
                container.visibility = View.VISIBLE
                hintLabel.visibility = View.GONE
                actionLabel.text = "确定"
                inputVisibleRef.element = true
                inputField.requestFocus()
                return
            }
            // Second tap: blank or non-numeric text, or a magnitude over 20 such as "25" or
            // "-20.5", keeps the input open and shows a hint; exactly -20 or 20 passes.
            val value = inputField.text.toString().trim().toDoubleOrNull()
            if (value == null || abs(value) > MAX_OFFSET_MM) {
                // Reads "-20 到 20" for the current limit.
                hintLabel.text = "请输入 -${MAX_OFFSET_MM.toInt()} 到 ${MAX_OFFSET_MM.toInt()} 之间的数字"
                hintLabel.visibility = View.VISIBLE
                return
            }
            // A valid value closes the input, updates the label and resets the action, so the next
            // tap opens the input again.
            dialog.hideKeyboard(view)
            valueRef.element = value
            valueChangedRef.element = true
            valueLabel.text = format(value)
            container.visibility = View.GONE
            hintLabel.visibility = View.GONE
            actionLabel.text = "修改"
            inputVisibleRef.element = false
            (callback as (Double) -> Unit)(value)
        }
    }
}
