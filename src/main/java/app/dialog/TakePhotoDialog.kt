package app.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.garvivex.learneasy.R

/**
 * 拍摄提示: how to take the photo, with the offer to try the current mode on a bundled sample
 * image instead.
 */
class TakePhotoDialog(context: Context, private val listener: OnSampleClickListener) :
    Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.layout_take_photo_dialog)
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sample).setOnClickListener {
            dismiss()
            listener.onSampleClick()
        }
    }

    interface OnSampleClickListener {
        fun onSampleClick()
    }
}
