/*
 * Loads the video textbooks for the stored grade through GradeTextBookPresenter and shows one
 * VideoListFragment page per textbook in a ViewPager2, with a TabLayout bound to it. The presenter
 * calls back into this GradeView through showGrades, hideGradeLoading and showVideoTextBook.
 * Tapping the user label loads the grade list and opens a GradeDialog. Picking a grade calls
 * switchGrade, and hideGradeLoading then saves the grade and reloads. The field grade is a local
 * copy that is checked against Sp.grade whenever the fragment becomes visible again.
 */
package com.garvivex.learneasy.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseFragment
import com.garvivex.learneasy.entity.Grade
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.VideoTextBookEntity
import com.garvivex.learneasy.utils.ensureLoggedInFragment
import com.garvivex.learneasy.utils.setDebounceClickListener
import app.dialog.GradeDialog
import app.presenter.GradeTextBookPresenter
import app.view.GradeView

/**
 * 视频教程 课本tab
 */
class VideoTabFragment : LnBaseFragment(), GradeView, View.OnClickListener {
    /**
     * The presenter is lazy, but the init block reads it at construction, so it exists and has
     * this view attached before initData asks for data.
     */
    private val mPresenter by lazy { GradeTextBookPresenter() }
    private var gradeDialog: GradeDialog? = null
    private var tabMediator: TabLayoutMediator? = null

    init {
        mPresenter.attachView(this)
    }

