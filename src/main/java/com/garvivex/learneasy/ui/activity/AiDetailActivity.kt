/*
 * Lists AI chat time records in pages of pageSize, with pull-to-refresh and load-more driven by
 * SmartRefreshLayout. initData, onRefresh and onLoadMore all ask ChatRecordPresenter for page
 * pageNum. The presenter answers through showAiDetail, which stores totalCount and then either
 * replaces or extends the adapter's list. pageNum is the shared state: it is reset to 1 on refresh
 * and advanced before each load-more request, so showAiDetail reads it to tell a first page from a
 * later one.
 */
package com.garvivex.learneasy.ui.activity

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.presenter.ChatRecordPresenter
import app.view.AiDetailView
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.AiDetailEntity
import com.garvivex.learneasy.ui.adapter.AiRecordAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.activity_ai_detail.*
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class AiDetailActivity : LnBaseActivity(), AiDetailView, OnRefreshListener ,OnLoadMoreListener{

    private var pageNum: Int = 1
    private var pageSize: Int = 10
    /**
     * Total row count from the latest response. It stays 0 until the first response arrives, so a
     * load-more before then ends with no more data.
     */
    private var totalCount: Int = 0

    private val mPresenter: ChatRecordPresenter by lazy {
        ChatRecordPresenter()
    }

    /**
     * Runs during construction, before any lifecycle callback, so the lazy presenter is created
     * and has its view attached before initData issues the first request.
     */
    init {
        mPresenter.attachView(this)
    }

    override
    fun onLoadMore(refreshLayout: RefreshLayout) {
        // Another page is requested only while the rows loaded so far (pageNum * pageSize) are
        // fewer than totalCount. For example, page 2 of size 10 with totalCount 25 gives 20 < 25,
        // so page 3 loads. With totalCount 20 there is no load, and finishLoadMoreWithNoMoreData()
        // is called instead.
        if (pageNum * pageSize < totalCount) {
            pageNum+=1
            mPresenter.loadChatRecords(pageNum, pageSize)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    private val aiRecordAdapter by lazy {
        AiRecordAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_detail
    }

    override fun getTitleText(): String? {
        return "AI明细"
    }


    override
    fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 sends the response down the replace branch of showAiDetail, so a refresh
        // discards the rows appended earlier.
        pageNum = 1
        mPresenter.loadChatRecords(pageNum, pageSize)

    }

    override fun showAiDetail(entity: AiDetailEntity) {

        // Both the refresh and load-more indicators are closed on every response, whichever one
        // triggered it. The three-argument call passes no delay, success true and noMoreData
        // false.
        refreshLayout.finishRefresh()

        refreshLayout.finishLoadMore(0,true,false)
        totalCount = entity.totalCount
        // Pages after the first are appended with addData; the first page replaces the list with setNewInstance.
        if (pageNum > 1) {
            refreshLayout.finishLoadMore()
            aiRecordAdapter.addData(entity.chatTimeRecordVOList)
        } else {
            // An empty first page clears the list, shows ll_empty and returns.
            if (entity.chatTimeRecordVOList.isEmpty()) {
               ll_empty.visibility=View.VISIBLE
                aiRecordAdapter.setNewInstance(entity.chatTimeRecordVOList.toMutableList())
                return
            }
            ll_empty.visibility = View.GONE
            aiRecordAdapter.setNewInstance(entity.chatTimeRecordVOList.toMutableList())
        }


    }

    override fun initData() {
        super.initData()
        mPresenter.loadChatRecords(pageNum, pageSize)
    }

    override fun initView() {
        super.initView()
        // The status bar and toolbar get the same colour so that they read as one strip above the
        // list.
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#F6F7FB"))
        toolbar.setBackgroundColor(Color.parseColor("#F6F7FB"))
        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = aiRecordAdapter
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }

}
