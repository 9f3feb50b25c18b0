package app.dialog

import android.app.Activity
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.PopupSus

/**
 * The home page's ad popup: a PopupDialog that closes itself on a tap and can be shown again
 * with the next popup of a queue.
 */
class PopupAdDialog(activity: Activity, popupSus: PopupSus) : PopupDialog(activity, popupSus) {

    fun setPopupListener(listener: PopupListener) {
        setPopupListener(object : PopupActionListener {
            override fun onConfirm() {
                dismiss()
                listener.onActionClick(popupSus.action)
            }

            override fun close() {
                dismiss()
                listener.onClose()
            }

            override fun onDismiss() {
            }
        })
        setOnCancelListener { listener.onCancel() }
    }

    fun show(popupSus: PopupSus) {
        bind(popupSus)
        show()
    }

    interface PopupListener {
        fun onClose()

        fun onActionClick(action: Action)

        /** Closed with the back key. */
        fun onCancel()
    }
}
