/*
 * Shows each query config group as a title above a tag layout of its options, and records the
 * chosen option code per group in selectedCodes, keyed by the group's value. Each bind builds a
 * new tag adapter and preselects the tag whose code matches the stored one. Tag clicks read the
 * layout's current selection and update the map.
 */
package com.garvivex.learneasy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.QueryConfig
import com.zhy.view.flowlayout.TagFlowLayout
import tag.FlowTagAdapter

class GroupConfigAdapter(layoutResId: Int) : BaseQuickAdapter<QueryConfig, BaseViewHolder>(layoutResId) {
    /**
     * Maps each group's value to the code of the last tag selected, so a second tap in a group
     * replaces the first.
     */
    val selectedCodes = HashMap<String, Int>()

    override fun convert(holder: BaseViewHolder, item: QueryConfig) {
        holder.setText(R.id.tvTitle, item.name)
        val flowTagLayout = holder.getView<TagFlowLayout>(R.id.tagFlowLayout)
        val flowTagAdapter = FlowTagAdapter(item.itermList, context, R.layout.item_group_text_view, 80f, 36f, R.drawable.bg_group_tag_corner)
        if (selectedCodes.isEmpty()) {
        }
        // If no code is stored for this group, or no option has it, indexOfFirst returns -1 and
        // nothing is preselected.
        val selectedIndex = item.itermList.indexOfFirst { it.code == selectedCodes[item.value] }
        if (selectedIndex >= 0) {
            flowTagAdapter.setSelectedList(selectedIndex)
        }
        flowTagLayout.adapter = flowTagAdapter

        // There are three branches. If the tapped tag is now selected, its code is stored. If the
        // selection is now empty, the group's entry is removed. If the stored tag was just
        // deselected while others remain selected, the code falls back to the first remaining one.
        flowTagLayout.setOnTagClickListener { view, position, parent ->
            val selected = flowTagLayout.selectedList
            if (selected.contains(position)) {
                selectedCodes[item.value] = item.itermList[position].code
            } else if (selected.isEmpty()) {
                selectedCodes.remove(item.value)
            } else if (selectedCodes[item.value] == item.itermList[position].code) {
                selectedCodes[item.value] = item.itermList[selected.first()].code
            }
            true
        }

    }
}
