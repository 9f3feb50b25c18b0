/*
 * Holds one message-mode popup dialog in a companion field. The dialog is rebuilt whenever it is
 * requested for a different Activity. The factory finds the Activity behind the current dialog's
 * context and compares it with the caller's by identity. On any mismatch or missing field, it
 * constructs a new manager, and that manager's init replaces the shared dialog. The factory never
 * shows the dialog, so callers must call show, or post a ShowRunnable, after obtaining it.
 */
package com.garvivex.common.ppwindow

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager

/**
 * Keeps a single message popup dialog, recreated when requested for another activity.
 */
class SinglePopWindowManager private constructor(context: Activity, content: String, listenerAdapter: PopupWindowDialog.OnActionListener) {

    fun dismiss(){
        if (dialogPopupWindow!=null){
            dialogPopupWindow!!.dismiss()
        }
    }
    fun show(){
        if (dialogPopupWindow!=null&&!dialogPopupWindow!!.isShowing){
            try {
                // Unlike SingleLoginPopManager, a bad token here leaves the singleton in place,
                // and the next request replaces it only if the Activity differs.
                dialogPopupWindow!!.show()
            } catch (ignored: WindowManager.BadTokenException) {

            }
        }
    }

    init {
        dialogPopupWindow = createSinglePopupWindow(context,content,listenerAdapter)

    }

    inner class ShowRunnable : Runnable {
        override fun run() {
            try {
                dialogPopupWindow!!.show()
            } catch (ignored: WindowManager.BadTokenException) {

            }

        }
    }
    val showingDialogActivity: Activity?
        get() {
            // Null unless the dialog is showing and its context wraps an Activity.
            if (dialogPopupWindow != null && dialogPopupWindow!!.isShowing) {
                val context = unwrapActivity(dialogPopupWindow!!.context)
                if (context != null) return context
            }
            return null
        }

    companion object {
        private var dialogPopupWindow: PopupWindowDialog? = null
        var singlePopWindowManager: SinglePopWindowManager? = null

        fun getSinglePopupWindowDialog(context: Activity, content: String,
                                       listenerAdapter: PopupWindowDialog.OnActionListener): SinglePopWindowManager {
            synchronized(com.garvivex.common.ppwindow.SinglePopWindowManager::class.java) {
                    // Suppose the dialog was created for activity A and the request comes from
                    // activity B. Then A !== B, so a new manager and dialog are built with B's
                    // content and listener. A repeat request from A reuses the old manager and
                    // ignores its arguments.
                    if (dialogPopupWindow == null || singlePopWindowManager == null || unwrapActivity(dialogPopupWindow!!.context) !== context) {
                        singlePopWindowManager = SinglePopWindowManager(context, content, listenerAdapter)
                    }
                }
            return singlePopWindowManager!!
        }
        /**
         * Returns null for a null context, or when unwrapping reaches a context that is not a
         * ContextWrapper before finding an Activity.
         */
        private fun unwrapActivity(context: Context?): Activity? {
            var c = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }

        private fun createSinglePopupWindow(context: Activity, content: String,
                                            listenerAdapter: PopupWindowDialog.OnActionListener): PopupWindowDialog {
            val mPopupWindowDialog = PopupWindowDialog(PopupWindowDialog.Mode.MESSAGE_SINGLE,
                    context, content)
            mPopupWindowDialog.setOnActionListener(listenerAdapter)
            return mPopupWindowDialog
        }
        }
    }
