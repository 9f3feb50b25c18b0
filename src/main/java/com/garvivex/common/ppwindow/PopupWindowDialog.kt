/*
 * Modal dialog built from one layout whose widgets are shown, hidden or relabelled by Mode to give
 * a two-button message, a single-button message or a password prompt. Construction stores the
 * mode, inflates and configures the window, then wires the buttons. The listener is stored
 * separately and looked up only when an event fires, so it can be attached before or after show.
 * Each button press reports to the listener and then dismisses, and each dismissal calls onDismiss
 * on the current listener, if one is set.
 */
package com.garvivex.common.ppwindow

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.garvivex.common.R

class PopupWindowDialog: Dialog {

    /**
     * The constructor replaces this default before initContext runs, because initViews branches on
     * it.
     */
    private var mCurrentMode = Mode.MESSAGE
    /**
     * Stays null until setOnActionListener is called; every callback site tolerates null.
     */
    private var mListener: OnActionListener? = null

    /**
     * JvmOverloads adds a Java constructor without title; the default empty title leaves the
     * layout's title text unchanged.
     */
    @JvmOverloads
    constructor(mode: Mode,context: Context,content:String,title: String = "") : super(context, R.style.TipDialogStyle){
        // Must be assigned before initContext, which lays out the widgets by mode.
        mCurrentMode = mode
        initContext(context,content,title)
    }

    /**
     * Callbacks raised by the button handlers and the dismiss listener wired in initViews.
     */
    interface OnActionListener {
        fun onCancelClicked(view: View)
        fun onConfirmClicked(view: View)
        fun onGetInputResult(result: String)//获取输入的密码
        fun onDismiss()// 弹窗消失回调
    }

    /**
     * Open no-op implementation, so callers override only the callbacks they need.
     */
    open class OnActionListenerAdapter : OnActionListener {
        override fun onCancelClicked(view: View) {}

        override fun onConfirmClicked(view: View) {}

        override fun onGetInputResult(result: String) {}

        override fun onDismiss() {}
    }

    /**
     * Chooses which widgets initViews shows; LOGIN_SINGLE differs from MESSAGE_SINGLE by keeping
     * the layout's Confirm label.
     */
    enum class Mode {
        MESSAGE,
        INPUT_PWD,
        MESSAGE_SINGLE,
        LOGIN_SINGLE
    }

    private fun initContext(context:Context, content:String, title:String){
        val inflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.ppw_message_tip, null)
        // Must come before initViews, because Dialog.findViewById searches the content view and
        // would find nothing before it is set.
        setContentView(view)
        initViews(view,content,title)
        //一些配置
        //给当前dialog最外侧的容器设置属性
        val window = window
        // 获取窗口属性
        val windowLayoutParams = window!!.attributes
        // 居中
        windowLayoutParams.gravity = Gravity.CENTER
        // A dim strength of 0.6 takes effect only with the FLAG_DIM_BEHIND added below.
        windowLayoutParams.dimAmount = 0.6f
        //给这个dialog设置属性
        window.attributes = windowLayoutParams
        //对话框背后变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // The keyboard stays hidden until the password field is focused, and the window resizes
        // for it rather than being covered.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        //触摸外部不消失
        setCanceledOnTouchOutside(false)
    }

    private fun initViews(view: View,content: String,title: String) {
        val dialog = this

        //设置标题
        if ("" != title) {
            findViewById<TextView>(R.id.tvTitle).text = title
        }

        // Each branch sets only some widgets; the others keep the visibility and text from the
        // layout.
        if (mCurrentMode == Mode.MESSAGE) {
            findViewById<TextView>(R.id.tvContent).text = content
            if ("" == content)
                findViewById<TextView>(R.id.tvContent).setVisibility(View.GONE)
            else
                findViewById<TextView>(R.id.tvContent).setVisibility(View.VISIBLE)
            findViewById<EditText>(R.id.etPassword).setVisibility(View.GONE)
        } else if (mCurrentMode == Mode.INPUT_PWD) {
            // In the password prompt, content becomes the heading and the message line is hidden.
            findViewById<TextView>(R.id.tvTitle).text = content
            findViewById<EditText>(R.id.etPassword).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tvContent).setVisibility(View.GONE)
        } else if (mCurrentMode == Mode.MESSAGE_SINGLE) {
            if ("" == content)
                findViewById<TextView>(R.id.tvContent).setVisibility(View.GONE)
            else
                findViewById<TextView>(R.id.tvContent).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tvContent).text = content
            // Only this mode relabels Confirm; LOGIN_SINGLE keeps the layout's label.
            findViewById<TextView>(R.id.tvConfirm).setText(R.string.common_unusual_known)
            findViewById<TextView>(R.id.tvCancel).setVisibility(View.GONE)
            findViewById<EditText>(R.id.etPassword).setVisibility(View.GONE)
            findViewById<View>(R.id.tvLine).setVisibility(View.GONE)
        } else if (mCurrentMode == Mode.LOGIN_SINGLE) {
            findViewById<TextView>(R.id.tvContent).text = content
            if ("" == content) {
                findViewById<TextView>(R.id.tvContent).setVisibility(View.GONE)
            }else {
                findViewById<TextView>(R.id.tvContent).setVisibility(View.VISIBLE)
            }
            findViewById<TextView>(R.id.tvCancel).setVisibility(View.GONE)
            findViewById<EditText>(R.id.etPassword).setVisibility(View.GONE)
            findViewById<View>(R.id.tvLine).setVisibility(View.GONE)
        }
        // Cancel notifies the listener first, then dismisses, which in turn triggers onDismiss
        // through the listener set below.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { v ->
            if (mListener != null) {
                mListener!!.onCancelClicked(v)
            }
            dialog.dismiss()
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { v ->
            if (mListener != null) {
                mListener!!.onConfirmClicked(v)
            }
            // The password is reported only in INPUT_PWD and after onConfirmClicked; an empty
            // field yields an empty string.
            if (mCurrentMode == Mode.INPUT_PWD) {
                mListener?.onGetInputResult(findViewById<EditText>(R.id.etPassword).text.toString())
            }
            dialog.dismiss()
        }
        // Fires for every dismissal, including both button handlers and a back-key cancel, so
        // onDismiss is always the last callback.
        setOnDismissListener { mListener?.onDismiss() }
    }

    /**
     * Replaces any earlier listener. It may be called after show, because the handlers read
     * mListener at event time.
     */
    fun setOnActionListener(listener: OnActionListener) {
        mListener = listener
    }
}