    /**
     * This is read once at construction. A later difference from Sp.grade means another screen
     * changed the grade, and the visibility hooks reload when they see one.
     */
    private var grade = Sp.grade
    private var gradeName = Sp.gradeName

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_tab
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        mPresenter.loadVideoTextBook(grade)
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<TextView>(R.id.tvUser).setDebounceClickListener(this)
    }

    override fun initView() {
        super.initView()
        val viewPager = requireView().findViewById<ViewPager2>(R.id.view_pager)
        viewPager.offscreenPageLimit = 1
        // Swiping is turned off, so pages change only when a tab is selected.
        viewPager.isUserInputEnabled = false
        val tabs = requireView().findViewById<TabLayout>(R.id.tabs)
        // Selected tabs show 20sp bold and unselected tabs 18sp regular. Each callback adds the
        // custom view if it is missing, so the styling works whichever callback reaches a tab
        // first.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.view_custom_tab_layout_text)
                }
                // This is never null here, because the lines just above set the custom view when
                // it was missing.
                val customView = tab.customView!!
                val tvTabTitle = customView.findViewById<TextView>(android.R.id.text1)
                tvTabTitle.setTextColor(requireView().findViewById<TabLayout>(R.id.tabs).tabTextColors)
                tvTabTitle.typeface = Typeface.DEFAULT_BOLD
                tvTabTitle.textSize = 20f
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.view_custom_tab_layout_text)
                }
                val customView = tab.customView!!
                val tvTabTitle = customView.findViewById<TextView>(android.R.id.text1)
                tvTabTitle.setTextColor(requireView().findViewById<TabLayout>(R.id.tabs).tabTextColors)
                tvTabTitle.typeface = Typeface.DEFAULT
                tvTabTitle.textSize = 18f
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvUser -> {
                // Guests stop here. Only logged-in users can change the grade.
                if (!ensureLoggedInFragment()) {
                    return
                }
                val gradeDialog = gradeDialog
                // This skips reloading grades while the dialog is already on screen, so repeated
                // taps do not stack requests.
                if (gradeDialog != null && gradeDialog.isShowing) {
                    return
                }
                mPresenter.loadGrades()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On unhide, this reloads if the grade changed or the user label is still blank. The label
        // is blank when no successful load has shown a child's grade yet.
        if (!hidden && (grade != Sp.grade || requireView().findViewById<TextView>(R.id.tvUser).text.isNullOrEmpty())) {
            grade = Sp.grade
            mPresenter.loadVideoTextBook(grade)
        }
    }

    override fun onFragmentVisible() {
        // Reload when the grade changed elsewhere or nothing has been shown yet
        if (grade != Sp.grade || requireView().findViewById<TextView>(R.id.tvUser).text.isNullOrEmpty()) {
            grade = Sp.grade
            mPresenter.loadVideoTextBook(grade)
        }
        // A tracking event is sent on every visibility, whether or not a reload happened.
        TrackEventUtil.onTrack(requireContext(), "class_video_tab")
    }

    override fun onToolbarRightClick() {
        mPresenter.loadGrades()
    }

    override fun showGrades(gradeEntityList: List<GradeEntity>) {
        // The dialog is built once, from the first list received. Later calls only show that same
        // instance again.
        if (gradeDialog == null) {
            gradeDialog =
                GradeDialog(context, gradeEntityList, object : GradeDialog.GradeSelectListener {
                    override fun onGradeSelected(grade: Grade, code: String, name: String) {
                        // At this point the new grade is only kept locally. Sp.grade is written in
                        // hideGradeLoading, after switchGrade.
                        this@VideoTabFragment.grade = grade.grade
                        gradeName = grade.gradeName
                        mPresenter.switchGrade(grade.grade, code)
                    }
                },false)
        }
        val gradeDialog = gradeDialog!!
        if (!gradeDialog.isShowing) {
            gradeDialog.show()
        }
    }

    override fun hideGradeLoading() {
        // Saves the chosen grade and clears the replenish flag, then fetches textbooks for it.
        Sp.needReplenishGrade = false
        Sp.grade = grade
        mPresenter.loadVideoTextBook(grade)
    }

    override fun showVideoTextBook(videoTextBookEntity: VideoTextBookEntity?) {
        val jcdsUser = videoTextBookEntity?.user
        if (jcdsUser != null) {
            val userChilds = jcdsUser.jcdsUserChildList
            // When no child is stored (childId is -1), the first child in the list becomes the
            // default.
            if (Sp.childId == -1 && userChilds.isNotEmpty()) {
                Sp.childId = userChilds[0].id
            }
            // If no child matches, find returns null and the label is set to empty, so the next
            // visibility check triggers another load.
            userChilds.find { it.id == Sp.childId }.apply {
                requireView().findViewById<TextView>(R.id.tvUser).text =
                    this?.gradeName?.toString() ?: ""
                if (this != null) {
                    Sp.grade = this.grade
                    Sp.gradeName = this.gradeName
                    Sp.schoolStageDataLabel = this.schoolStageData.label
                    Sp.schoolStageDataValue = this.schoolStageData.value
                }
            }
            Sp.vip = jcdsUser.vip
        } else {
            requireView().findViewById<TextView>(R.id.tvUser)
                .text = getString(R.string.home_page_login_first)
        }
        // When the entity is null, a toast is shown, but the adapter is still replaced with a
        // zero-page one, which clears the old tabs.
        if (videoTextBookEntity == null) {
            ToastUtils.showShort("该年级暂无视频")
        }

        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter =
            object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment {
                    val videoListFragment = VideoListFragment()
                    val bundle = Bundle()
                    bundle.putParcelable(
                        "videoTextBookEntity",
                        videoTextBookEntity!!.videoTextbooks!![position]
                    )
                    videoListFragment.arguments = bundle
                    return videoListFragment
                }

                override fun getItemCount(): Int {
                    return videoTextBookEntity?.videoTextbooks?.size ?: 0
                }

                // Item ids are the textbooks' hash codes, which containsItem checks against. When
                // a reload brings textbooks with different hashes, ViewPager2 drops the old page
                // fragments instead of restoring their state.
                override fun getItemId(position: Int): Long {
                    return videoTextBookEntity!!.videoTextbooks!![position].hashCode().toLong()
                }

                override fun containsItem(itemId: Long): Boolean {
                    return videoTextBookEntity?.videoTextbooks?.any { it.hashCode().toLong() == itemId } ?: false
                }
            }

        // The previous mediator is detached before a new one links the tabs. attach needs the
        // ViewPager2 to have an adapter already, which is why the adapter is set first.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            requireView().findViewById(R.id.tabs),
            requireView().findViewById(R.id.view_pager)
        ) { tab, i -> bindTabTitle(videoTextBookEntity, tab, i) }.also { it.attach() }
    }

    private fun bindTabTitle(
        videoTextBookEntity: VideoTextBookEntity?,
        tab: TabLayout.Tab,
        i: Int
    ) {
        // The mediator calls this only for positions below the adapter's item count, so the entity
        // and list are non-null here.
        tab.text = videoTextBookEntity!!.videoTextbooks!![i].subjectName
    }

}
