/*
 * Shows video courses for a chosen grade as tabs over a pager, with one page and one tab per
 * textbook entry. initData asks the presenter for the grade's textbooks, and the presenter answers
 * through showVideoTextBook, which rebuilds the pager adapter and the tab mediator. Tapping the
 * toolbar's right button asks for the grade list, and showGrades opens a dialog. Picking a grade
 * updates the grade fields, relabels the toolbar and calls initData again. The presenter is
 * attached when the activity is constructed and detached in onDestroy.
 */
package com.garvivex.learneasy.ui.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.dialog.GradeDialog
import app.presenter.GradeTextBookPresenter
import app.view.GradeView
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.Grade
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.VideoTextBookEntity
import com.garvivex.learneasy.ui.fragment.VideoListFragment

class VideoListActivity : LnBaseActivity(), GradeView {

    val presenter: GradeTextBookPresenter by lazy { GradeTextBookPresenter() }
    /**
     * Built on the first grade list and reused afterwards.
     */
    var gradeDialog: GradeDialog? = null
    /**
     * Starts from the stored grade. A dialog choice changes only these fields, which initData and
     * the toolbar label then read.
     */
    var grade: Int = Sp.grade
    var gradeName: String = Sp.gradeName
    /**
     * Kept so the previous mediator can be detached before a new one links the tabs to a rebuilt
     * adapter.
     */
    private var tabMediator: TabLayoutMediator? = null

    /**
     * Attaching in the constructor, before any lifecycle callback, means the presenter already has
     * its view when initData runs.
     */
    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_list
    }

    override fun getTitleText(): String {
        return "视频课"
    }

    override fun initData() {
        super.initData()
        // The result arrives asynchronously through showVideoTextBook. This runs again after every
        // grade change.
        presenter.loadVideoTextBook(grade)
    }

    override fun initView() {
        super.initView()
        setToolbarRight(
            gradeName,
            Color.BLACK,
            null,
            null,
            R.mipmap.iv_src_arrow_bottom,
            null
        )
        // With user input disabled, pages change only through tab taps, and one neighbouring page
        // is kept alive.
        findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = 1
        findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false

        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab gets the custom layout the first time its state changes. Both callbacks do
                // this because either one may be the first to run for a given tab.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.view_custom_tab_layout_text)
                }
                val textView: TextView =
                    tab.customView!!.findViewById<TextView>(android.R.id.text1)
                // The color state list resolves by tab state, so this one call gives the selected
                // or unselected color. Only weight and size are set directly: bold at 20sp when
                // selected, regular at 18sp otherwise.
                textView.setTextColor(findViewById<TabLayout>(R.id.tabs).tabTextColors)
                textView.typeface = Typeface.DEFAULT_BOLD
                textView.setTextSize(20f);
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.view_custom_tab_layout_text)
                }

                val textView: TextView =
                    tab.customView!!.findViewById<TextView>(android.R.id.text1)
                textView.setTextColor(findViewById<TabLayout>(R.id.tabs).tabTextColors)
                textView.typeface = Typeface.DEFAULT
                textView.setTextSize(18f);
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onToolbarRightClick() {
        presenter.loadGrades()
    }

    override fun showGrades(gradeEntityList: List<GradeEntity>) {
        // Only the first call builds the dialog, using that call's list. Later calls reuse the
        // dialog and show it if it is hidden.
        if (gradeDialog == null) {
            gradeDialog = GradeDialog(
                this, gradeEntityList, object : GradeDialog.GradeSelectListener {
                    override fun onGradeSelected(grade: Grade, code: String, name: String) {
                        this@VideoListActivity.grade = grade.grade
                        this@VideoListActivity.gradeName = grade.gradeName
                        setToolbarRight(
                            gradeName,
                            Color.BLACK,
                            null,
                            null,
                            R.mipmap.iv_src_arrow_bottom,
                            null
                        )
                        // Reloads textbooks for the new grade, which ends in showVideoTextBook
                        // replacing the pages.
                        initData()
                    }
                }, false
            )
        }
        if (gradeDialog?.isShowing == false) {
            gradeDialog?.show()
        }
    }

    override fun hideGradeLoading() {

    }

    override fun showVideoTextBook(entity: VideoTextBookEntity?) {
        // A null entity still falls through. The adapter below then reports zero items, so no page
        // or tab is created and createFragment is never called.
        if (null == entity) {
            ToastUtils.showShort("该年级暂无视频");
        }
        // A new adapter on every load discards the previous grade's fragments.
        findViewById<ViewPager2>(R.id.view_pager).adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                var videoListFragment = VideoListFragment()
                var bundle = Bundle()
                bundle.putParcelable(
                    "videoTextBookEntity",
                    entity?.videoTextbooks!!.get(position)
                )
                videoListFragment.setArguments(bundle)
                return videoListFragment
            }

            override fun getItemCount(): Int {
                return if (null == entity) {
                    0
                } else {
                    entity.videoTextbooks?.size ?: 0
                }
            }

            // Page ids come from each textbook's hashCode. containsItem answers by the same rule,
            // so FragmentStateAdapter can tell which saved fragments still belong to the current
            // list.
            override fun getItemId(position: Int): Long {
                return entity?.videoTextbooks!!.get(position).hashCode().toLong()
            }

            override fun containsItem(itemId: Long): Boolean {
                return entity?.videoTextbooks?.any { it.hashCode().toLong() == itemId } ?: false
            }
        }
        // The old mediator is detached first, so it stops listening to the pager before the new
        // one fills the tabs from subjectName.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabs),
            findViewById<ViewPager2>(R.id.view_pager)
        ) { tab, position ->
            tab.text = entity?.videoTextbooks!!.get(position).subjectName
        }
        tabMediator?.attach()
    }
}
