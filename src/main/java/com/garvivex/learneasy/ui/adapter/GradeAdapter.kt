/*
 * Shows grades as a list in which at most one row is highlighted. selectedPosition starts from the
 * constructor's position, and -1 means no row is highlighted. convert gives the row at that
 * adapter position white text on a blue background, and every other row dark text on a white
 * background. updateSelectedPosition moves the highlight and refreshes only the old and new rows.
 */
package com.garvivex.learneasy.ui.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.Grade
import org.jetbrains.anko.backgroundDrawable

/**
 * 年级列表
 */
class GradeAdapter(layoutResId: Int, private val showProblemNum: Boolean, private val position: Int) :
    BaseQuickAdapter<Grade, BaseViewHolder>(layoutResId) {
    var selectedPosition = position

    override fun convert(holder: BaseViewHolder, item: Grade) {
        holder.setText(R.id.tvSubject, item.gradeName)
        // Visibility is only ever set to GONE here, and the count text is still set in both cases.
        if (!showProblemNum) {
            holder.getView<TextView>(R.id.tvSubjectNum).visibility = View.GONE
        }
        holder.setText(R.id.tvSubjectNum, item.problemSize.toString())
        val rl_bg = holder.getView<RelativeLayout>(R.id.rl_bg)
        // Both branches that leave a row unselected restyle it fully, so a recycled holder that
        // was highlighted does not keep its blue background.
        if (selectedPosition != -1) {
            if (selectedPosition == holder.adapterPosition) {
                holder.setTextColor(R.id.tvSubject, context.resources.getColor(R.color.white))
                holder.setTextColor(R.id.tvSubjectNum, context.resources.getColor(R.color.white))
                rl_bg.backgroundDrawable = context.resources.getDrawable(R.drawable.bg_blue_corner)
            } else {
                holder.setTextColor(R.id.tvSubject, context.resources.getColor(R.color.common_theme_black))
                holder.setTextColor(R.id.tvSubjectNum, context.resources.getColor(R.color.common_light_grey))
                rl_bg.backgroundDrawable = context.resources.getDrawable(R.drawable.bg_white_corner)
            }
        } else {
            holder.setTextColor(R.id.tvSubject, context.resources.getColor(R.color.common_theme_black))
            holder.setTextColor(R.id.tvSubjectNum, context.resources.getColor(R.color.common_light_grey))
            rl_bg.backgroundDrawable = context.resources.getDrawable(R.drawable.bg_white_corner)
        }
    }

    /**
     * lastPosition comes from the caller and is not checked against selectedPosition. Passing the
     * current selection returns early with no refresh. For example, moving from 2 to 5 refreshes
     * rows 2 and 5, while a lastPosition of -1 refreshes only row 5.
     */
    fun updateSelectedPosition(position: Int, lastPosition: Int) {
        if (selectedPosition == position) return
        selectedPosition = position
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition)
        }
        notifyItemChanged(position)
    }
}
