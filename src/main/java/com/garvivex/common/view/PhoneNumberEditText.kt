package com.garvivex.common.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.garvivex.common.R

/**
 * @des 手机号分段（3-4-4）空格输入框
 */
class PhoneNumberEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var listener: PhoneNumberEditTextListen? = null

    private val WHITE_SPACE = " "

    /**
     * setText inside format re-fires afterTextChanged. This flag makes that nested format call a
     * no-op that clears the flag.
     */
    private var shouldStopChange = false


    private fun format(editable: Editable?) {
        if (shouldStopChange) {
            shouldStopChange = false
            return
        }
        shouldStopChange = true
        // Strips edge characters up to ' ' and then every space.
        val str: String = editable.toString().trim { it <= ' ' }.replace(WHITE_SPACE.toRegex(), "")//去除空格
        val length = str.length
        val stringBuilder = StringBuilder()
        for (i in 0 until length) {
            stringBuilder.append(str[i])
            // Spaces follow the 3rd and 7th characters unless last: "13812345678" becomes "138
            // 1234 5678", and "138" gets no trailing space.
            if ((i == 2 || i == 6) && i != length - 1) {//3 7 添加空格
                stringBuilder.append(WHITE_SPACE)
            }
        }
        setText(stringBuilder.toString())
        setSelection(stringBuilder.length)
    }

    fun setListener(listener: PhoneNumberEditTextListen?) {
        this.listener = listener
    }

    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = getContext().obtainStyledAttributes(attrs, R.styleable.phoneEditText, defStyleAttr, 0)
        array.recycle()
        format(text)
        // No watcher is attached yet, so nothing cleared the flag set in format. Without this
        // reset the first edit would be skipped.
        shouldStopChange = false
        isFocusable = true
        isEnabled = true
        isFocusableInTouchMode = true
        addTextChangedListener(CardTextWatcher())

    }

    inner class CardTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (listener != null) {
                listener!!.beforeTextChanged(s, start, count, after)
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            val formatted = shouldStopChange
            format(editable)
            // Only the nested pass from setText, which carries the formatted buffer, notifies the
            // listener. Empty text never notifies.
            if (formatted && listener != null && !TextUtils.isEmpty(editable.toString())) {
                listener!!.afterTextChanged(editable)
            }
        }

    }

    interface PhoneNumberEditTextListen {
        /**
         * This method is called to notify you that, within `s`,
         * the `count` characters beginning at `start`
         * are about to be replaced by new text with length `after`.
         * It is an error to attempt to make changes to `s` from
         * this callback.
         */
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)

        /**
         * This method is called to notify you that, somewhere within
         * `s`, the text has been changed.
         * It is legitimate to make further changes to `s` from
         * this callback, but be careful not to get yourself into an infinite
         * loop, because any changes you make will cause this method to be
         * called again recursively.
         */
        fun afterTextChanged(editable: Editable?)


    }

    val phoneNumberText: String
        get() = text.toString().trim { it <= ' ' }.replace(" ".toRegex(), "")
}
