package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvivex.common.utils.DensityUtils
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.Grade
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.JcdsUserChilds
import com.garvivex.learneasy.ui.adapter.GradeAdapter
import org.jetbrains.anko.windowManager

/**
 * 年级选择框: one section per school stage (GradeEntity), three grades a row. Picking a grade
 * reports it with its stage's code and name and closes the dialog. The child button at the bottom
 * only shows once updateChildButton or a child list has been given.
 */
class GradeDialog @JvmOverloads constructor(
    context: Context,
    private val gradeEntityList: List<GradeEntity>,
    private val listener: GradeSelectListener,
    private val showProblemNum: Boolean = true,
    childList: List<JcdsUserChilds>? = null,
    private var childClickListener: ChildClickListener? = null
) : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.layout_grade_dialog)
        window?.setGravity(Gravity.BOTTOM)
        val attributes = window?.attributes
        attributes?.width = context.windowManager.defaultDisplay.width
        window?.attributes = attributes
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<LinearLayout>(R.id.llChild).setOnClickListener {
            dismiss()
            childClickListener?.onChildSelected()
        }
        initGrades()
        childList?.let { updateChildButton(it) }
    }

    private fun initGrades() {
        val content = findViewById<LinearLayout>(R.id.llContent)
        val padding = DensityUtils.dpToPx(context, 10f)
        gradeEntityList.forEach { entity ->
            val title = TextView(context)
            title.text = entity.name
            title.textSize = 15f
            title.setTextColor(context.resources.getColor(R.color.common_theme_black))
            title.setPadding(0, padding, 0, padding)
            content.addView(title)
            // The grade currently stored in Sp starts highlighted.
            val adapter = GradeAdapter(
                R.layout.item_grade_view, showProblemNum,
                entity.gradeList.indexOfFirst { it.grade == Sp.grade })
            adapter.setList(entity.gradeList)
            adapter.setOnItemClickListener { _, _, position ->
                adapter.updateSelectedPosition(position, adapter.selectedPosition)
                dismiss()
                listener.onGradeSelected(entity.gradeList[position], entity.code, entity.name)
            }
            val recyclerView = RecyclerView(context)
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = adapter
            content.addView(recyclerView)
        }
    }

    /**
     * Shows the child button: "添加孩子" while there is no child, "切换孩子" otherwise.
     */
    fun updateChildButton(childList: List<JcdsUserChilds>?) {
        findViewById<LinearLayout>(R.id.llChild).isVisible = true
        val empty = childList.isNullOrEmpty()
        findViewById<ImageView>(R.id.ivChild).setImageResource(
            if (empty) R.mipmap.iv_src_add_child else R.mipmap.iv_src_exchange_child)
        findViewById<TextView>(R.id.tvChild).setText(
            if (empty) R.string.dialog_grade_add_child else R.string.dialog_grade_exchange_child)
    }

    fun setOnChildClickListener(childClickListener: ChildClickListener) {
        this.childClickListener = childClickListener
    }

    interface GradeSelectListener {
        /**
         * [code] and [name] are those of the school stage (GradeEntity) the grade belongs to.
         */
        fun onGradeSelected(grade: Grade, code: String, name: String)
    }

    interface ChildClickListener {
        fun onChildSelected()
    }
}
