/*
 * Runs a mistake-book tab that asks a ChildPresenter for its data, shows the current child, a
 * three-column grid of books and a list of paper records, and opens web pages, the scanner or the
 * login screen from taps. The presenter gets the fragment as its view and answers through
 * showCuoti, showGradeList, showClassChildren, showChild and hideChildLoading, most of which end
 * by calling loadFlawSweep again. The chosen child and grade are kept in Sp, which showCuoti, the
 * child dialogs and hideChildLoading all write. Choosing a grade or a child runs through a chain
 * of dialogs: GradeDialog, then ClassChildDialog, then EditChildDialog, and each one is built
 * again every time it is opened.
 */
package com.garvivex.learneasy.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.EditChildDialog
import app.dialog.GradeDialog
import app.dialog.MistakeRulesDialog
import app.learn.UrlUtils
import app.presenter.ChildPresenter
import app.view.ChildView
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseFragment
import com.garvivex.learneasy.dialog.ClassChildDialog
import com.garvivex.learneasy.entity.ChildEntity
import com.garvivex.learneasy.entity.ClassChild
import com.garvivex.learneasy.entity.CuotiEntity
import com.garvivex.learneasy.entity.Grade
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.JcdsUserChilds
import com.garvivex.learneasy.entity.JiucuoBook
import com.garvivex.learneasy.entity.PaperRecordVO
import com.garvivex.learneasy.ui.activity.GroupRecordActivity
import com.garvivex.learneasy.ui.activity.LnWebViewActivity
import com.garvivex.learneasy.ui.activity.LoginActivity
import com.garvivex.learneasy.ui.activity.SimpleScannerActivity
import com.garvivex.learneasy.ui.activity.SubjectManagerActivity
import com.garvivex.learneasy.ui.adapter.GroupRecordAdapter
import com.garvivex.learneasy.ui.adapter.HomeAdapter
import com.garvivex.learneasy.utils.ActionManager
import com.garvivex.learneasy.utils.NewTrackReporter
import com.garvivex.learneasy.utils.ensureLoggedInFragment
import com.garvivex.learneasy.utils.requestScanPermissions
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.SpaceItemDecoration
import java.net.URLEncoder
import kotlinx.android.synthetic.main.fragment_cuoti_tab.*
import org.jetbrains.anko.startActivity

class CuotiTabFragment:LnBaseFragment(),ChildView,View.OnClickListener {

    /**
     * Created lazily, but the init block below reads it, so the presenter exists and is attached
     * as soon as the fragment is constructed, before any view is inflated.
     */
    private val mPresenter: ChildPresenter by lazy {
        ChildPresenter()
    }

    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cuoti_tab
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Loads the first data when the fragment sets up; showCuoti renders the result.
     */
    override fun initData() {
        super.initData()
        mPresenter.loadFlawSweep()
    }

    override fun initEvent() {
        super.initEvent()
        // All three views send their clicks to onClick, which decides what to do by view id.
        tvUser.setDebounceClickListener(this)
        llManager.setDebounceClickListener(this)
        tvMore.setDebounceClickListener(this)
    }


    private var layoutManager: GridLayoutManager? = null

