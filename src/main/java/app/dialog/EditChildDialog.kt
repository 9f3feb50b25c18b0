/*
 * A full-width dialog pinned to the bottom of the screen, for adding a child or editing one:
 * nickname, grade and, when Sp.isClass is set, teacher or class. The caller assigns childList and
 * gradeEntityList, calls setMode(1 or 2), and in edit mode calls fillFields before showing it.
 * Grade and teacher picks come from a GradeDialog and a SelectTeacherDialog, whose callbacks write
 * into the private grade, code and classId fields. On save, the fields are checked and sent to
 * OnChildConfirmListener.onConfirm. The dialog does not dismiss itself after a save.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ToastUtils
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.dialog.SelectTeacherDialog
import com.garvivex.learneasy.entity.Grade
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.JcdsUserChilds
import com.garvivex.learneasy.utils.setDebounceClickListener
import kotlinx.android.synthetic.main.layout_edit_child.*
import org.jetbrains.anko.windowManager

/**
 * 添加、修改孩子的dialog
 */
class EditChildDialog(val hostContext: Context) :
    Dialog(hostContext, R.style.CustomDialog) {

    /**
     * Assigned only by fillFields. A save in mode 2 reads child.id and child.grade, so it throws
     * if fillFields was never called.
     */
    lateinit var child: JcdsUserChilds

    /**
     * Entries with leaf false count as teacher data for the picker. getTeacherName searches the
     * classNodes of each entry.
     */
    var childList: List<JcdsUserChilds>? = null
    //1添加,2修改
    var type = 1
    /**
     * 0 means no grade has been picked. In add mode, save refuses grade <= 0. In edit mode, 0
     * falls back to the child's stored grade.
     */
    private var grade = 0
    /**
     * Stays -1 for an add. In edit mode it is replaced by child.id at save time.
     */
    var childId = -1
    /**
     * The code passed back by the grade picker. setMode(1) resets it to empty.
     */
    private var code = ""
    /**
     * Null until a teacher is picked, and sent to the listener as is.
     */
    private var classId: Int? = null

    /**
     * Must be assigned before the grade row is tapped, or the lateinit read throws.
     */
    lateinit var gradeEntityList: List<GradeEntity>

    /**
     * The layout is inflated in the constructor, so setMode and fillFields can touch views before
     * show(). Pinning to the bottom and setting the width to the display width makes the dialog a
     * full-width bottom sheet.
     */
    init {
        setContentView(R.layout.layout_edit_child)
        val attributes = window?.attributes
        val gravity = Gravity.BOTTOM//显示在底部
        window?.setGravity(gravity)
        val width =
            context.windowManager.getDefaultDisplay().width
        attributes?.width = width
        window?.attributes = attributes
        initViews()
        bindClickListeners()
        // The teacher row is shown only in class mode. Otherwise it keeps the layout's own
        // visibility.
        if (Sp.isClass) {
            teacher_group.isVisible = true
        }
    }

    fun initViews() {

    }

    /**
     * Only the views and child are set here, not the private grade field, so save later falls back
     * to child.grade. The teacher name is resolved through childList, so assign that first or the
     * text becomes null.
     */
    fun fillFields(child: JcdsUserChilds) {
        this.child = child
        edtNickName.setText(child.username)
        tvGrade.text = child.gradeName
        tvGrade.setTextColor(hostContext.resources.getColor(R.color.common_theme_black))
        if (Sp.isClass && child.classId != null) {
            tvTeacher.text = getTeacherName(child.classId!!)
            tvTeacher.setTextColor(hostContext.resources.getColor(R.color.common_theme_black))
        }
    }

    /**
     * Mode 1 clears every field and restores the grey placeholders. Mode 2 only swaps the title
     * and button text, and relies on fillFields for the contents.
     */
    fun setMode(type: Int) {
        this.type = type
        when (type) {
            1 -> {
                tvName.text = hostContext.getString(R.string.dialog_text_add)
                tvSave.text = hostContext.getString(R.string.dialog_confirm_add)
                // clear data
                childId = -1
                grade = 0
                code = ""
                edtNickName.setText("")
                tvGrade.text = hostContext.getString(R.string.dialog_child_choose_grade)
                tvGrade.setTextColor(hostContext.resources.getColor(R.color.common_light_grey))
                tvTeacher.text = "请选择老师"
                tvTeacher.setTextColor(hostContext.resources.getColor(R.color.common_light_grey))
            }
            2 -> {
                tvName.text = hostContext.getString(R.string.dialog_text_edit)
                tvSave.text = hostContext.getString(R.string.dialog_child_save)
            }
        }
    }

    fun bindClickListeners() {
        ivClose.setDebounceClickListener {
            dismiss()
        }

        // Needs at least one non-leaf entry in childList. The full, unfiltered list is still
        // handed to SelectTeacherDialog.
        tvTeacher.setDebounceClickListener {
            if (childList.isNullOrEmpty()) {
                ToastUtils.showShort("没有班级和老师数据")
                return@setDebounceClickListener
            }
            val tempTeachers = arrayListOf<JcdsUserChilds>()
            childList?.forEach {
                if (!it.leaf) {
                    tempTeachers.add(it)
                }
            }

            if (tempTeachers.isNullOrEmpty()) {
                ToastUtils.showShort("没有班级和老师数据")
                return@setDebounceClickListener
            }
            // A new picker is built on each tap. Its callback stores the chosen node's classId and
            // shows its username.
            teacherDialog = SelectTeacherDialog(hostContext, childList!!)
            teacherDialog!!.setOnItemClickListener(object :SelectTeacherDialog.OnTeacherSelectedListener{
                override fun onTeacherSelected(child: JcdsUserChilds) {
                    tvTeacher.text = child.username
                    classId = child.classId
                    tvTeacher.setTextColor(hostContext.resources.getColor(R.color.common_theme_black))
                }
            })
            if (teacherDialog != null && !teacherDialog!!.isShowing) {
                teacherDialog!!.show()
            }
        }

        // A new grade picker is built from gradeEntityList on each tap. Its callback stores the
        // grade number and code and shows the grade name.
        tvGrade.setDebounceClickListener {
            gradeDialog = GradeDialog(hostContext, gradeEntityList,
                object : GradeDialog.GradeSelectListener {
                    override fun onGradeSelected(grade: Grade, code: String, name: String) {
                        this@EditChildDialog.grade = grade.grade
                        this@EditChildDialog.code = code
                        tvGrade.text = grade.gradeName
                        tvGrade.setTextColor(hostContext.resources.getColor(R.color.common_theme_black))
                    }
                })
            if (gradeDialog != null && !gradeDialog!!.isShowing) {
                gradeDialog!!.show()
            }
        }

        // Nothing happens without a listener. An empty nickname or empty grade text aborts
        // silently. In add mode the placeholder text is not empty, so the grade <= 0 check is what
        // catches an unpicked grade.
        tvSave.setDebounceClickListener {
            if (itemClickListener != null) {
                val childName = edtNickName.text.toString()
                if (TextUtils.isEmpty(childName)) {
                    return@setDebounceClickListener
                }
                if (TextUtils.isEmpty(tvGrade.text.toString())) {
                    return@setDebounceClickListener
                }
                when (type) {
                    1 -> {
                        if (grade <= 0) {
                            return@setDebounceClickListener
                        }
                        itemClickListener?.onConfirm(
                            childId,
                            childName,
                            grade,
                            code,
                            classId
                        )
                    }
                    2 -> {
                        childId = child.id
                        // 未重新选择年级时沿用孩子原有年级
                        var grade = grade
                        if (grade <= 0) {
                            grade = child.grade
                        }
                        // Example: editing a grade-3 child without opening the picker leaves grade
                        // at 0, so 3 is sent here.
                        itemClickListener?.onConfirm(
                            childId,
                            childName,
                            grade,
                            code,
                            classId
                        )
                    }
                }
            }
        }
    }

    /**
     * Scans two levels: for each entry, its classNodes in order. It returns the username of the
     * first node whose classId matches, or null when childList is null or nothing matches.
     */
    fun getTeacherName(classId: Int): String? {
        val childs = childList ?: return null
        for (j in childs.indices) {
            val item1 = childs[j]
            if (item1.classNodes.isNullOrEmpty()) {
                continue
            }
            item1.classNodes?.let { classNodes ->
                for (j in classNodes.indices) {
                    val item2 = classNodes[j]
                    if (null != item2.classId && item2.classId == classId) {
                        return item2.username
                    }
                }
            }
        }
        return null
    }

    /**
     * Save does nothing while this is null.
     */
    private var itemClickListener: OnChildConfirmListener? = null

    /**
     * Replaced on every tap of the grade row.
     */
    private var gradeDialog: GradeDialog? = null

    /**
     * Replaced on every tap of the teacher row.
     */
    private var teacherDialog: SelectTeacherDialog? = null

    fun setOnItemClickListener(onItemClickListener: OnChildConfirmListener) {
        itemClickListener = onItemClickListener
    }

    /**
     * childId is -1 for an add. classId is null when no teacher was picked.
     */
    interface OnChildConfirmListener {
        fun onConfirm(childId: Int, childName: String, grade: Int, code: String, classId: Int?)
    }
}
