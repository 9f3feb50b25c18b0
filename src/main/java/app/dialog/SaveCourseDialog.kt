package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garvivex.learneasy.R
import org.jetbrains.anko.windowManager

/**
 * 输入名称的底部弹窗 (a subject's or a paper's name). Save hands the trimmed, non-empty name to the
 * listener and closes the dialog.
 */
class SaveCourseDialog(context: Context, private val listener: OnSaveListener) :
    Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.layout_bottom_dialog)
        window?.setGravity(Gravity.BOTTOM)
        val attributes = window?.attributes
        attributes?.width = context.windowManager.defaultDisplay.width
        window?.attributes = attributes
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            val name = findViewById<EditText>(R.id.edtName).text.toString().trim()
            if (name.isNotEmpty()) {
                listener.onSubjectSaved(name)
                dismiss()
            }
        }
    }

    /** Prefills the name, e.g. the current one when renaming, which the title then names. */
    fun setCourseName(name: String) {
        findViewById<TextView>(R.id.tvTitle).text = "重命名"
        val editText = findViewById<EditText>(R.id.edtName)
        editText.setText(name)
        editText.setSelection(editText.text.length)
    }

    interface OnSaveListener {
        fun onSubjectSaved(subjectName: String)
    }
}
