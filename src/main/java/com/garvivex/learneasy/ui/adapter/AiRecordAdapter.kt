/*
 * Renders a list of dated groups of AI usage records, each showing its date above a nested
 * vertical list of entries. Every bind gives the nested RecyclerView a new layout manager. The
 * inner adapter is created only the first time, and its data is then replaced with a copy of the
 * group's items. Each entry shows its reason, a signed change count, its update time and an icon
 * chosen by typeId.
 */
package com.garvivex.learneasy.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.AiDetailItem
import com.garvivex.learneasy.entity.LocalAiDetailItem

class AiRecordAdapter : BaseQuickAdapter<LocalAiDetailItem, BaseViewHolder>(R.layout.layout_ai_detail_group) {
    override fun convert(holder: BaseViewHolder, item: LocalAiDetailItem) {
        holder.setText(R.id.tv_date, item.date)
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_list)
        recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)
        // The inner adapter is created once per view holder and kept when the holder is recycled,
        // so a rebind only swaps its data.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = object : BaseQuickAdapter<AiDetailItem, BaseViewHolder>(R.layout.layout_ai_detail_item) {
                override fun convert(holder: BaseViewHolder, item: AiDetailItem) {
                    holder.setText(R.id.tv_name, item.reason)
                    // Positive changes get an explicit plus sign, so 5 shows as "+5", while zero
                    // and negatives print as they are, so -2 shows as "-2" and 0 as "0".
                    holder.setText(R.id.tv_count, if (item.changeChatTime > 0) "+${item.changeChatTime}" else "${item.changeChatTime}")
                    holder.setText(R.id.tv_time, item.updateTime)
                    // typeId 0 and 1 each get their own icon, and every other value, including
                    // negatives, falls through to the third icon.
                    when (item.typeId) {
                        0 -> {
                            //购买
                            holder.setImageResource(R.id.iv_avatar, R.mipmap.iv_src_ai_buy)
                        }

                        1 -> {
                            //赠送
                            holder.setImageResource(R.id.iv_avatar, R.mipmap.iv_src_ai_gift)
                        }

                        else -> {
                            //消耗
                            holder.setImageResource(R.id.iv_avatar, R.mipmap.iv_src_ai_pay)
                        }
                    }
                }
            }
        }
        (recyclerView.adapter as BaseQuickAdapter<AiDetailItem, BaseViewHolder>).setNewInstance(item.items.toMutableList())
    }
}
