/*
 * Shows a bottom-anchored, full-width list of people to pick from, built from the given entries
 * minus any marked leaf. The constructor filters the list, sizes the window, and wires the list
 * and the close button. The node adapter then routes each row to one of three providers by its
 * parentId and leaf flags. Tapping a top-level row expands or collapses it in place, while tapping
 * a second-level row hands that entry to the registered listener and closes the dialog.
 */
package com.garvivex.learneasy.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.JcdsUserChilds
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.MaxHeightRecyclerView
import org.jetbrains.anko.windowManager

class SelectTeacherDialog(
    private val context: Context,
    jcdsUserChildList: List<JcdsUserChilds>
) : Dialog(context, R.style.CustomDialog) {
    /**
     * Holds the entries the list shows; init replaces it once with the filtered copy, which is
     * what the adapter receives.
     */
    private var teachers: List<JcdsUserChilds> = jcdsUserChildList
        init {
            // Leaf nodes are not shown in the list
            val filteredTeachers = mutableListOf<JcdsUserChilds>()

            // Only entries whose leaf flag is false are kept, in their original order; an input
            // made only of leaves leaves the list empty.
            for (i in 0 until teachers.size) {
                val jcdsUserChilds = teachers.get(i)
                if (!jcdsUserChilds.leaf) {
                    filteredTeachers.add(jcdsUserChilds)
                }
            }

            teachers = filteredTeachers
            setContentView(R.layout.layout_select_teacher_dialog)
            // With cancelling and outside touches turned off, the dialog closes only through the
            // close button, a second-level selection or a dismiss call from elsewhere.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            val params = window?.attributes
            window?.setGravity(Gravity.BOTTOM)
            // The width becomes the full display width in pixels and gravity pins the window to
            // the bottom; the attributes object is written back so the window applies the change.
            val d = getContext().windowManager.defaultDisplay
            params?.width = d.width
            window?.attributes = params
            // Both helpers look up views in the content layout, so they must run after
            // setContentView.
            initRecyclerView()
            initCloseButton()
        }

        private fun onCloseClicked(view: View) {
            dismiss()
        }

        fun initCloseButton() {
            val imageView = findViewById<ImageView>(R.id.ivClose)
            imageView.setDebounceClickListener({
                onCloseClicked(it)
            })
        }

        @SuppressLint("SetTextI18n")
        fun initRecyclerView() {
            val mRv = findViewById<MaxHeightRecyclerView>(R.id.llContent)
            mRv.layoutManager = LinearLayoutManager(getContext())
            val adapter = BaseQuickInfoListAdapter()
            // The filtered entries become the adapter's top-level data; they are handed over as
            // BaseNode because getItemType casts each one back to JcdsUserChilds.
            adapter.setNewInstance(teachers as MutableList<BaseNode>)
            mRv.adapter = adapter

        }

        /**
         * Stays null until setOnItemClickListener is called; with no listener, a selection just
         * closes the dialog.
         */
        private var listener: OnTeacherSelectedListener? = null

        fun setOnItemClickListener(onItemClickListener: OnTeacherSelectedListener) {
            listener = onItemClickListener
        }

        interface OnTeacherSelectedListener {
            fun onTeacherSelected(teacher: JcdsUserChilds)
        }

        inner class BaseQuickInfoListAdapter : BaseNodeAdapter() {

            init {
                addNodeProvider(FirstLevelProvider())
                addNodeProvider(SecondLevelProvider())
                addNodeProvider(ThirdLevelProvider())
            }

            /**
             * Picks the provider for a row. For example, parentId null with leaf false gives type
             * 1, a set parentId with leaf false gives 2, and any leaf gives 3 whatever its
             * parentId.
             */
            override fun getItemType(data: List<BaseNode>, position: Int): Int {
                val jcdsUserChilds = data.get(position) as JcdsUserChilds
                return if (jcdsUserChilds.parentId == null && !jcdsUserChilds.leaf ) {
                    1
                }else if (jcdsUserChilds.leaf){
                    3
                }else{
                    2
                }
            }
        }

        /**
         * Renders top-level rows as a username plus an arrow icon that reflects isExpanded.
         */
        class FirstLevelProvider : BaseNodeProvider() {
            override val itemViewType: Int = 1
            override val layoutId: Int = R.layout.layout_class_child_first_item

            override fun convert(helper: BaseViewHolder, item: BaseNode) {
                val entity = item as JcdsUserChilds
                helper.setText(R.id.class_name, entity.username)
                if (entity.isExpanded) {
                    helper.setImageResource(R.id.iv_arrow, R.mipmap.ic_src_child_jian)

                } else {
                    helper.setImageResource(R.id.iv_arrow, R.mipmap.ic_src_child_jia)
                }
            }

            override fun onClick(
                helper: BaseViewHolder,
                view: View,
                data: BaseNode,
                position: Int
            ) {
                val entity = data as JcdsUserChilds
                val adapter = getAdapter() as BaseNodeAdapter
                // Toggles between collapse and expand based on isExpanded, acting on the holder's
                // current adapter position.
                val position = helper.adapterPosition
                if (entity.isExpanded) {
                    adapter.collapse(position)
                } else {
                    adapter.expand(position)
                }
            }
        }


        inner class SecondLevelProvider : BaseNodeProvider() {
            override val itemViewType: Int
                get() = 2

            override val layoutId: Int
                get() = R.layout.layout_class_child_second_item2


            override fun convert(helper: BaseViewHolder, item: BaseNode) {
                val entity = item as JcdsUserChilds
                helper.setText(R.id.teacher_name, entity.username)
            }

            override fun onClick(
                helper: BaseViewHolder,
                view: View,
                data: BaseNode,
                position: Int
            ) {
                // The listener is told before dismiss, so it receives the choice while the dialog
                // is still showing.
                val entity = data as JcdsUserChilds
                listener?.onTeacherSelected(entity)
                this@SelectTeacherDialog.dismiss()
            }
        }


        /**
         * Rows of type 3 use this provider, which binds nothing and ignores clicks, so such rows
         * show only their layout.
         */
        inner class ThirdLevelProvider : BaseNodeProvider() {
            override val itemViewType: Int
                get() = 3

            override val layoutId: Int
                get() = R.layout.layout_class_child_third_item2


            override fun convert(holder: BaseViewHolder, item: BaseNode) {

            }

            override fun onClick(
                helper: BaseViewHolder,
                view: View,
                data: BaseNode,
                position: Int
            ) {

            }
        }
    }
