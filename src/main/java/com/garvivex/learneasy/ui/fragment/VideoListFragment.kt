/*
 * Shows the videos for one subject's textbook in a RecyclerView, with a header that names the
 * chosen textbook version, and lets the user pick another version through a dialog. initView reads
 * the subject from the fragment arguments. It then restores the last choice for the current grade
 * and subject from a JSON string in Sp, or falls back to the first version and its first textbook.
 * The presenter loads items for textBookId on every resume and after each new selection, and hands
 * them back through showVideoItems. A shadow view stays visible while the dialog is open.
 */
package com.garvivex.learneasy.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.garvivex.common.base.BaseFragment
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.dialog.SelectTextBookDialog
import com.garvivex.learneasy.entity.TextBookEntity
import com.garvivex.learneasy.entity.VideoItemEntity
import com.garvivex.learneasy.ui.activity.VideoDetailActivity
import com.garvivex.learneasy.ui.activity.VideoListActivity
import com.garvivex.learneasy.ui.adapter.VideoItemAdapter
import com.garvivex.learneasy.utils.ensureLoggedInFragment
import json.JsonUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.view.VideoListView
import org.jetbrains.anko.startActivity
import app.presenter.VideoPresenter2
import app.learn.DpConverter

class VideoListFragment : BaseFragment(), VideoListView, OnItemClickListener {

    /**
     * Created lazily, so the init block below is what first builds the presenter, before any view
     * exists.
     */
    private val mPresenter by lazy { VideoPresenter2() }

    private lateinit var textBookEntity: TextBookEntity
    private var textBookDialog: SelectTextBookDialog? = null

    private lateinit var ll_title: ViewGroup
    private lateinit var tv_version: TextView

    /**
     * Both ids stay null until initView restores or defaults them; while textBookId is null,
     * onResume and a selection load nothing.
     */
    private var versionId: Int? = null
    private var textBookId: Int? = null

    /**
     * Attaching happens at construction and again in initView; onDestroyView detaches.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        val headerView =
            LayoutInflater.from(requireContext()).inflate(R.layout.view_video_list_header, null)
        // These views live in the adapter header, so they are looked up on headerView rather than
        // on the fragment's view.
        ll_title = headerView.findViewById(R.id.ll_title)
        tv_version = headerView.findViewById(R.id.tv_version)

        val rvList = requireView().findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(requireContext())

        val mAdapter = VideoItemAdapter().apply {
            addHeaderView(headerView)
        }
        // 在首页中显示时，额外添加一段间距
        if (requireActivity() is MainActivity)
            mAdapter.addFooterView(Space(context).apply {
                // A width of -1 is MATCH_PARENT, and the 10dp height is converted to pixels for
                // the current screen.
                layoutParams = RecyclerView.LayoutParams(-1, DpConverter.dpToPx(10))
            })
        mAdapter.setOnItemClickListener(this)
        rvList.adapter = mAdapter

        // The subject entity must be passed as "videoTextBookEntity"; if it is missing, the
        // fragment fails here instead of later.
        textBookEntity =
            ObjectUtils.requireNonNull(arguments?.getParcelable<TextBookEntity>("videoTextBookEntity"))!! as TextBookEntity
        // The key is grade and subject joined by an underscore, so grade 3 and subject 5 give
        // "3_5". A missing stored string or key makes item null, and the exception is swallowed so
        // both ids stay null.
        try {
            // 按年级和学科保存所选教材版本
            val jsonObject = JsonUtils.parseObject(Sp.videoSelectVersion) ?: JSONObject()
            val item = jsonObject.getJSONObject("${Sp.grade}_${textBookEntity.subjectId}")
            versionId = item.getInteger("versionId")
            textBookId = item.getInteger("textBookId")
            tv_version.text = "当前版本: ${item.getString("textBookName")}"
        } catch (e: Exception) {
        }
        // The first version and its first textbook are used only when nothing was restored. An
        // empty version list leaves both ids null, and an empty textbook list leaves only
        // textBookId null.
        if (textBookId == null && versionId == null) {
            if (CollectionUtils.isNotEmpty(textBookEntity.textbookVersionVoList)) {
                val textVersionVoEntity = textBookEntity.textbookVersionVoList[0]
                versionId = textVersionVoEntity.versionId
                if (CollectionUtils.isNotEmpty(textVersionVoEntity.textbookVoList)) {
                    val first = textVersionVoEntity.textbookVoList[0]
                    textBookId = first.textbookId
                    tv_version.text = "当前版本: ${first.textbookName}"
                }
            }
        }
        ll_title.setOnClickListener(::onTitleClick)
        requireView().findViewById<View>(R.id.shadow).setOnClickListener(::onShadowClick)
    }

    private fun onTitleClick(view: View) {
        if (ensureLoggedInFragment()) {
            // The dialog's y offset is the list's top plus the tab strip's bottom; for example, a
            // top of 0 and a tab bottom of 120 give y = 120.
            val top = requireView().findViewById<RecyclerView>(R.id.rv_list).top
            // Needs a host that is either a VideoListActivity or a parent VideoTabFragment, since
            // each branch looks up its own tabs view.
            val tabLayout =
                (requireActivity() as? VideoListActivity)?.findViewById<TabLayout>(R.id.tabs)
                    ?: (requireParentFragment() as VideoTabFragment).requireView()
                        .findViewById<TabLayout>(R.id.tabs)
            val y = top + tabLayout.bottom
            textBookDialog = SelectTextBookDialog().apply {
                arguments = Bundle().apply {
                    putInt("y", y)
                    // Both ids are normally set by initView; an id that is still null is left out
                    // of the arguments.
                    versionId?.let { putInt("versionId", it) }
                    textBookId?.let { putInt("textBookId", it) }
                    putParcelableArrayList(
                        "textbookVersionVoList",
                        textBookEntity.textbookVersionVoList
                    )
                }
                setOnResultConfirmListener(object : SelectTextBookDialog.OnTextBookSelectListener {
                    override fun onTextBookSelected(
                        versionId: Int,
                        textBookId: Int,
                        textBookName: String
                    ) {
                        this@VideoListFragment.versionId = versionId
                        this@VideoListFragment.textBookId = textBookId
                        // The new choice is merged into the stored map, so saved choices for other
                        // grade and subject keys are kept.
                        val jsonObject = JsonUtils.parseObject(Sp.videoSelectVersion) ?: JSONObject()
                        val key = "${Sp.grade}_${textBookEntity.subjectId}"
                        jsonObject[key] = JSONObject().apply {
                            put("versionId", versionId)
                            put("textBookId", textBookId)
                            put("textBookName", textBookName)
                        }
                        Sp.videoSelectVersion = jsonObject.toJSONString()
                        tv_version.text = "当前版本: $textBookName"
                        // 执行重新请求数据的操作
                        this@VideoListFragment.textBookId?.let { mPresenter.loadVideoItems(it) }
                    }

                    override fun onCancel() {
                        this@VideoListFragment.requireView().findViewById<View>(R.id.shadow).visibility =
                            View.GONE
                    }

                    override fun onDismiss() {
                        this@VideoListFragment.requireView().findViewById<View>(R.id.shadow).visibility =
                            View.GONE
                    }
                })
            }
            // The dialog is shown first and the shadow after it; every path that closes the dialog
            // hides the shadow again.
            textBookDialog!!.show(childFragmentManager, "bookDialog")
            requireView().findViewById<View>(R.id.shadow).visibility = View.VISIBLE
        }
    }

    /**
     * Clearing the reference means the next title click builds a fresh dialog with the current
     * ids.
     */
    private fun onShadowClick(view: View) {
        textBookDialog?.dismiss()
        textBookDialog = null
        requireView().findViewById<View>(R.id.shadow).visibility = View.GONE
    }

