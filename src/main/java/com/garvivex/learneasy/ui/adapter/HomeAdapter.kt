/*
 * Binds each book to a card showing its name, a cover image loaded through Glide, its formatted
 * total count and a badge for the unseen count.
 */
package com.garvivex.learneasy.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.JiucuoBook

class HomeAdapter(layoutResId: Int) : BaseQuickAdapter<JiucuoBook, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: JiucuoBook) {
        holder.setText(R.id.tvSubject, item.name)
        Glide.with(context).load(item.coverUrl).into(holder.getView<ImageView>(R.id.ivItem))
        holder.setText(R.id.tvSubjectNum, context.resources.getString(R.string.home_subject_num, item.total))
        // The badge is hidden when notSeeTotal is below 1. Counts from 1 to 99 show as they are,
        // and 100 or more shows "99+", so 150 becomes "99+".
        holder.setGone(R.id.tvNum, item.notSeeTotal < 1)
        if (item.notSeeTotal >= 1) {
            holder.setText(R.id.tvNum, if (item.notSeeTotal < 100) item.notSeeTotal.toString() else "99+")
        }
    }
}
