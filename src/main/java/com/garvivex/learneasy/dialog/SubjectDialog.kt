/*
 * Shows the given PageCourse list as tags in a bottom dialog as wide as the screen, which the back
 * key and outside taps cannot close. Tapping a tag passes that item to the listener and closes the
 * dialog; the close icon only dismisses it. The init block sets the content view before looking up
 * views, because both setup methods depend on the inflated layout.
 */
package com.garvivex.learneasy.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.PageCourse
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.windowManager
import tag.FlowTagAdapter

/**
 * 描述：选择课本对话框
 */
class SubjectDialog(
    context: Context,
    var subjects: List<PageCourse>,
    private var itemOnClickListener: OnItemClickListener
) : Dialog(context, R.style.CustomDialog) {

    /**
     * Built on first access, which happens in setupTagLayout during init, from the subjects list
     * held at that moment.
     */
    private val adapter by lazy {
        FlowTagAdapter(subjects, context, R.layout.item_text_view, 70F, 40F, R.drawable.bg_white_corner)
    }

    init {
        // Must run before setupTagLayout and setupListeners, whose findViewById calls need the
        // inflated layout.
        setContentView(R.layout.layout_dialog_subject)

        // With both disabled, only the close icon or a tag tap can close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val window = this.window
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.gravity = Gravity.BOTTOM
        // Width is the display width in pixels; with BOTTOM gravity the dialog spans the bottom
        // edge, and reassigning attributes makes the window apply it.
        val display = context.windowManager.defaultDisplay
        params?.width = display.width
        this.window?.attributes = params

        setupTagLayout()
        setupListeners()
    }

    private fun setupTagLayout() {
        val tagFlowLayout: TagFlowLayout = findViewById(R.id.tagFlowLayout)
        tagFlowLayout.adapter = adapter
    }


    private fun setupListeners() {
        //back
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            //如果没显示就不操作
            if (!isShowing) return@setOnClickListener
            //如果显示了就dismiss
            dismiss()
        }
        //item click
        findViewById<TagFlowLayout>(R.id.tagFlowLayout).setOnTagClickListener { _, position, _ ->
            itemOnClickListener.onItemClick(subjects[position])
            // The listener runs before dismiss, so it receives the item while the dialog is still
            // showing.
            dismiss()
            true
        }
    }

    interface OnItemClickListener {
        fun onItemClick(pageCourse: PageCourse)
    }
}