    override fun initView() {
        super.initView()

        StatusBarUtil.setRootViewFitsSystemWindows(requireActivity(), true)

        recyclerView.adapter = homeAdapter
        // Spacing for the book grid; the second argument matches the three columns of the layout
        // manager below.
        recyclerView.addItemDecoration(SpaceItemDecoration(15, 3))
        layoutManager = GridLayoutManager(activity, 3)
        recyclerView.layoutManager = layoutManager

        // Book taps need a login; the item is cast to JiucuoBook and its action string is handed
        // to ActionManager.
        homeAdapter.setOnItemClickListener { adapter, view, position ->
            if (!ensureLoggedInFragment()) return@setOnItemClickListener
            requireActivity().apply {
                ActionManager.openAction(this, (adapter.data[position] as JiucuoBook).action)
            }
        }

        rvPaper.layoutManager = LinearLayoutManager(requireActivity())
        rvPaper.adapter = paperAdapter
        paperAdapter.setOnItemClickListener { adapter, view, position ->

            val paperRecoderVO = adapter.data[position] as PaperRecordVO
            // The paper name is URL-encoded (for example "Unit 1" becomes "Unit+1") so it can't
            // break the query string that UrlUtils.appendParams adds to the detail page URL.
            requireActivity().startActivity<LnWebViewActivity>(
                "url" to UrlUtils.appendParams(Sp.h5_test_paper_detail_url, "paperId=${paperRecoderVO.paperId}&paperName=${URLEncoder.encode(paperRecoderVO.paperName, "UTF-8")}")
            )
        }

        scanner.setOnClickListener {
            requireActivity().apply {
                // requestScanPermissions returns false while camera or storage permission is
                // missing, and the tap then ends here; request code 1005 is used for that request.
                if (!(this as AppCompatActivity).requestScanPermissions(
                        this@CuotiTabFragment.permissions,
                        1005
                    )
                ) {
                    return@setOnClickListener
                }
            }
            //true  有权限
            requireActivity().apply {
                startActivity<SimpleScannerActivity>()
            }
        }

        iv_btn_jingzhunlian.setOnClickListener {
            // Without a login token the tap opens LoginActivity instead; the NEW_TASK flag is
            // added only when context is not an Activity, since starting an activity from another
            // context needs it.
            if (TextUtils.isEmpty(Sp.loginToken)) {
                val intent = Intent(context, LoginActivity::class.java)
                //判断跳转来源Activity是否是Activity，不是在跳转LoginActivity时添加FLAG_ACTIVITY_NEW_TASK
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context!!.startActivity(intent)
            } else {
                // Opens the test paper page with type=1 and a dark purple status bar with light
                // icons; the other button differs only in type=2.
                requireActivity().startActivity<LnWebViewActivity>(
                    "url" to UrlUtils.appendParams(
                        Sp.h5_intelligence_produce_test_paper_url,
                        "type=1"
                    ),
                    "statusColor" to "#391d66",
                    "statusBarDarkTheme" to false
                )
            }
        }

        iv_btn_zhoulian.setOnClickListener {
            if (TextUtils.isEmpty(Sp.loginToken)) {
                val intent = Intent(context, LoginActivity::class.java)
                //判断跳转来源Activity是否是Activity，不是在跳转LoginActivity时添加FLAG_ACTIVITY_NEW_TASK
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context!!.startActivity(intent)
            } else {
                requireActivity().startActivity<LnWebViewActivity>(
                    "url" to UrlUtils.appendParams(
                        Sp.h5_intelligence_produce_test_paper_url,
                        "type=2"
                    ),
                    "statusColor" to "#391d66",
                    "statusBarDarkTheme" to false
                )

            }
        }
        // Opens a dialog with the rules; it needs no login check.
        iv_guize.setOnClickListener {
            MistakeRulesDialog(requireActivity()).show()
        }
    }

    /**
     * Gives the getter the JVM name homeAdapter, so Java callers and Kotlin code call it by one
     * name.
     */
    @JvmName("homeAdapter")
    fun getHomeAdapter() = homeAdapter
    private val homeAdapter by lazy { HomeAdapter(R.layout.item_home_view) }

    fun getPresenter() = mPresenter

    /**
     * The permissions checked before the scanner can open: camera and external storage write.
     */
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    @JvmName("paperAdapter")
    fun getPaperAdapter() = paperAdapter
    private val paperAdapter by lazy { GroupRecordAdapter(R.layout.item_group_record_new) }

    /**
     * Reloads the tab data and logs the "tab_wrongbook" event for the host activity.
     */
    override fun onReload() {
        mPresenter.loadFlawSweep()
        requireActivity().apply { TrackEventUtil.onTrack(this, "tab_wrongbook") }
    }

    /**
     * Sends event 4 with the grade name and the number of books now in the grid; showChild calls
     * this before it reloads, so the count is from the list shown before the switch.
     */
    fun trackChildSelection(childEntity: ChildEntity) {
        NewTrackReporter.track(
            4,
            mapOf(
                "grade" to childEntity.gradeName,
                "subjectCount" to getHomeAdapter().data.size
            )
        )
    }

    /**
     * Dialog references are swapped for new instances each time the matching dialog opens;
     * showChild and onClick read them later.
     */
    private var gradeDialog: GradeDialog? = null
    private var classChildDialog: ClassChildDialog? = null
    private var childDialog: EditChildDialog? = null
    private lateinit var gradeEntityList: List<GradeEntity>
    /**
     * Starts empty and is replaced on each showCuoti with the user's children, so GradeDialog can
     * show its child button from the latest data.
     */
    private var childList: List<JcdsUserChilds> = mutableListOf()


