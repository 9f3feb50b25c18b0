/*
 * Shows the grades passed to the constructor in a three-column grid and reports taps to a
 * registered listener. initView binds the adapter and grid layout and gives the adapter the list.
 * initEvent wires item clicks to move the selection and forward the tapped grade with this
 * fragment's grade code and name.
 */
package com.garvivex.learneasy.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseFragment
import com.garvivex.learneasy.entity.Grade
import com.garvivex.learneasy.ui.adapter.GradeAdapter

class BaseGradeFragment(
    private val grades: List<Grade>,
    private val gradeCode: String,
    private val gradeName: String,
    val showProblemSize:Boolean,
    val position:Int) : LnBaseFragment() {

    /** The system recreates a fragment through this constructor; it shows no grades. */
    constructor() : this(mutableListOf(), "", "", false, 0)

    interface GradeClickListener {
        fun onGradeClick(grade: Grade, gradeCode: String, gradeName: String)
    }

    /**
     * Read on every tap, so setOnItemOnClickListener must run before the first tap or the click
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mItemOnClickListener: GradeClickListener
    private var layoutManager: GridLayoutManager? = null

    /**
     * Built on first access from the constructor's showProblemSize and position.
     */
    val gradeAdapter: GradeAdapter by lazy {
        GradeAdapter(R.layout.item_grade_view, showProblemSize,position)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initEvent() {
        super.initEvent()
        // index of the previously selected item, -1 while nothing is selected
        var lastPosition = -1
        // lastPosition lives in this closure, so taps at 2 then 5 give updateSelectedPosition(2,
        // -1) then (5, 2).
        gradeAdapter.setOnItemClickListener { adapter, view, position ->
            gradeAdapter.updateSelectedPosition(position, lastPosition)
            lastPosition = position
            // Indexes grades directly, which matches the adapter because initView hands this same
            // list to it.
            mItemOnClickListener.onGradeClick(grades[position], gradeCode, gradeName)
        }
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setRootViewFitsSystemWindows(requireActivity(), true)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =gradeAdapter
        // Three columns, so item 4 starts the second row.
        layoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =layoutManager
        gradeAdapter.setNewInstance(grades as MutableList<Grade>)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_grade
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    fun setOnItemOnClickListener(itemOnClickListener: GradeClickListener) {
        this.mItemOnClickListener = itemOnClickListener;
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
