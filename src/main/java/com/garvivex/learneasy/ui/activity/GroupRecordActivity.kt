/*
 * Shows a paged, filterable list of group paper records and lets the user select records and
 * delete them. The activity asks PaperPresenter3 for data and receives results through the
 * PaperView callbacks. Every request sends the same queryParams map, which holds pageNo, pageSize
 * and any group filter codes, together with the isFirstDateOption flag. Pull-to-refresh, load-more
 * and the two filter popups all change that shared state and then reload. Select mode collects
 * paper ids in deleteIds. The presenter's results then update the adapter, the delete counter and
 * the select-all icon.
 */
package com.garvivex.learneasy.ui.activity

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.GroupRecordEntity
import com.garvivex.learneasy.entity.PaperConfig
import com.garvivex.learneasy.entity.PaperIdsEntity
import com.garvivex.learneasy.entity.PaperRecordVO
import com.garvivex.learneasy.entity.QueryConfig
import com.garvivex.learneasy.ui.adapter.GroupConfigAdapter
import com.garvivex.learneasy.ui.adapter.GroupRecordAdapter
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import kotlinx.android.synthetic.main.activity_group_record.*
import app.learn.UrlUtils
import app.presenter.PaperPresenter3
import app.view.PaperView
import java.net.URLEncoder
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Acts as the view for PaperPresenter3 and as the refresh and load-more listener for
 * refreshLayout, so all three data flows end up in the same adapter.
 */
class GroupRecordActivity : LnBaseActivity(), PaperView, OnRefreshListener, OnLoadMoreListener {
    private lateinit var searchDrawable: Drawable
    private var groupPopup: PopupWindow? = null
    private var datePopup: PopupWindow? = null
    private var queryConfigs: List<QueryConfig>? = null

    /**
     * Set to true only by the toolbar right button and back to false only by exitSelectMode; while
     * it is true, item taps toggle deletion instead of opening a paper.
     */
    private var inSelectMode = false
    private var selectAllChecked = false
    /**
     * Page numbers start at 1. A value above 1 makes showGroupRecord append rows instead of
     * replacing them.
     */
    private var pageNo = 1
    private var pageSize = 10
    /**
     * Comes from the latest response and is the only limit onLoadMore checks.
     */
    private var totalCount = 0
    /**
     * Every load sends the whole map, so filter codes from the group popup stay in effect across
     * refresh, paging and date changes.
     */
    private var queryParams = HashMap<String, Int>()
    /**
     * Chooses between the two date options; it is passed to every load and select-all request.
     */
    private var isFirstDateOption = true

    private val presenter by lazy { PaperPresenter3() }
    /**
     * Tapping the empty view's button opens MainActivity with index 1.
     */
    private val recordAdapter by lazy {
        GroupRecordAdapter(R.layout.item_group_record).apply {
            val emptyView = LayoutInflater.from(this@GroupRecordActivity)
                .inflate(R.layout.view_empty_paper, null)
            emptyView.findViewById<View>(R.id.tv_go_review).setOnClickListener {
                startActivity<MainActivity>("index" to 1)
            }
            setEmptyView(emptyView)
        }
    }

    private val configAdapter by lazy {
        GroupConfigAdapter(R.layout.item_group_config)
    }

    /**
     * Holds the selected paperIds. Because it is a set, an id picked by hand and again by
     * select-all is counted once in the delete label.
     */
    private val deleteIds = hashSetOf<Int>()

    /**
     * Reading the lazy presenter here creates it and attaches this view while the activity is
     * being constructed, before any lifecycle callback runs.
     */
    init {
        presenter.attachView(this)
    }

    override fun getTitleText(): String {
        return getString(R.string.profile_group_volume_record)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_record
    }