    /**
     * Marks the grade as filled in, saves the grade that was last picked in GradeDialog, and
     * reloads.
     */
    override fun hideChildLoading() {
        Sp.needReplenishGrade = false
        Sp.grade = grade
        mPresenter.loadFlawSweep()
    }

    override fun showClassChildren(
            gradeEntityList: List<GradeEntity>,
            classChild: ClassChild
    ) {
        showChildDialog(gradeEntityList, classChild.classList)
    }

    /**
     * Starts from the saved grade and changes only when the user picks a grade in GradeDialog.
     */
    private var grade = Sp.grade
    /**
     * Type 1 (from the tvUser tap) shows the grade picker; type 2 skips it and goes straight to
     * loading class children, which leads to showClassChildren and the child dialog.
     */
    override fun showGradeList(gradeEntityList: List<GradeEntity>, type: Int) {
        this.gradeEntityList = gradeEntityList
        when (type) {
            1 -> {
                gradeDialog = GradeDialog(
                    requireActivity(),
                    gradeEntityList,
                    object : GradeDialog.GradeSelectListener {
                        // Sends the switch to the presenter, then keeps the picked grade so
                        // hideChildLoading can save it to Sp.
                        override fun onGradeSelected(grade: Grade, code: String, name: String) {
                            mPresenter.switchGrade(grade.grade, code)
                            this@CuotiTabFragment.grade = grade.grade
                        }
                    })
                gradeDialog?.updateChildButton(childList)
                gradeDialog?.setOnChildClickListener(object : GradeDialog.ChildClickListener {
                    override fun onChildSelected() {
                        // Uses the grade list passed to showGradeList, so the child dialog gets
                        // the same grades as the picker.
                        mPresenter.loadClassChildren(gradeEntityList)
                    }
                })
                if (!gradeDialog!!.isShowing) {
                    gradeDialog!!.show()
                }
            }
            2 -> {
                mPresenter.loadClassChildren(gradeEntityList)
            }
        }
    }


    /**
     * Builds the child list dialog from a mutable copy of the given children, and wires its three
     * callbacks: add a child, edit a child, or select a child.
     */
    private fun showChildDialog(
            gradeEntityList: List<GradeEntity>,
            jcdsUserChildList: List<JcdsUserChilds>
    ) {
        classChildDialog = ClassChildDialog(
                requireActivity(),
                jcdsUserChildList.toMutableList()
        )
        classChildDialog!!.setOnItemClickListener(object : ClassChildDialog.OnChildItemClickListener {
            override fun onAddChild(jcdsUserChildList: List<JcdsUserChilds>) {
                // Mode 1 is an empty form; on confirm, ChildSelectedHandler creates the child
                // through saveChild.
                childDialog = EditChildDialog(requireActivity())
                childDialog?.setMode(1)
                childDialog?.gradeEntityList = gradeEntityList
                childDialog?.setOnItemClickListener(ChildSelectedHandler())
                if (!childDialog!!.isShowing) {
                    childDialog!!.show()
                }
            }

            override fun onEditChild(jcdsUserChilds: JcdsUserChilds, jcdsUserChildList: List<JcdsUserChilds>) {
                // Mode 2 fills the form from the chosen child; on confirm, ClassSelectedHandler
                // sends the edit.
                childDialog = EditChildDialog(requireActivity())
                childDialog?.setMode(2)
                childDialog?.gradeEntityList = gradeEntityList
                childDialog?.fillFields(jcdsUserChilds)
                childDialog?.setOnItemClickListener(ClassSelectedHandler())
                if (!childDialog!!.isShowing) {
                    childDialog!!.show()
                }

            }

            // Selecting a child writes its grade, id and school stage to Sp before reloading, so
            // the next showCuoti finds this child by id.
            override fun onChildSelected(jcdsuserchilds: JcdsUserChilds) {
                Sp.grade = jcdsuserchilds.grade
                Sp.childId = jcdsuserchilds.id
                Sp.schoolStageDataLabel = jcdsuserchilds.schoolStageData.label
                Sp.schoolStageDataValue = jcdsuserchilds.schoolStageData.value
                mPresenter.loadFlawSweep()
            }
        })
        if (!classChildDialog!!.isShowing) {
            classChildDialog!!.show()
        }
    }

