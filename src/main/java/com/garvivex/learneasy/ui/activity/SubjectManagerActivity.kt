/*
 * Manages subjects in two three-column grids: the upper one lists courses from homepageCourseList,
 * and the lower one lists those from noHomepageCourseList, with a footer tile for creating a new
 * one. Taps on tag icons, edit icons and the footer call SubjectPresenter, either directly or
 * through SaveCourseDialog listeners. The presenter answers through showSubjectList, which closes
 * the open dialog and replaces both lists. The presenter is attached at construction, so it
 * already holds this view when initData asks it to load the subjects.
 */
package com.garvivex.learneasy.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.PageCourse
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.ui.adapter.SubjectAddAdapter
import com.garvivex.learneasy.ui.adapter.SubjectShowAdapter
import app.view.SubjectListView
import app.dialog.SaveCourseDialog
import kotlinx.android.synthetic.main.activity_project_manager.*
import app.presenter.SubjectPresenter

class SubjectManagerActivity : LnBaseActivity(), SubjectListView {
    private val presenter: SubjectPresenter by lazy { SubjectPresenter() }
    private val showAdapter: SubjectShowAdapter by lazy { SubjectShowAdapter(R.layout.item_subject_view) }
    private val addAdapter: SubjectAddAdapter by lazy { SubjectAddAdapter(R.layout.item_subject_view) }

    private var showLayoutManager: GridLayoutManager? = null
    private var addLayoutManager: GridLayoutManager? = null

    // 当前打开的科目名称弹窗实例（新建或修改）
    private var subjectDialog: SaveCourseDialog? = null

    /**
     * This runs during construction, before any lifecycle callback, so the presenter can call back
     * into this view as soon as loading starts.
     */
    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_project_manager
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.project_manager_title)
    }

    override fun initData() {
        super.initData()
        presenter.loadSubjects()
    }

    override fun initEvent() {
        super.initEvent()
        showAdapter.addChildClickViewIds(
            R.id.ivTag, R.id.ivEdit
        )
        // The course is looked up by adapter position before the id switch, so both icons act on
        // the same tapped item.
        showAdapter.setOnItemChildClickListener { adapter, view, position ->
            val pageCourse = showAdapter.data[position] as PageCourse
            when (view.id) {
                R.id.ivTag -> {
                    // The tag on the upper grid sends -1 with the course id, while the lower
                    // grid's tag sends 1 to the same call.
                    presenter.updateCourse2(-1, pageCourse.courseId)
                }

                R.id.ivEdit -> {
                    // Each edit tap builds a fresh dialog prefilled with the current name and
                    // replaces the stored reference, so showSubjectList dismisses only the latest
                    // dialog.
                    val dialog = SaveCourseDialog(this, SubjectNameEditListener(this, pageCourse))
                    subjectDialog = dialog
                    subjectDialog?.setCourseName(pageCourse.courseName)
                    subjectDialog?.run {
                        if (!this.isShowing) {
                            this.show()
                        }
                    }

                }
            }
        }

        addAdapter.addChildClickViewIds(
            R.id.ivTag
        )
        addAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivTag -> {
                    val pageCourse = addAdapter.data[position] as PageCourse
                    presenter.updateCourse2(1, pageCourse.courseId)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        setTooBarBackground(R.color.white)
        recyclerView.adapter = showAdapter
        showLayoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = showLayoutManager

        addLayoutManager = GridLayoutManager(this, 3)
        recyclerViewAdd.adapter = addAdapter
        recyclerViewAdd.layoutManager = addLayoutManager
        // The footer click follows the same pattern as editing, but its listener creates a course
        // instead of renaming one.
        val footerView: View = createFooterView {
            // 保存新建弹窗的引用
            subjectDialog = SaveCourseDialog(this, SubjectNameAddListener(this))
            subjectDialog?.run {
                if (!this.isShowing) {
                    subjectDialog!!.show()
                }
            }
        }

        // 添加为 footer 后沿用其原有的外边距
        val layoutParams = footerView.layoutParams
        // The params are read before addFooterView, and the four margins are then copied onto
        // whatever params the view carries after it has been added.
        addAdapter.addFooterView(footerView, 0)
        (footerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin
        (footerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            layoutParams.bottomMargin
        (footerView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            layoutParams.leftMargin
        (footerView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
            layoutParams.rightMargin


    }

    private fun createFooterView(clickListener: View.OnClickListener?): View {
        // The view is inflated against recyclerViewAdd without being attached, so its layout
        // params are built for that parent while the adapter does the adding.
        val inflate: View =
            this.layoutInflater.inflate(R.layout.footer_view, recyclerViewAdd, false)
        inflate.setOnClickListener(clickListener)
        return inflate
    }


    /**
     * This runs after each presenter refresh: dismissing first means a save that leads to a
     * refresh closes the dialog it came from, and setList then swaps in both lists whole.
     */
    override fun showSubjectList(subjectManagerEntity: SubjectManagerEntity) {
        // 刷新完毕后，关闭弹窗
        subjectDialog?.run {
            if (this.isShowing) {
                this.dismiss()
            }
        }
        showAdapter.setList(subjectManagerEntity.homepageCourseList)
        addAdapter.setList(subjectManagerEntity.noHomepageCourseList)
    }

    // 新建科目监听器
    private class SubjectNameAddListener(private val activity: SubjectManagerActivity) :
        SaveCourseDialog.OnSaveListener {
        /**
         * The nested class reaches the activity's private presenter and passes the new name to
         * createCourse2 along with 0.
         */
        override fun onSubjectSaved(subjectName: String) {
            activity.presenter.createCourse2(0, subjectName)
        }
    }

    // 修改科目名称监听器
    private class SubjectNameEditListener(
        private val activity: SubjectManagerActivity,
        private val course: PageCourse
    ) : SaveCourseDialog.OnSaveListener {
        /**
         * Renames the course captured when the dialog was opened, passing 2, the course id and the
         * entered name.
         */
        override fun onSubjectSaved(subjectName: String) {
            activity.presenter.renameCourse(2, course.courseId, subjectName)
        }
    }

}
