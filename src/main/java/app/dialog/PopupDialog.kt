package app.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.PopupSus

/**
 * 弹窗挂件: the popup's image with a close button. The listener decides what a tap does and
 * dismisses the dialog itself; onDismiss follows every dismissal.
 */
open class PopupDialog(private val activity: Activity, popupSus: PopupSus) :
    Dialog(activity, R.style.CustomDialog) {

    /** The popup now shown. */
    var popupSus: PopupSus = popupSus
        private set

    private var listener: PopupActionListener? = null

    init {
        setContentView(R.layout.layout_popup_dialog)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.ivImage).setOnClickListener { listener?.onConfirm() }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { listener?.close() }
        setOnDismissListener { listener?.onDismiss() }
        bind(popupSus)
    }

    protected fun bind(popupSus: PopupSus) {
        this.popupSus = popupSus
        Glide.with(activity).load(popupSus.image).into(findViewById(R.id.ivImage))
    }

    fun setPopupListener(listener: PopupActionListener) {
        this.listener = listener
    }

    override fun show() {
        if (!activity.isFinishing) {
            super.show()
        }
    }

    interface PopupActionListener {
        /** The image was tapped. */
        fun onConfirm()

        /** The close button was tapped. */
        fun close()

        fun onDismiss()
    }
}