    /**
     * Confirm handler for new children; the childId it is given is not used, because the presenter
     * creates the record.
     */
    inner class ChildSelectedHandler : EditChildDialog.OnChildConfirmListener {
        override fun onConfirm(
            childId: Int,
            childName: String,
            grade: Int,
            code: String,
            classId: Int?
        ) {
            mPresenter.saveChild(childName, grade, code, classId)
        }
    }

    inner class ClassSelectedHandler : EditChildDialog.OnChildConfirmListener {
        override fun onConfirm(
            id: Int,
            childName: String,
            grade: Int,
            code: String,
            classId: Int?
        ) {
            // An empty code sends only the name and class; with a code, grade and code go through
            // editCodeChild.
            if (TextUtils.isEmpty(code)) {
                mPresenter.editChild(childName, id, classId)
            } else {
                mPresenter.editCodeChild(childName, grade, code, id, classId)
            }
        }
    }

    /**
     * Expects childDialog to have been created by onAddChild or onEditChild; it is closed first,
     * then the saved child becomes current in Sp and the data is reloaded.
     */
    override fun showChild(childEntity: ChildEntity) {
        if (childDialog!!.isShowing) {
            childDialog!!.dismiss()
        }
        trackChildSelection(childEntity)
        Sp.childId = childEntity.id
        Sp.grade = childEntity.grade
        mPresenter.loadFlawSweep()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvUser -> {
                //切换年级
                if (!this.ensureLoggedInFragment()) {
                    return
                }
                // A second tap while the grade picker is open does nothing, so no second dialog
                // stacks up.
                if (gradeDialog != null && gradeDialog!!.isShowing) {
                    return
                }
                // Type 1 makes showGradeList open GradeDialog rather than going straight to the
                // child list.
                mPresenter.loadAdultGrades(1)
            }
            R.id.tvMore -> {
                //集团贡献记录
                if (!this.ensureLoggedInFragment()) {
                    return
                }
                requireActivity().apply {
                    startActivity<GroupRecordActivity>()
                }
            }
            R.id.llManager -> {
                if (!this.ensureLoggedInFragment()) {
                    return
                }
                requireActivity().apply {
                    startActivity<SubjectManagerActivity>()
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads each time the fragment is shown again after hide(), for example when switching
        // tabs.
        if (!hidden) {
            mPresenter.loadFlawSweep()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showCuoti(cuotiEntity: CuotiEntity) {
        // apply returns the user object, so the elvis branch below runs only when user is null,
        // that is, when no one is logged in.
        cuotiEntity.user?.apply {
            childList = jcdsUserChildList

            // When no child has been chosen yet (id -1), the first child becomes the current one,
            // if the user has any children.
            if(Sp.childId==-1 && childList.isNotEmpty()){
                Sp.childId = childList[0].id
            }

            // If no child matches the saved id (for example when the user has no children and the
            // id stays -1), the Sp grade and stage fields are left as they were.
            val jcdsUserChilds =childList.firstOrNull { it.id==Sp.childId }
            tvUser.text =
                "${jcdsUserChilds?.gradeName} ${jcdsUserChilds?.username}"
            // The vip flag is saved for every logged-in user, whether or not a child matched.
            Sp.vip = vip
            if (jcdsUserChilds != null) {
                Sp.grade = jcdsUserChilds.grade
                Sp.gradeName = jcdsUserChilds.gradeName
                Sp.schoolStageDataLabel = jcdsUserChilds.schoolStageData.label
                Sp.schoolStageDataValue = jcdsUserChilds.schoolStageData.value
            }
        }?:let{
            tvUser.text =  getString(R.string.home_page_login_first)
        }

        getHomeAdapter().run {
            // setList replaces the whole list; a null list from the entity is passed as is.
            setList(cuotiEntity.jiucuoBookList)
        }

        getPaperAdapter().run {
            setList(cuotiEntity.paperRecordVOList)
        }

        // The empty-list tip is hidden only for a list with at least one record; a null list and
        // an empty list both show it.
        llPaperTip.visibility = if (cuotiEntity.paperRecordVOList?.isNotEmpty() == true) View.GONE else View.VISIBLE
    }
}
