/*
 * Lists generated paper records with grade, subject, creation time and name. Paper types 202 and
 * 203 get a label icon. Each row shows either a corrected marker or a button that opens a
 * correction page. setDeleteMode stores the delete flag and the set of selected paper ids and
 * rebinds every row. convert then shows a check icon on each row, checked when that row's paperId
 * is in the set.
 */
package com.garvivex.learneasy.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.Page
import com.garvivex.learneasy.entity.PaperRecordVO
import com.garvivex.learneasy.utils.ActionManager

class GroupRecordAdapter(layoutResId: Int) : BaseQuickAdapter<PaperRecordVO, BaseViewHolder>(layoutResId) {
    var deleteMode = false
    var deleteIds: HashSet<Int>? = null

    override fun convert(holder: BaseViewHolder, item: PaperRecordVO) {
        holder.setText(R.id.tvGrade, item.gradeName)
        holder.setText(R.id.tvSubject, item.courseName)
        holder.setText(R.id.tvTime, item.createTime)
        holder.setText(R.id.tvName, item.paperName)
        if (item.paperType == 203 || item.paperType == 202) {
            val drawable = ContextCompat.getDrawable(context, R.mipmap.ic_src_zhineng_zujuan_label)
            // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds
            // are set here from its minimum size.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder.getView<TextView>(R.id.tvName).compoundDrawablePadding = 15
            holder.getView<TextView>(R.id.tvName).setCompoundDrawables(null, null, drawable, null)

        } else {
            // The drawable is cleared explicitly because a recycled holder may still carry the
            // label from a 202 or 203 row.
            holder.getView<TextView>(R.id.tvName).setCompoundDrawables(null, null, null, null)
        }
        if (item.correctState) {
            holder.setVisible(R.id.iv_already_correct, true)
            holder.setVisible(R.id.tv_go_correct, false)
        } else {
            holder.setVisible(R.id.iv_already_correct, false)
            holder.setVisible(R.id.tv_go_correct, true)
            // The click listener is attached only while the row is uncorrected; corrected rows
            // hide this button instead.
            holder.getView<View>(R.id.tv_go_correct).setOnClickListener {
                openCorrectPage(item, holder, it)
            }
        }

        try {
            val ivCheck = holder.getView<ImageView>(R.id.iv_check)
            ivCheck.visibility = if (deleteMode) View.VISIBLE else View.GONE
            if (deleteIds != null && deleteIds!!.contains(item.paperId)) {
                ivCheck.setImageResource(R.mipmap.iv_src_login_checked)
            } else {
                ivCheck.setImageResource(R.mipmap.iv_src_login_uncheck)
            }
        } catch (e: Exception) {
        }
    }

    private fun openCorrectPage(item: PaperRecordVO, holder: BaseViewHolder, view: View?) {
        //打开纠错页面
        val params = mutableMapOf<String, Any>()
        params["paperId"] = item.paperId
        params["paperName"] = item.paperName
        // The correction page is addressed by the route "test.paper.correct" with paperId and
        // paperName as parameters. It is wrapped in a page-type Action and handed to
        // ActionManager.
        val action1 = Page("", "test.paper.correct", params)
        var action = Action(null, null, null, false, true, action1, "page", null, null)
        ActionManager.openAction(holder.itemView.context, action)
    }

    /**
     * The ids set is stored by reference, so later changes the caller makes to it show up on the
     * next bind. notifyDataSetChanged rebinds all rows so the check icons appear or disappear.
     */
    fun setDeleteMode(isDelete: Boolean, ids: HashSet<Int>) {
        this.deleteMode = isDelete
        this.deleteIds = ids
        notifyDataSetChanged()
    }
}
