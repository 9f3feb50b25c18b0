/*
 * Loads each image path or URL string through Glide and labels the row with its one-based place
 * among all items.
 */
package com.garvivex.learneasy.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R

class PaperImageAdapter(layout: Int) : BaseQuickAdapter<String, BaseViewHolder>(layout){
    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context)
            .load(item)
            .into(holder.getView(R.id.imageView) as ImageView)
        // Subtracting headerLayoutCount makes numbering start at the first data row; with one
        // header and five items, layoutPosition 1 reads 1/5.
        holder.setText(R.id.tvEdit,"编辑${holder.layoutPosition - headerLayoutCount + 1}/${data.size}")
    }
}
