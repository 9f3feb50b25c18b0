/*
 * A full-width dialog pinned to the bottom of the screen. It renders a MakeTagsV2Entity in an
 * UpdateTagListScrollView and, on save, passes the view's result map to OnResultConfirmListener
 * before dismissing. Views are bound in onCreate, which runs on the first show, so the lateinit
 * view fields are unusable before that. The back key cancels the dialog; touches outside it do
 * not.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.MakeTagsV2Entity
import com.garvivex.learneasy.widget.UpdateTagListScrollView
import org.jetbrains.anko.windowManager

class TagUpdateDialog(val activity: AppCompatActivity, var tags: MakeTagsV2Entity) :
    Dialog(activity, R.style.CustomDialog), View.OnClickListener {

    lateinit var tagListScrollView: UpdateTagListScrollView
    lateinit var saveView: TextView

    /**
     * Save reports the result only when a listener is set, then dismisses either way. Close just
     * dismisses.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSave -> {
                resultListener?.run {
                    this.onResultConfirm(tagListScrollView.getResult())
                }
                dismiss()
            }
            R.id.ivClose -> dismiss()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_tag_update_dialog)
        findViewById<View>(R.id.ivClose).setOnClickListener(this)
        tagListScrollView = findViewById(R.id.scrollView)
        // The tags are rendered once here, so assigning tags after the first show does not redraw
        // them.
        tagListScrollView.showTags(tags, activity)
        saveView = findViewById(R.id.tvSave)

        saveView.setOnClickListener(this)
        setCancelable(true) //响应返回键
        setCanceledOnTouchOutside(false) //点击外围不取消
        val attributes = window?.attributes
        val gravity = Gravity.BOTTOM //显示在底部
        window?.setGravity(gravity)
        val width = context.windowManager.defaultDisplay.width
        attributes?.width = width
        window?.attributes = attributes
    }

    /**
     * When null, save only dismisses the dialog.
     */
    var resultListener: OnResultConfirmListener? = null

    fun setOnResultConfirmListener(l: OnResultConfirmListener?) {
        this.resultListener = l
    }

    interface OnResultConfirmListener {
        fun onResultConfirm(map: Map<String, Any>)
    }

}
