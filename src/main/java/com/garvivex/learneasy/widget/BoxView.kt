/*
 * Builds one selectable tile for a Box, sized by boxWidth and boxHeight, as a RelativeLayout whose
 * child views are all created in code. The init block creates an add icon, a hidden number badge,
 * a hidden edit label and, only when box.combineSuggest is set, a merge label, and then binds the
 * click handlers. A tap flips both the checked and edit-mode flags, redraws through updateState
 * and reports the new checked value to the click listener. A long press and a tap on the edit
 * label both go to the edit listener. Listeners are read at click time, so they can be set at any
 * point after construction.
 */
package com.garvivex.learneasy.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.learn.DensityConverter
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.Box
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor

@SuppressLint("ViewConstructor")
class BoxView(
    var box: Box,
    context: Context?,
    var boxWidth: Int,
    var boxHeight: Int,
) : RelativeLayout(context, null) {
    /**
     * Drives updateState: true shows the checked border with the badge and edit label, false shows
     * only the add icon.
     */
    private var checked = false
    private var addIcon: ImageView? = null
    private var numText: TextView? = null
    private var editText: TextView? = null
    private var mergeText: TextView? = null
    /**
     * Flipped together with checked on every tap; in this class only isEditMode reads it.
     */
    private var editMode = false
    var tempHeight = 0
    private var measuredWidth = 0
    private var measuredHeight = 0
    private var clickListener: BoxClickListener? = null
    private var editListener: BoxEditListener? = null
    private var mergeListener: BoxMergeListener? = null

    fun setOnViewClickListener(onViewClickListener: BoxClickListener) {
        clickListener = onViewClickListener
    }
    fun setOnViewEditClickListener(onViewEditClickListener: BoxEditListener) {
        editListener = onViewEditClickListener
    }
    fun setOnMergeViewClickListener(onMergeViewClickListener: BoxMergeListener) {
        mergeListener = onMergeViewClickListener
    }

    interface BoxClickListener{
        fun onBoxClick(box: Box, check:Boolean)
    }
    interface BoxEditListener{
        fun onEditClick()
    }
    interface BoxMergeListener{
        fun onMergeClick(box: Box)
    }


    /**
     * Children draw in the order they are added, so each later label is drawn over the centred
     * icon and badge.
     */
    private fun initViews() {
        addIcon = ImageView(context)
        var params = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        addIcon?.setImageResource(R.mipmap.iv_src_box_add)
        addIcon?.layoutParams = params

        addView(addIcon)

        // The shorter side in pixels, used to scale the label text on small boxes.
        val minSize = boxWidth.coerceAtMost(boxHeight)

        numText = TextView(context)
        params = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        numText?.layoutParams = params
        numText?.visibility = GONE
        // Both sides must reach dp2px(context, 20); a box that falls short in either direction
        // gets the small circle and 6sp text.
        if (boxWidth >= DensityConverter.dp2px(context, 20) && boxHeight >= DensityConverter.dp2px(context, 20)) {
            numText?.backgroundDrawable = context.getDrawable(R.drawable.bg_blue_circle)
            numText?.textSize = 10f
        } else {
            numText?.backgroundDrawable = context.getDrawable(R.drawable.bg_blue_circle_small)
            numText?.textSize = 6f
        }
        numText?.textColor = context.resources.getColor(R.color.white)
        numText?.gravity = Gravity.CENTER

        addView(numText)


        editText = TextView(context)
        editText?.setTextColor(context.resources.getColor(R.color.white))
        editText?.setBackgroundColor(context.resources.getColor(R.color.btn_blue_text))
        editText?.gravity = Gravity.CENTER
        if (boxWidth >= DensityConverter.dp2px(context, 20) && boxHeight >= DensityConverter.dp2px(context, 20)) {
            editText?.textSize = 12f
        } else {
            // On small boxes the text tracks the box: if px2dp gives 16 for the shorter side, the
            // label text size is 8.
            editText?.textSize = DensityConverter.px2dp(context, minSize)* 0.5f
        }
        editText?.text = context.getString(R.string.image_box_edit)
        params = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        // Only an end rule is set, so the label sits in the top end corner.
        params.addRule(ALIGN_PARENT_END)
        editText?.layoutParams = params
        editText?.visibility = GONE
        editText?.setOnClickListener{
            editListener?.onEditClick()
        }
        addView(editText)

        // Without the suggestion flag mergeText stays null, so the merge listener can never fire
        // for this box.
        if (box.combineSuggest) {
            mergeText = TextView(context)
            mergeText?.setTextColor(context.resources.getColor(R.color.white))
            mergeText?.setBackgroundColor(context.resources.getColor(R.color.box_merge_color))
            mergeText?.gravity = Gravity.CENTER
            if (boxWidth >= DensityConverter.dp2px(context, 20) && boxHeight >= DensityConverter.dp2px(context, 20)) {
                mergeText?.textSize = 10f
                mergeText?.setPadding(3, 2, 3, 2)
            } else {
                mergeText?.textSize = DensityConverter.px2dp(context, minSize)* 0.5f
            }
            mergeText?.text = context.getString(R.string.image_box_merge)
            mergeText?.setOnClickListener{
                mergeListener?.onMergeClick(box)
            }
            // Added without layout params, so it takes the RelativeLayout defaults and, with no
            // rules, sits in the top-left corner.
            addView(mergeText)
        }
    }

    fun setCheck(check: Boolean) {
        checked = check
    }
    fun isChecked(): Boolean {
        return checked
    }
    var num: Int
        // Throws NumberFormatException until a number has been set, because the label starts
        // empty.
        get() = numText?.text.toString().toInt()
        set(num) {
            numText?.text = num.toString()
        }
    fun setEdit(edit: Boolean) {
        editMode = edit
    }
    fun isEditMode(): Boolean {
        return editMode
    }
    /**
     * Detaches the label from the layout; mergeText keeps its reference and its click listener.
     */
    fun removeMergeView() {
        removeView(mergeText)
    }

    /**
     * Must stay below the property declarations, because Kotlin runs initializers and init blocks
     * in source order. If it moved up, the null initializers would run afterwards and wipe the
     * views that initViews just created.
     */
    init {
        initViews()
        bindListeners()
    }
    private fun bindListeners() {
        // Both flags flip before the redraw and the callback, so the listener gets the state after
        // the tap; for example, tapping an unchecked box reports true.
        setOnClickListener {
            setCheck(!isChecked())
            setEdit(!isEditMode())
            updateState()
            clickListener?.onBoxClick(box, isChecked())
        }
        // Returning true consumes the long press, so the tap handler does not also run.
        setOnLongClickListener {
            editListener?.onEditClick()
            true
        }
    }
    /**
     * setCheck changes only the flag, so callers that set it directly must call this to redraw.
     */
    fun updateState() {
        backgroundDrawable = if (checked) context.getDrawable(R.drawable.bg_box_border_checked) else context.getDrawable(R.drawable.bg_box_border)
        editText?.visibility = if (checked) VISIBLE else GONE
        addIcon?.visibility = if (checked) GONE else VISIBLE
        numText?.visibility = if (checked) VISIBLE else GONE
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the sizes from the specs, not the measured result computed by super.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

}
