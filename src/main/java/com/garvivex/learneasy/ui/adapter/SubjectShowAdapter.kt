/*
 * Binds each PageCourse to a card with its name, a Glide-loaded cover, a formatted problem count
 * and a delete tag icon. The edit icon is shown only for courses whose system flag is false.
 */
package com.garvivex.learneasy.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.PageCourse

class SubjectShowAdapter(layout: Int) : BaseQuickAdapter<PageCourse,BaseViewHolder>(layout) {
    override fun convert(holder: BaseViewHolder, item: PageCourse) {
        holder.setText(R.id.tvSubject,item.courseName)
        Glide.with(context)
            .load(item.coverUrl)
            .into(holder.getView(R.id.ivItem) as ImageView)
        // problemSum is passed as the only argument to the home_subject_num format string.
        holder.setText(R.id.tvSubjectNum,context.resources.getString(R.string.home_subject_num,item.problemSum))
        holder.setImageResource(R.id.ivTag, R.mipmap.iv_src_subject_delete)
        // Visibility is set in both branches because a recycled holder may still carry the state
        // from an earlier item.
        if (item.system) {
            holder.setGone(R.id.ivEdit, true)
        } else {
            holder.setGone(R.id.ivEdit, false)
        }
    }
}