    /**
     * Replaces the whole item list with a mutable copy of what the presenter returned.
     */
    override fun showVideoItems(videoItemList: List<VideoItemEntity>) {
        (requireView().findViewById<RecyclerView>(R.id.rv_list).adapter as VideoItemAdapter).setNewInstance(
            videoItemList.toMutableList()
        )
    }

    /**
     * Does nothing unless the login check passes. Items that have a specialOrFeatureId pass it as
     * an extra, and a null sequentialUnlock is sent as 0 in both branches.
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) = if (ensureLoggedInFragment()) {
        val videoItemEntity = adapter.getItem(position) as VideoItemEntity
        if (videoItemEntity.specialOrFeatureId != null) {
            requireActivity().startActivity<VideoDetailActivity>(
                "videoKey" to videoItemEntity.videoKey,
                "textBookId" to videoItemEntity.textbookId,
                "videoType" to videoItemEntity.videoType,
                "specialOrFeatureId" to videoItemEntity.specialOrFeatureId,
                "sequentialUnlock" to (videoItemEntity.sequentialUnlock ?: 0),
            )
        } else {
            requireActivity().startActivity<VideoDetailActivity>(
                "videoKey" to videoItemEntity.videoKey,
                "textBookId" to videoItemEntity.textbookId,
                "videoType" to videoItemEntity.videoType,
                "sequentialUnlock" to (videoItemEntity.sequentialUnlock ?: 0),
            )
        }
    } else {

    }

    override fun getLayoutId() = R.layout.fragment_video_list

    override fun getTitleText(): String? = null

    override fun hasToolbar() = false

    /**
     * Loading on every resume also refreshes the list after returning from VideoDetailActivity.
     */
    override fun onResume() {
        super.onResume()
        textBookId?.let { mPresenter.loadVideoItems(it) }
    }

    override fun bizError(message: String, code: Int) {
    }

    /**
     * Detaching when the view is destroyed keeps later presenter callbacks from reaching
     * requireView on a fragment with no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }
}
