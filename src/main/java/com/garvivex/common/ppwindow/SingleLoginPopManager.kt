package com.garvivex.common.ppwindow

import android.app.Activity
import android.view.WindowManager

class SingleLoginPopManager private constructor(context: Activity, content: String, listenerAdapter: PopupWindowDialog.OnActionListener) {

    fun dismiss(){
        if (dialogPopupWindow!=null){
            dialogPopupWindow!!.dismiss()
        }
    }
    fun show(){
        if (dialogPopupWindow!=null&&!dialogPopupWindow!!.isShowing){
            // BadTokenException is raised when the activity's window is gone; show() then does
            // nothing.
            try {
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
            if (dialogPopupWindow != null && dialogPopupWindow!!.isShowing) {
                val context = dialogPopupWindow!!.context
                if (context is Activity) return context as Activity?
            }
            return null
        }

    companion object {
        /**
         * Held in the companion, so every instance shares one dialog.
         */
        private var dialogPopupWindow: PopupWindowDialog? = null
        var mSingleLoginPopManager: SingleLoginPopManager? = null

        fun getSinglePopupWindowDialog(context: Activity, content: String,
                                       listenerAdapter: PopupWindowDialog.OnActionListener): SingleLoginPopManager {
            // Takes the SinglePopWindowManager class lock, so this factory and that one never run
            // at the same time.
            synchronized(com.garvivex.common.ppwindow.SinglePopWindowManager::class.java) {
                     // Only the first call builds and shows the dialog. Later calls return that
                     // instance and ignore their context, content and listener until destroy()
                     // clears it.
                     if (mSingleLoginPopManager==null){
                         mSingleLoginPopManager = SingleLoginPopManager(context, content, listenerAdapter)
                         mSingleLoginPopManager!!.show()
                     }
            }
            return mSingleLoginPopManager!!
        }
        private fun createSinglePopupWindow(context: Activity, content: String,
                                            listenerAdapter: PopupWindowDialog.OnActionListener): PopupWindowDialog {
            val mPopupWindowDialog = PopupWindowDialog(PopupWindowDialog.Mode.LOGIN_SINGLE,
                    context, content)
            mPopupWindowDialog.setOnActionListener(listenerAdapter)
            return mPopupWindowDialog
        }

        /**
         * Only drops references, so a dialog still on screen is not dismissed.
         */
        fun destroy() {
            if (dialogPopupWindow != null)dialogPopupWindow = null
            if (mSingleLoginPopManager != null)mSingleLoginPopManager = null

        }
    }
}
