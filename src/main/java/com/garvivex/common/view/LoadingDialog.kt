/*
 * Builds a themed loading dialog whose content is the dialog_loading layout with the message in
 * tipTextView. The Builder holds the settings, and create() applies them to a new dialog each time
 * it is called.
 */
package com.garvivex.common.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.garvivex.common.R

/** The loading dialog: an indicator with a message, built by [Builder]. */
class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * By default the dialog is neither cancelable nor closed by an outside touch.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var cancelable = false
        private var cancelOutside = false

        fun setMessage(message: String): Builder = apply { this.message = message }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun setCancelOutside(cancelOutside: Boolean): Builder = apply { this.cancelOutside = cancelOutside }

        /**
         * Settings are read only here, so a setter called after create() does not change a dialog
         * already built.
         */
        fun create(): LoadingDialog {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
            view.findViewById<TextView>(R.id.tipTextView).text = message
            return LoadingDialog(context, R.style.MyDialogStyle).apply {
                setContentView(view)
                setCancelable(cancelable)
                setCanceledOnTouchOutside(cancelOutside)
            }
        }
    }
}
