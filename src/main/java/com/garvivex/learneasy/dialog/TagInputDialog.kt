/*
 * Bottom-anchored input dialog that prefills message, shows hint, labels the save button with
 * confirm, and can cap length with a live counter. All view setup happens in onCreate. Saving
 * passes non-empty text to the listener and closes the dialog; cancelling reports to onCancel.
 * With no listener, save only dismisses.
 */
package com.garvivex.learneasy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.garvivex.learneasy.R
import org.jetbrains.anko.sdk27.coroutines.textChangedListener

class TagInputDialog(
    ctx: Context,
    private var message: String?,
    private var hint: String?,
    private val maxLength: Int?,
    private val confirm: String?
) : Dialog(ctx, R.style.bottom_dialog), View.OnClickListener {
    /**
     * Set through setOnClickListener; stays null until then, and every callback is skipped while
     * null.
     */
    private var listener: OnTagInputListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_tag_input_dialog)
        findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save).text = confirm
        // With maxLength null there is no filter and no truncation, and the counter label is never
        // written.
        if (maxLength != null) {
            findViewById<EditText>(R.id.edit_text).filters =
                arrayOf(InputFilter.LengthFilter(maxLength))
            // Truncation keeps setSelection(message.length) inside the filtered text: with
            // maxLength 10 and a 15-character message, the first 10 characters remain and the
            // cursor goes to 10.
            if ((message?.length ?: 0) > maxLength) {
                message = message?.substring(0, maxLength)
            }
        }
        // Registered before setText, so the prefilled text already updates the counter, for
        // example "3/20".
        findViewById<EditText>(R.id.edit_text).textChangedListener {
            afterTextChanged {
                if (maxLength != null) {
                    findViewById<TextView>(R.id.tv_length).text =
                        "${findViewById<EditText>(R.id.edit_text).text.length}/$maxLength"
                }
            }
        }
        findViewById<EditText>(R.id.edit_text).hint = hint
        findViewById<EditText>(R.id.edit_text).setText(message)
        // Places the cursor at the end of the prefilled text, or at 0 when message is null.
        findViewById<EditText>(R.id.edit_text).setSelection(message?.length ?: 0)
        // Fires only on cancel, such as the back key or an outside touch, not on the dismiss that
        // follows a save.
        setOnCancelListener { di ->
            listener?.onCancel(context)
        }
        window?.setGravity(Gravity.BOTTOM)
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Zero decor padding lets the MATCH_PARENT width reach the screen edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes = params
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_save -> {
                // Empty text shows a toast and keeps the dialog open. Whitespace-only text still
                // passes, because isEmpty only checks the length.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_text).text.toString())) {
                    ToastUtils.showShort("请输入内容")
                    return
                }
                listener?.onConfirm(context, findViewById<EditText>(R.id.edit_text).text.toString())
                dismiss()
            }
        }
    }

    interface OnTagInputListener {
        fun onConfirm(ctx: Context, content: String)
        fun onCancel(ctx: Context)
    }

    /**
     * Stores the listener used for both confirm and cancel; passing null removes it.
     */
    fun setOnClickListener(listener: OnTagInputListener?) {
        this.listener = listener
    }
}
