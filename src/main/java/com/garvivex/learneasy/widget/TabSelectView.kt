/*
 * Shows a horizontal row of clickable text tabs and keeps exactly one highlighted. setData or
 * setDataV2 clears the row, builds the tabs, stores each one in tvs with its position as its tag,
 * highlights the first and resets index to 0. A click goes to onClick, which uses that tag to
 * restyle every tab in tvs, saves the new index and passes it to the listener. onClick depends on
 * tvs holding the same tabs, in the same order, as the child views.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garvivex.common.utils.DensityUtils
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.ActionEntity
import com.garvivex.learneasy.entity.Question
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor

class TabSelectView : LinearLayout, View.OnClickListener {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Position of the highlighted tab. It is reset to 0 after each rebuild, which matches the blue
     * style given to the first tab.
     */
    private var index = 0
    /**
     * Tabs in display order, so a tab's place in this list equals its tag and onClick can find it
     * by that position.
     */
    private var tvs: MutableList<TextView>? = ArrayList()


    fun getIndex(): Int {
        return index
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    fun getTvs(): MutableList<TextView>? {
        return tvs
    }

    fun setTvs(tvs: MutableList<TextView>?) {
        this.tvs = tvs
    }

    override fun onClick(v: View?) {
        // Reads the position stored as the tag by setData or setDataV2; every tab built there has
        // an Int tag.
        val index = v!!.tag as Int
        // A click on the tab that is already highlighted changes nothing and does not reach the
        // listener.
        if (index == this.index) return
        // Restyles every tab, not just the old and new ones: the clicked position gets the blue
        // background with white text, and all others get the gray background with dark text.
        for ((i, tv) in tvs!!.withIndex()) {
            if (i == index) {
                tv.backgroundDrawable=(context.getDrawable(R.drawable.bg_tab_blue_corner))
                tv.textColor = context.getResources().getColor(R.color.white)
            } else{
                tv.backgroundDrawable=(context.getDrawable(R.drawable.bg_tab_gray_corner))
                tv.textColor = context.getResources().getColor(R.color.common_theme_black)

            }
        }
        this.index = index
        itemClickListener?.onItemClick(index)
    }

    fun setData(questions: List<Question>) {
        var viewParams: LayoutParams
        // Removes the old tabs from both the layout and the list first, so repeated calls do not
        // pile up tabs.
        this.removeAllViews()
        if (tvs != null && tvs!!.size > 0) {
            tvs!!.clear()
        }
        if (questions.size > 0) {
            for (i in questions.indices) {
                viewParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                viewParams.marginStart = (DensityUtils.dpToPx(context, 20f))
                viewParams.gravity = Gravity.CENTER_VERTICAL
                // Numbered tabs have a fixed size of 46 by 30 dp, converted to pixels for the
                // current screen.
                viewParams.width = DensityUtils.dpToPx(context, 46f)
                viewParams.height = DensityUtils.dpToPx(context, 30f)
                val tv = TextView(context)
                tv.setLayoutParams(viewParams)
                tv.gravity = Gravity.CENTER
                // Labels count from 1 while tags count from 0. With three questions the tabs read
                // 1, 2, 3 and have tags 0, 1, 2.
                tv.setText((i + 1).toString())

                if (i == 0) {
                    tv.backgroundDrawable=(context.getDrawable(R.drawable.bg_tab_blue_corner))
                    tv.textColor = context.getResources().getColor(R.color.white)

                } else {
                    tv.backgroundDrawable=(context.getDrawable(R.drawable.bg_tab_gray_corner))
                    tv.textColor = context.getResources().getColor(R.color.common_theme_black)
                }
                tv.tag = i
                tv.setOnClickListener(this);
                this.addView(tv)
                tvs?.add(tv)
            }
        }
        //添加一个去手写按钮
        viewParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        viewParams.marginStart = (DensityUtils.dpToPx(context, 20f))
        viewParams.gravity = Gravity.CENTER_VERTICAL
        viewParams.height = DensityUtils.dpToPx(context, 30f)
        val tv = TextView(context)
        tv.setLayoutParams(viewParams)
        tv.gravity = Gravity.CENTER
        tv.setPadding(DensityUtils.dpToPx(context, 10f), 0, DensityUtils.dpToPx(context, 10f), 0)
        tv.textColor = context.getResources().getColor(R.color.common_theme_black)
        tv.backgroundDrawable = context.getDrawable(R.drawable.bg_tab_gray_corner)
        tv.setText("去手写图")
        tv.setOnClickListener(this)
        // The extra tab's tag is the number of tabs already in the list, which equals the question
        // count. With three questions it gets tag 3, so onClick treats it as the fourth position,
        // and it starts gray.
        tv.tag = tvs!!.size
        this.addView(tv)
        tvs?.add(tv)
        this.index = 0
    }
    /**
     * Builds one tab per action, labeled with its actionName. Unlike setData, it adds no trailing
     * extra tab.
     */
    fun setDataV2(questions: MutableList<ActionEntity>) {
        var viewParams: LayoutParams
        this.removeAllViews()
        if (tvs != null && tvs!!.size > 0) {
            tvs!!.clear()
        }
        if (questions.size > 0) {
            for ((i, item) in questions.withIndex()) {
                viewParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                viewParams.marginStart = (DensityUtils.dpToPx(context, 10f))
                viewParams.gravity = Gravity.CENTER_VERTICAL
                // The width wraps the name, with 10 dp padding on each side and a 46 dp minimum.
                // Short names therefore match the numbered tabs and long names grow; the margins
                // here are 10 dp instead of 20.
                viewParams.width = LayoutParams.WRAP_CONTENT
                viewParams.height = DensityUtils.dpToPx(context, 30f)
                val tv = TextView(context)
                tv.setPadding(DensityUtils.dpToPx(context, 10f), 0, DensityUtils.dpToPx(context, 10f), 0)
                tv.setLayoutParams(viewParams)
                tv.gravity = Gravity.CENTER
                tv.minWidth=(DensityUtils.dpToPx(context, 46f))
                tv.setText(item.actionName)
                if (i == 0) {
                    tv.backgroundDrawable=(context.getDrawable(R.drawable.bg_tab_blue_corner))
                    tv.textColor = context.getResources().getColor(R.color.white)

                } else {
                    tv.backgroundDrawable=(context.getDrawable(R.drawable.bg_tab_gray_corner))
                    tv.textColor = context.getResources().getColor(R.color.common_theme_black)
                }
                tv.tag = i
                tv.setOnClickListener(this);
                this.addView(tv)
                tvs?.add(tv)
            }
        }
        this.index = 0
    }


    private var itemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    /**
     * Callback for a change of selection; tag is the 0-based position of the newly highlighted
     * tab.
     */
    interface OnItemClickListener {
        fun onItemClick(tag: Int)
    }


}
