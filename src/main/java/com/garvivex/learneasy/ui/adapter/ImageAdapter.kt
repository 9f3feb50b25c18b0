/*
 * Feeds banner items to a banner view, building each page as a full-size, center-cropped ImageView
 * with rounded corners. Glide loads each item's image into that view, and the nested view holder
 * just keeps the ImageView.
 */
package com.garvivex.learneasy.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvivex.learneasy.entity.BannerBean
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class ImageAdapter(datas: List<BannerBean>) : BannerAdapter<BannerBean, ImageAdapter.BannerViewHolder>(datas) {
    override fun onBindView(holder: BannerViewHolder, data: BannerBean, position: Int, size: Int) {
        Glide.with(holder.itemView).load(data.image).into(holder.imageView)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // parent must not be null here, because the !! would throw before any view is built.
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The corner rounding is applied once, when the holder is created, so every rebound page
        // keeps it.
        BannerUtils.setBannerRound(imageView, 20f)
        return BannerViewHolder(imageView)
    }

    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
