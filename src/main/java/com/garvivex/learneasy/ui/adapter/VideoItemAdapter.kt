/*
 * Binds a VideoItemEntity to the fixed item_video_item layout. The cover is loaded by Glide using
 * the row view, and the type name, title, learner count, finished count and total count are
 * written into their text views.
 */
package com.garvivex.learneasy.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.VideoItemEntity

class VideoItemAdapter : BaseQuickAdapter<VideoItemEntity, BaseViewHolder>(R.layout.item_video_item) {
    override fun convert(holder: BaseViewHolder, item: VideoItemEntity) {
        // Passing the row view lets Glide find the fragment or activity that owns the load.
        Glide.with(holder.itemView)
            .load(item.coverImage)
            .into(holder.getView(R.id.iv_album) as ImageView)
        holder.getView<TextView>(R.id.tv_type_name).setText(item.videoTypeName)
        holder.getView<TextView>(R.id.tv_title).setText(item.title)
        holder.getView<TextView>(R.id.tv_total_people).setText("${item.totalPeople}万人在学")
        // The finished and total counts sit in two separate views, so 3 of 12 shows "3" next to
        // "/12" followed by the unit.
        holder.getView<TextView>(R.id.tv_finish).setText("${item.finishCount}")
        holder.getView<TextView>(R.id.tv_total).setText("/${item.totalCount}节")
    }
}
