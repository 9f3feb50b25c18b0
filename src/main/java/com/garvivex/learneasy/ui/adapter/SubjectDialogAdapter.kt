/*
 * Renders course names as chips in which the row at selectedPosition gets white text on a blue
 * background and every other row gets black text on white. Changing selectedPosition does not
 * redraw anything by itself, so the caller must refresh the rows afterwards.
 */
package com.garvivex.learneasy.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.PageCourse
import org.jetbrains.anko.backgroundDrawable

class SubjectDialogAdapter protected constructor() : BaseQuickAdapter<PageCourse,BaseViewHolder>(0, null) {
    /**
     * Starts at 0, so the first row is highlighted before any choice is made; -1 means no row is
     * highlighted.
     */
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: PageCourse) {
        holder.setText(R.id.tvName,item.courseName)
        val tvName = holder.getView<TextView>(R.id.tvName)
        if (selectedPosition != -1) {
            // adapterPosition counts header rows, so with one header, selectedPosition 1 marks the
            // first course.
            if (selectedPosition == holder.adapterPosition) {
                holder.setTextColor(R.id.tvName,context.resources.getColor(R.color.white))
                tvName.backgroundDrawable = context.resources.getDrawable(R.drawable.bg_blue_corner)
            } else {
                holder.setTextColor(R.id.tvName,context.resources.getColor(R.color.common_theme_black))
                tvName.backgroundDrawable = context.resources.getDrawable(R.drawable.bg_white_corner)
            }
        } else {
            holder.setTextColor(R.id.tvName,context.resources.getColor(R.color.common_theme_black))
            tvName.backgroundDrawable = context.resources.getDrawable(R.drawable.bg_white_corner)
        }
    }
}
