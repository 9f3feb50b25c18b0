/*
 * Binds each PageCourse to a card showing its name, a cover loaded by Glide, a fixed add tag icon
 * and the problem count, with the edit icon always hidden.
 */
package com.garvivex.learneasy.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.PageCourse

class SubjectAddAdapter(layout: Int) : BaseQuickAdapter<PageCourse,BaseViewHolder>(layout) {
    override fun convert(holder: BaseViewHolder, item: PageCourse) {
        holder.setText(R.id.tvSubject,item.courseName)
        Glide.with(context)
            .load(item.coverUrl)
            .into(holder.getView(R.id.ivItem) as ImageView)
        holder.setImageResource(R.id.ivTag, R.mipmap.iv_src_subject_add)
        // problemSum is shown as a bare number here, not through the home_subject_num format that
        // SubjectShowAdapter uses.
        holder.setText(R.id.tvSubjectNum,item.problemSum.toString())
        //屏蔽编辑功能
        holder.setGone(R.id.ivEdit, true)
    }

}
