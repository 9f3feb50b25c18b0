/*
 * A settings-style row made of a left label, a right value or hint, an arrow and an optional
 * divider line. Construction reads the XML attributes into fields and inflates the child layout
 * into this LinearLayout. onFinishInflate then copies those fields onto the child views, so XML
 * attributes reach the views only after inflation finishes. The public setters later change the
 * right text and the arrow at run time, and each also sets the right text colour.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvivex.learneasy.R

/**
 * 左侧文字、右侧文字和箭头组成的条目布局
 */
class TextTextArrowLayout : LinearLayout {

    /**
     * These hold the raw attribute values between initAttributes and onFinishInflate, which
     * applies them.
     */
    private var leftTextView: String? = null
    private var rightText: String? = null
    private var rightNameText: String? = null
    private var leftTextSize: Int = 0
    private var leftIsBold: Boolean = false
    private var rightTextMaxLength = 0
    private var leftTextMaxLength = 0
    private var showLine = false


    var tvItemName: TextView? = null
    var tvRightName: TextView? = null
    /**
     * Kept so the setters can resolve colour resources after construction.
     */
    private var mContext: Context? = null
    private var isRight = false
    var ivItemArrowd: ImageView? = null
    var line: View? = null

    val rightName: String get() = tvRightName?.text.toString()

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    /**
     * Every constructor runs this, so the view fields that onFinishInflate and the setters
     * dereference with !! are filled before either can run.
     */
    private fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        // 读取自定义属性
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.TextTextArrowLayout)
        leftTextView = array.getString(R.styleable.TextTextArrowLayout_llLeftTextView)
        leftTextMaxLength = array.getInt(R.styleable.TextTextArrowLayout_llLeftTextMaxLength, 0)
        rightText = array.getString(R.styleable.TextTextArrowLayout_llRightText)
        rightTextMaxLength = array.getInt(R.styleable.TextTextArrowLayout_llRightTextMaxLength, 0)
        rightNameText = array.getString(R.styleable.TextTextArrowLayout_llRightName)
        isRight = array.getBoolean(R.styleable.TextTextArrowLayout_isRight, false)
        // The fallback 12 is in raw pixels, because getDimensionPixelSize returns its default
        // unchanged, and onFinishInflate applies it with COMPLEX_UNIT_PX.
        leftTextSize = array.getDimensionPixelSize(R.styleable.TextTextArrowLayout_llLeftTextSize, 12)
        leftIsBold = array.getBoolean(R.styleable.TextTextArrowLayout_llLeftisBold, false)
        showLine = array.getBoolean(R.styleable.TextTextArrowLayout_llline, false)
        // The TypedArray is recycled only after the last read, since a recycled array must not be
        // used again.
        array.recycle()
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is why findViewById on this finds them.
        inflate(context, R.layout.layout_text_text_arrow, this)
        this.mContext = context
        tvItemName = findViewById(R.id.tvItemName)
        tvRightName = findViewById(R.id.tvRightName)
        ivItemArrowd = findViewById(R.id.ivArrow)
        line = findViewById(R.id.line)
    }


    /**
     * Android calls this after inflating the view from XML, so a row built in code keeps the
     * inflated layout's defaults until a setter is called.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        tvItemName?.text = leftTextView
        // rightText is used only as a hint, so it shows only while the right TextView has no text.
        tvRightName?.hint = rightText
        // A null or empty rightNameText leaves the right view's visibility and text as the
        // inflated layout defines them.
        if (!TextUtils.isEmpty(rightNameText)) {
            tvRightName?.visibility = View.VISIBLE
            tvRightName?.text = rightNameText
        }
        tvItemName!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize.toFloat())
        if (leftIsBold) {
            tvItemName!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tvItemName!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        if (showLine) {
            line!!.visibility = View.VISIBLE
        } else {
            line!!.visibility = View.GONE
        }
    }

    /**
     * Unlike setVersion, this leaves the right view's visibility and the arrow untouched and only
     * sets the text and the grey colour.
     */
    fun setRightName(str: String?) {
        tvRightName?.text = str
        tvRightName?.setTextColor(mContext!!.resources.getColor(R.color.common_light_grey))
    }

    /**
     * 设置右侧文字最大长度，负数按0处理
     */
    fun setRightTextMaxLength(len: Int) {
        // Negative lengths are clamped, so -5 stores 0 while 8 stores 8.
        rightTextMaxLength = if (len < 0) 0 else len
    }

    /**
     * 版本号用的
     */
    fun setVersion(str: String?, isShow: Boolean) {
        // isShow decides only the arrow; the right text is always made visible below.
        if (isShow) {
            ivItemArrowd!!.visibility = View.VISIBLE
        } else {
            ivItemArrowd!!.visibility = View.GONE
        }
        tvRightName?.visibility = View.VISIBLE
        tvRightName?.text = str
        tvRightName?.setTextColor(mContext!!.resources.getColor(R.color.common_theme_black))
        // This clears any start, top, end or bottom drawable on the right text, so only the
        // version string shows.
        tvRightName?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    companion object
}
