/*
 * Bottom dialog, as wide as the screen, that shows childList as a three-level tree and reports the
 * user's choice through OnChildItemClickListener. The adapter tells the levels apart by fields of
 * each JcdsUserChilds and maps them to three providers; the child provider handles both the row
 * tap and the edit icon. The listener is optional: without it, every action still dismisses the
 * dialog.
 */
package com.garvivex.learneasy.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.JcdsUserChilds
import com.garvivex.learneasy.widget.MaxHeightRecyclerView
import org.jetbrains.anko.windowManager

/**
 * 班级和孩子列表: classes (expandable), their teachers and the children (leaves). Tapping a child
 * picks it, its edit icon edits it, the add button adds a new child. Each of these closes the
 * dialog before the listener runs.
 */
class ClassChildDialog(
    activity: Activity,
    private val childList: MutableList<JcdsUserChilds>
) : Dialog(activity, R.style.CustomDialog) {

    /**
     * Set after construction; while it is null, taps only dismiss the dialog.
     */
    private var listener: OnChildItemClickListener? = null

    init {
        setContentView(R.layout.layout_class_child_dialog)
        window?.setGravity(Gravity.BOTTOM)
        val params = window?.attributes
        // Sets the dialog width to the display's pixel width.
        params?.width = context.windowManager.defaultDisplay.width
        window?.attributes = params
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            dismiss()
            // Passes the same list the dialog was built with.
            listener?.onAddChild(childList)
        }
        val recyclerView = findViewById<MaxHeightRecyclerView>(R.id.llContent)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = ClassChildAdapter()
        // childList is the root level of the tree.
        adapter.setList(childList)
        recyclerView.adapter = adapter
    }

    fun setOnItemClickListener(onItemClickListener: OnChildItemClickListener) {
        listener = onItemClickListener
    }

    interface OnChildItemClickListener {
        fun onAddChild(list: List<JcdsUserChilds>)

        fun onEditChild(item: JcdsUserChilds, list: List<JcdsUserChilds>)

        fun onChildSelected(jcdsuserchilds: JcdsUserChilds)
    }

    /**
     * Same levels as SelectTeacherDialog: a parentless non-leaf is a class (1), a non-leaf with a
     * parent is a teacher (2), a leaf is a child (3).
     */
    private inner class ClassChildAdapter : BaseNodeAdapter() {
        init {
            // The class level reuses SelectTeacherDialog's provider.
            addNodeProvider(SelectTeacherDialog.FirstLevelProvider())
            addNodeProvider(TeacherProvider())
            addNodeProvider(ChildProvider())
        }

        /**
         * leaf is tested first, so a leaf with no parentId still shows as a child (3). Only
         * non-leaves are split by parentId; for example, leaf=false with parentId=null gives 1.
         */
        override fun getItemType(data: List<BaseNode>, position: Int): Int {
            // Every node in the list must be a JcdsUserChilds, or this cast throws
            // ClassCastException.
            val item = data[position] as JcdsUserChilds
            return when {
                item.leaf -> 3
                item.parentId == null -> 1
                else -> 2
            }
        }
    }

    private class TeacherProvider : BaseNodeProvider() {
        /**
         * The itemViewType values must match what getItemType returns, here 2 and 3.
         */
        override val itemViewType: Int = 2
        override val layoutId: Int = R.layout.layout_class_child_second_item

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            helper.setText(R.id.teacher_name, (item as JcdsUserChilds).username)
        }
    }

    private inner class ChildProvider : BaseNodeProvider() {
        override val itemViewType: Int = 3
        override val layoutId: Int = R.layout.layout_class_child_third_item

        init {
            // Registering ivEdit sends taps on it to onChildClick instead of onClick.
            addChildClickViewIds(R.id.ivEdit)
        }

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val child = item as JcdsUserChilds
            helper.setText(R.id.tvNickName, child.username)
            helper.setText(R.id.tvGrade, child.gradeName)
            // The child now in use is marked.
            helper.getView<ImageView>(R.id.ivChoose).visibility =
                if (child.id == Sp.childId) View.VISIBLE else View.INVISIBLE
        }

        /**
         * A tap on the row body picks that child.
         */
        override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            dismiss()
            listener?.onChildSelected(data as JcdsUserChilds)
        }

        /**
         * A tap on the edit icon passes the whole list along with the item.
         */
        override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            dismiss()
            listener?.onEditChild(data as JcdsUserChilds, childList)
        }
    }
}
