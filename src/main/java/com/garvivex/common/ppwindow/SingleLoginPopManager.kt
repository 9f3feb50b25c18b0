/*
 * Keeps one login-mode popup dialog for the whole process and reuses it until it is torn down. The
 * dialog and the manager both live in companion fields, so every instance shares the same dialog.
 * The first request builds and shows the manager; later requests get the existing one until show
 * hits a bad window token or destroy clears both fields.
 */
package com.garvivex.common.ppwindow

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager

class SingleLoginPopManager private constructor(context: Activity, content: String, listenerAdapter: PopupWindowDialog.OnActionListener) {

    fun dismiss(){
        if (dialogPopupWindow!=null){
            dialogPopupWindow!!.dismiss()
        }
    }
    fun show(){
        if (dialogPopupWindow!=null&&!dialogPopupWindow!!.isShowing){
            try {
                dialogPopupWindow!!.show()
            } catch (ignored: WindowManager.BadTokenException) {
                // A token that is no longer valid leaves this manager useless, so the singleton is
                // dropped and the next request builds a fresh dialog instead of returning this
                // one.
                if (mSingleLoginPopManager === this) mSingleLoginPopManager = null
            }
        }
    }

    init {
        dialogPopupWindow = createSinglePopupWindow(context,content,listenerAdapter)

    }

    /**
     * Shows without checking isShowing, and it swallows a bad token without clearing the
     * singleton, unlike show.
     */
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
                var context: Context? = dialogPopupWindow!!.context
                // Follows baseContext links, for example from a theme wrapper to the Activity
                // inside it, until it reaches an Activity or a context that wraps nothing.
                while (context is ContextWrapper && context !is Activity) context = context.baseContext
                if (context is Activity) return context as Activity?
            }
            return null
        }

    companion object {
        private var dialogPopupWindow: PopupWindowDialog? = null
        var mSingleLoginPopManager: SingleLoginPopManager? = null

        fun getSinglePopupWindowDialog(context: Activity, content: String,
                                       listenerAdapter: PopupWindowDialog.OnActionListener): SingleLoginPopManager {
            // Locks on SinglePopWindowManager's class, so this factory and that manager's factory
            // never run at the same time.
            synchronized(com.garvivex.common.ppwindow.SinglePopWindowManager::class.java) {
                     if (mSingleLoginPopManager==null){
                         val manager = SingleLoginPopManager(context, content, listenerAdapter)
                         mSingleLoginPopManager = manager
                         manager.show()
                         return manager
                     }
            }
            // The existing manager is returned unchanged, and this call's content and listener are
            // ignored.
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
         * Only drops the references and does not dismiss a dialog still on screen.
         */
        fun destroy() {
            if (dialogPopupWindow != null)dialogPopupWindow = null
            if (mSingleLoginPopManager != null)mSingleLoginPopManager = null

        }
    }
}