    override fun initView() {
        super.initView()
        setImageRight(R.mipmap.iv_src_delete_button)
        searchDrawable = resources.getDrawable(R.mipmap.iv_src_group_search)
        searchDrawable.setBounds(0, 0, searchDrawable.minimumWidth, searchDrawable.minimumHeight)
        tv_delete.setOnClickListener {
            // Stops an empty deletion request from reaching the presenter.
            if (deleteIds.size == 0) {
                ToastUtils.showShort("请选择要删除的试卷")
                return@setOnClickListener
            }
            showSpannableContentDialog(
                "删除提醒",
                "确认要删除所选的错题卷？",
                "取消",
                "确认删除",
                null,
                object : DialogCallback {
                    override fun onConfirm() {}
                    override fun onCancel() {
                        // The ids are sent as a JSON array string, for example a set of 3 and 7
                        // becomes [3,7].
                        presenter.deletePapers(JSONArray(deleteIds).toString())
                    }

                })
        }
        iv_select_all.setOnClickListener {
            // The checkbox icon and its label share one toggle, so both keep selectAllChecked
            // consistent.
            tv_select_all.callOnClick()
        }
        tv_select_all.setOnClickListener {
            selectAllChecked = !selectAllChecked
            // Checking select-all asks the server for every id that matches the current filters,
            // not just the loaded rows; showPaperIds adds them when they arrive.
            if (selectAllChecked) {
                presenter.loadPaperIds(queryParams, isFirstDateOption)
            } else {
                iv_select_all.setImageResource(R.mipmap.iv_src_login_uncheck)
                deleteIds.clear()
                recordAdapter.notifyDataSetChanged()
                tv_delete.text = "删除(${deleteIds.size})"
            }
        }
        iv_close.setOnClickListener {
            iv_close.visibility = View.GONE
            iv_zhineng.visibility = View.GONE
        }
        // Glide plays the animated GIF, which a plain setImageResource would not animate.
        Glide.with(this).load(R.drawable.ic_src_zhineng_gif).into(iv_zhineng)
        iv_zhineng.setOnClickListener {
            startActivity<LnWebViewActivity>(
                "url" to UrlUtils.appendParams(Sp.h5_intelligence_produce_test_paper_url, "type=1"),
                "statusColor" to "#391d66",
                "statusBarDarkTheme" to false,
            )
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = recordAdapter
        recordAdapter.setOnItemClickListener { adapter, view, position ->
            if (inSelectMode) {
                val record = recordAdapter.getItem(position)
                if (deleteIds.contains(record.paperId)) {
                    deleteIds.remove(record.paperId)
                } else {
                    deleteIds.add(record.paperId)
                }
                adapter.notifyItemChanged(position)
                tv_delete.text = "删除(${deleteIds.size})"
            } else {
                val any = adapter.data[position] as PaperRecordVO
                val url = Sp.h5_test_paper_detail_url
                val paperId = any.paperId
                // The name is URL-encoded before it is put in the query string, so a name like a b
                // is sent as a+b.
                val paperName = URLEncoder.encode(any.paperName, "UTF-8")
                startActivity<LnWebViewActivity>("url" to UrlUtils.appendParams(url, "paperId=$paperId&paperName=$paperName"))
            }
        }
        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }

    /**
     * The config request fills queryConfigs, which the group popup needs; until it arrives,
     * tapping tvChoose does nothing.
     */
    override fun initData() {
        super.initData()
        presenter.loadPaperConfig()
        queryParams["pageNo"] = pageNo
        queryParams["pageSize"] = pageSize
        presenter.loadGroupRecord(queryParams, isFirstDateOption)
    }

    override fun initEvent() {
        super.initEvent()
        tvChoose.setDebounceClickListener {
            showGroupPopup()
        }
        tvDate.setDebounceClickListener {
            showDatePopup()
        }
    }

    override fun showGroupRecord(groupRecordEntity: GroupRecordEntity) {
        // Ends whichever gesture started this load, since the same callback serves refresh, paging
        // and filter changes.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore(0, true, false)
        totalCount = groupRecordEntity.totalCount
        // Page 1 replaces the list, so a filter change or refresh drops the rows loaded earlier.
        if (pageNo > 1) {
            refreshLayout.finishLoadMore()
            recordAdapter.addData(groupRecordEntity.paperRecordVOList)
        } else {
            recordAdapter.setList(groupRecordEntity.paperRecordVOList)
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh resets to page 1 but keeps the filter codes already in queryParams.
        pageNo = 1
        queryParams["pageNo"] = pageNo
        queryParams["pageSize"] = pageSize
        presenter.loadGroupRecord(queryParams, isFirstDateOption)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with pageNo 2, pageSize 10 and totalCount 25, 20 < 25, so page 3 loads; with
        // totalCount 20 the footer shows that there is no more data.
        if (pageNo * pageSize < totalCount) {
            pageNo += 1
            queryParams["pageNo"] = pageNo
            queryParams["pageSize"] = pageSize
            presenter.loadGroupRecord(queryParams, isFirstDateOption)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun showPaperConfig(paperConfig: PaperConfig) {
        queryConfigs = paperConfig.queryConfigList
    }

    private fun showDatePopup() {
        // A tap while the popup is still open returns early instead of stacking a second popup.
        datePopup?.let {
            if (datePopup!!.isShowing) {
                return
            }
        }
        tvDate.setTextColor(resources.getColor(R.color.btn_blue_text))
        val inflate = View.inflate(this, R.layout.layout_gruop_date_popupwindow, null)
        // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT sizes, so the popup spans the
        // width and wraps its content height.
        val height = -2
        datePopup = PopupWindow(inflate, -1, height)
        val view = inflate.findViewById<View>(R.id.view)
        val tv1 = inflate.findViewById<TextView>(R.id.tv1)
        val tv2 = inflate.findViewById<TextView>(R.id.tv2)
        // Highlights the option that is currently active whenever the popup is rebuilt.
        if (isFirstDateOption) {
            tv1.background = resources.getDrawable(R.drawable.bg_blue_corner)
            tv1.setTextColor(resources.getColor(R.color.white))
            tv2.background = resources.getDrawable(R.drawable.bg_group_tag_corner)
            tv2.setTextColor(resources.getColor(R.color.common_theme_black))
        } else {
            tv1.background = resources.getDrawable(R.drawable.bg_group_tag_corner)
            tv1.setTextColor(resources.getColor(R.color.common_theme_black))
            tv2.background = resources.getDrawable(R.drawable.bg_blue_corner)
            tv2.setTextColor(resources.getColor(R.color.white))
        }
        tv1.setOnClickListener {
            tv1.background = resources.getDrawable(R.drawable.bg_blue_corner)
            tv1.setTextColor(resources.getColor(R.color.white))
            tv2.background = resources.getDrawable(R.drawable.bg_group_tag_corner)
            tv2.setTextColor(resources.getColor(R.color.common_theme_black))
            isFirstDateOption = true
            // Changing the date option restarts at page 1, so showGroupRecord replaces the list.
            pageNo = 1
            queryParams["pageNo"] = pageNo
            tvDate.text = getString(R.string.paper_record_date)
            presenter.loadGroupRecord(queryParams, isFirstDateOption)
            datePopup?.dismiss()
        }
        tv2.setOnClickListener {
            tv1.background = resources.getDrawable(R.drawable.bg_group_tag_corner)
            tv1.setTextColor(resources.getColor(R.color.common_theme_black))
            tv2.background = resources.getDrawable(R.drawable.bg_blue_corner)
            tv2.setTextColor(resources.getColor(R.color.white))
            isFirstDateOption = false
            pageNo = 1
            queryParams["pageNo"] = pageNo
            tvDate.text = getString(R.string.paper_record_date_two)
            presenter.loadGroupRecord(queryParams, isFirstDateOption)
            datePopup?.dismiss()
        }
        view.setOnClickListener {
            if (datePopup!!.isShowing) {
                datePopup?.dismiss()
            }
        }
        // Restores tvDate's normal colour however the popup closes: by option tap, mask tap or
        // outside touch.
        datePopup?.setOnDismissListener {
            tvDate.setTextColor(resources.getColor(R.color.common_theme_black))
        }
        // Setting a background drawable lets outside touches dismiss the popup, together with
        // isOutsideTouchable.
        datePopup?.setBackgroundDrawable(ColorDrawable())
        datePopup?.isOutsideTouchable = true
        datePopup?.isTouchable = true
        datePopup?.isFocusable = true
        datePopup?.showAsDropDown(rlBar)
    }

    private fun showGroupPopup() {
        // Without loaded configs there is nothing to list, so the popup is not shown.
        queryConfigs?.let {
            tvChoose.setTextColor(resources.getColor(R.color.btn_blue_text))
            val inflate = View.inflate(this, R.layout.layout_gruop_popupwindow, null)
            val height = -2
            groupPopup = PopupWindow(inflate, -1, height)
            val recyclerView = inflate.findViewById<RecyclerView>(R.id.recyclerView)
            inflate.findViewById<View>(R.id.view).setOnClickListener {
                if (groupPopup!!.isShowing) {
                    groupPopup?.dismiss()
                }
            }
            inflate.findViewById<TextView>(R.id.tvConfirm).setDebounceClickListener {
                // Puts the selected codes into queryParams. A group with no tag selected is
                // removed from the query.
                queryConfigs?.forEach { config -> queryParams.remove(config.value) }
                configAdapter.selectedCodes.forEach { entry ->
                    queryParams[entry.key] = entry.value
                }
                // Resets to page 1 so the filtered result replaces the list.
                pageNo = 1
                queryParams["pageNo"] = pageNo
                presenter.loadGroupRecord(queryParams, isFirstDateOption)
                if (groupPopup!!.isShowing) {
                    groupPopup?.dismiss()
                }
            }
            groupPopup?.setOnDismissListener {
                tvChoose.setTextColor(resources.getColor(R.color.common_theme_black))
            }
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = configAdapter
            configAdapter.setList(it)
            groupPopup?.setBackgroundDrawable(ColorDrawable())
            groupPopup?.isOutsideTouchable = true
            groupPopup?.isTouchable = true
            groupPopup?.isFocusable = true
            groupPopup?.showAsDropDown(rlBar)
        }
    }

    override fun onToolbarRightClick() {
        super.onToolbarRightClick()
        // Only entering select mode is handled here. The right icon is hidden meanwhile, and
        // leaving goes through the close navigation icon to exitSelectMode.
        inSelectMode = !inSelectMode
        if (inSelectMode) {
            ll_bottom.visibility = View.VISIBLE
            mImageRight?.visibility = View.INVISIBLE
            tv_delete.text = "删除(${deleteIds.size})"
            // Hands deleteIds to the adapter so rows can show their selected state.
            recordAdapter.setDeleteMode(true, deleteIds)
            toolbar.setNavigationIcon(com.garvivex.common.R.mipmap.iv_src_common_close)
            toolbar.setNavigationOnClickListener { exitSelectMode() }
        }
    }

    /**
     * When paperIds is null, nothing changes, including the select-all icon.
     */
    override fun showPaperIds(paperIds: PaperIdsEntity) {
        paperIds.paperIds?.let { ids ->
            iv_select_all.setImageResource(R.mipmap.iv_src_login_checked)
            deleteIds.addAll(ids)
            recordAdapter.notifyDataSetChanged()
            tv_delete.text = "删除(${deleteIds.size})"
        }
    }

    /**
     * Clears the selection and every select-mode flag, and puts the back navigation icon back so
     * it finishes the activity again.
     */
    fun exitSelectMode() {
        deleteIds.clear()
        ll_bottom.visibility = View.GONE
        mImageRight?.visibility = View.VISIBLE
        recordAdapter.setDeleteMode(false, deleteIds)
        toolbar.setNavigationIcon(com.garvivex.common.R.mipmap.iv_src_common_back)
        toolbar.setNavigationOnClickListener { finish() }
        inSelectMode = false
        selectAllChecked = false
        iv_select_all.setImageResource(R.mipmap.iv_src_login_uncheck)
    }

    /**
     * Drops the rows whose ids are in deleteIds from the loaded list, then leaves select mode;
     * with an empty set no rows are removed, but select mode still ends.
     */
    override fun hidePaperLoading() {
        recordAdapter.data.removeAll { deleteIds.contains(it.paperId) }
        recordAdapter.notifyDataSetChanged()
        exitSelectMode()
    }
}
