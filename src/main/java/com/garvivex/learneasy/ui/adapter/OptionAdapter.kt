/*
 * Converts each integer item to a single character and shows it in tvOption.
 */
package com.garvivex.learneasy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R

class OptionAdapter(layout: Int) : BaseQuickAdapter<Int, BaseViewHolder>(layout) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        setOptionLetter(holder,item)
    }

    // The item is the character code of the option letter
    fun setOptionLetter(holder: BaseViewHolder, index: Int) {
        // toChar reads the Int as a UTF-16 code with no range check, so 66 shows as "B" and any
        // other value shows whatever character it codes.
        val letter = index.toChar()
        holder.setText(R.id.tvOption, letter.toString())
    }
}
