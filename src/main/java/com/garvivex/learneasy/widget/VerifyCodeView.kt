/*
 * A four-box verification code input. A hidden-cursor EditText takes the typed characters, and
 * four TextViews show them one per box. A TextWatcher added in init rewrites editContent and all
 * four boxes after every change. It also tells an optional listener whether at least four
 * characters are present, and the listener gets only the calls made after it is set.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.garvivex.learneasy.R

/**
 * 自定义输入验证码框
 */
class VerifyCodeView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The size 4 must match the 0..3 loop in the watcher and the four ids bound in init.
     */
    private val codeViews = arrayOfNulls<TextView>(4)
    private val editText: EditText
    /**
     * This stays null until the first text change and is then rewritten on every edit.
     */
    var editContent: String? = null
        private set
    private var inputCompleteListener: OnInputCompleteListener? = null

    init {
        inflate(context, R.layout.view_verify_code, this)
        codeViews[0] = findViewById(R.id.tv_0)
        codeViews[1] = findViewById(R.id.tv_1)
        codeViews[2] = findViewById(R.id.tv_2)
        codeViews[3] = findViewById(R.id.tv_3)
        editText = findViewById<View>(R.id.edit_text_view) as EditText
        // The cursor is hidden because the boxes, not the EditText, display the entered text.
        editText.isCursorVisible = false
        addEditTextWatcher()
    }

    private fun addEditTextWatcher() {
        // 在EditText中输入新值后的重置状态的相关设置
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                editContent = editText.text.toString()

                // 输入框内容改变时，若已输满了4位或4位以上字符，则回调onInputComplete()提示上层，否则回调onInputIncomplete()
                if (inputCompleteListener != null) {
                    // The check is at least four, so a pasted "12345" reports complete while the
                    // boxes show only "1234".
                    if (editContent!!.length >= 4) {
                        inputCompleteListener!!.onInputComplete()
                    } else {
                        inputCompleteListener!!.onInputIncomplete()
                    }
                }
                // For the input "12", boxes 0 and 1 show "1" and "2" with the highlighted border,
                // and boxes 2 and 3 are cleared with the default border.
                for (i in 0..3) {
                    // 索引小于已输入字符数时，对应占位TextView显示EditText中该索引处的字符，否则显示为空
                    if (i < editContent!!.length) {
                        codeViews[i]?.text = editContent!![i].toString()
                        codeViews[i]?.setBackgroundResource(R.drawable.hddd_common_bg_r4_border_ff7002)
                    } else {
                        codeViews[i]?.text = ""
                        codeViews[i]?.setBackgroundResource(R.drawable.verify_code_edittext_border)

                    }
                }
            }
        })
    }

    /**
     * Passing null stops both callbacks, because the watcher checks for a listener before calling
     * it.
     */
    fun setInputCompleteListener(inputCompleteListener: OnInputCompleteListener?) {
        this.inputCompleteListener = inputCompleteListener
    }

    interface OnInputCompleteListener{

        fun onInputComplete()

        fun onInputIncomplete()
    }

    companion object
}
