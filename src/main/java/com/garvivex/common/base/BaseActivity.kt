/*
 * Supplies a shared base activity whose onCreate runs a fixed sequence: inflate the subclass
 * layout, style the status bar, wire the toolbar, register with AppActivityManager, then call the
 * initView, initData and initEvent hooks in that order. Toolbar views are found by id in the
 * subclass layout, so every toolbar helper quietly does nothing when those views are absent. The
 * right side of the toolbar shows either a text button or an image, and each setter hides the
 * other. Permission results are forwarded to EasyPermissions, which calls back into this class,
 * and the activity-manager registration is undone in onDestroy.
 */
package com.garvivex.common.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toolbar

import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.bumptech.glide.Glide
import com.garvivex.common.R
import com.garvivex.common.utils.AppActivityManager
import com.garvivex.common.utils.DensityUtils
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.common.view.clickNoRepeat
import com.garvivex.common.view.showLoadingDialog

import pub.devrel.easypermissions.EasyPermissions

/**
 * Subclasses must supply getLayoutId and getTitleText; the other hooks default to empty bodies or
 * true.
 */
abstract class BaseActivity : RxAppCompatActivity2(),
    EasyPermissions.PermissionCallbacks, IBaseView {

    var mToolbar: Toolbar? = null
    var mToolbarTitle: TextView? = null
    /**
     * Private, so subclasses change it only through setToolbarRight and setToolbarRightSize.
     */
    private var mToobarRight: TextView? = null
    var mImageRight:ImageView? = null


    /**
     * setContentView must come before initToolbar because findViewById returns null until the
     * layout is inflated; the init hooks run last so subclasses can already use mToolbar and
     * mToolbarTitle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initStatusBar()
        initToolbar() //初始化头部
        // Paired with removeActivity in onDestroy, so the manager holds only activities that have
        // not been destroyed.
        AppActivityManager.instance.addActivity(this)
        initView()
        initData()
        initEvent()
    }

    /**
     * The default gives a white status bar with dark icons; override to change it or skip it.
     */
    open fun initStatusBar() {

        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        StatusBarUtil.setColor(
            this,
            resources.getColor(R.color.white),
           0
        )


    }

    open fun setNavigationIcon(res: Int) {
        mToolbar?.setNavigationIcon(res)
    }

    open fun onEvent(eventId: String?) {

    }

    open fun setTooBarBackground(res: Int) {
        mToolbar?.setBackgroundResource(res)
    }

    /**
     * Any id missing from the layout leaves its field null, and the later safe calls then skip
     * that view.
     */
    private fun initToolbar() {
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mImageRight = findViewById(R.id.iv_right)
        mToobarRight = findViewById<TextView>(R.id.nav_right_text_button)
        if (hasToolbar()) {
            mToolbar?.visibility = View.VISIBLE

        } else {
            mToolbar?.visibility = View.GONE

        }

        // The text button and the image share onToolbarRightClick, so an override handles
        // whichever of the two is showing.
        mToobarRight?.clickNoRepeat {
            onToolbarRightClick()
        }
        mImageRight?.clickNoRepeat {
            onToolbarRightClick()
        }
        if (hasToolbar()) {
            mToolbar?.visibility = View.VISIBLE
        } else {
            mToolbar?.visibility = View.GONE
        }

        mToolbarTitle = findViewById(R.id.center_title)
        mToolbarTitle?.text = getTitleText()
        // Action bar setup happens only when the layout has a toolbar; the navigation click always
        // finishes the activity, and isShowBackIng only decides whether the home-as-up affordance
        // is displayed.
        if (mToolbar != null) {

            mToolbar?.setNavigationIcon(R.mipmap.iv_src_common_back) //添加返回按钮和点击事件
            setActionBar(mToolbar)
            getActionBar()!!.setDisplayShowTitleEnabled(false) //去掉默认title

            getActionBar()!!.setDisplayHomeAsUpEnabled(isShowBackIng()) //设置是否返回
            getActionBar()!!.setHomeButtonEnabled(true) //设置标题是否可点
            mToolbar!!.setNavigationOnClickListener {
                finish()
            }
        }

    }


    open fun hasToolbar(): Boolean {
        return true
    }




    open fun onToolbarRightClick() {

    }

    /**
     * Showing text hides the image; nothing changes unless the layout has a toolbar.
     */
    open fun setToolbarRight(text: String, textColor: Int) {
        if (mToolbar != null) {
            mImageRight?.visibility = View.GONE
            mToobarRight?.visibility = View.VISIBLE
            mToobarRight?.setTextColor(textColor)
            mToobarRight?.text = text

        }
    }
    open fun setToolbarRightSize(size: Float) {
        if (mToolbar != null) {
            mToobarRight?.textSize = size

        }
    }

    /**
     * Each non-null drawable resource is loaded, wrapped, sized and tinted with the text color,
     * while null sides stay empty; for example, passing only leftDrawableRes puts a tinted icon to
     * the left of the text with a 5dp gap.
     */
    open fun setToolbarRight(
        text: String,
        textColor: Int,
        @DrawableRes leftDrawableRes: Int? = null,
        @DrawableRes topDrawableRes: Int? = null,
        @DrawableRes rightDrawableRes: Int? = null,
        @DrawableRes bottomDrawableRes: Int? = null
    ) {
        if (mToolbar != null) {
            mImageRight?.visibility = View.GONE
            mToobarRight?.visibility = View.VISIBLE
            mToobarRight?.setTextColor(textColor)
            mToobarRight?.text = text
            val tintList = ColorStateList.valueOf(textColor)
            var leftDrawable: Drawable? = null
            if (leftDrawableRes != null) {
                leftDrawable = ContextCompat.getDrawable(this, leftDrawableRes)
                leftDrawable?.let {
                    leftDrawable = DrawableCompat.wrap(it)
                    // setCompoundDrawables does not size drawables itself, so without bounds the
                    // icon would not appear; the bounds use the drawable's minimum size.
                    leftDrawable!!.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                    DrawableCompat.setTintList(leftDrawable!!, tintList)
                }

            }
            var topDrawable: Drawable? = null
            if (topDrawableRes != null) {
                topDrawable = ContextCompat.getDrawable(this, topDrawableRes)
                topDrawable?.let {
                    topDrawable = DrawableCompat.wrap(it)
                    topDrawable!!.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                    DrawableCompat.setTintList(topDrawable!!, tintList)
                }
            }
            var rightDrawable: Drawable? = null
            if (rightDrawableRes != null) {
                rightDrawable = ContextCompat.getDrawable(this, rightDrawableRes)
                rightDrawable?.let {
                    rightDrawable = DrawableCompat.wrap(it)
                    rightDrawable!!.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                    DrawableCompat.setTintList(rightDrawable!!, tintList)
                }
            }
            var bottomDrawable: Drawable? = null
            if (bottomDrawableRes != null) {
                bottomDrawable = ContextCompat.getDrawable(this, bottomDrawableRes)
                bottomDrawable?.let {
                    bottomDrawable = DrawableCompat.wrap(it)
                    bottomDrawable!!.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                    DrawableCompat.setTintList(bottomDrawable!!, tintList)
                }

            }
            // A gap of 5dp between text and icons, converted to pixels and truncated to Int.
            mToobarRight?.compoundDrawablePadding = DensityUtils.dpToPx(this, 5F).toInt()
            mToobarRight?.setCompoundDrawables(
                leftDrawable,
                topDrawable, rightDrawable, bottomDrawable
            )
        }
    }

    /**
     * Showing the image hides the text button; Glide loads the resource into the ImageView.
     */
    open fun setImageRight(res: Int) {
        if (mToolbar != null) {
            mImageRight?.visibility = View.VISIBLE
            mToobarRight?.visibility = View.GONE
            mImageRight?.let { Glide.with(this).load(res).into(it) }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        AppActivityManager.instance.removeActivity(this)
    }


    /**
     * Overload that shows a message, alongside the parameterless IBaseView version.
     */
    fun showLoading(text: String) {
        showLoadingDialog.showLoading(text, this)
    }

    override fun showLoading() {
        showLoadingDialog.showLoading(this)
    }

    override fun dismissLoading() {
        showLoadingDialog.hideLoading()
    }

    /**
     * 获取自定义ToolBar
     *
     * @return
     */
    open fun getToolbar(): Toolbar {
        // Throws NullPointerException when the layout has no view with the toolbar id.
        return mToolbar!!
    }

    /**
     * 设置label
     * @param title
     */
    open fun setActivityTitle(title: String?) {
        mToolbarTitle?.text = title
    }
    open fun setActivityTitleColor(titleColor: Int) {
        mToolbarTitle?.setTextColor(titleColor)
    }

    open fun setActivityTitleSize(size: Int) {
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        mToolbarTitle?.setTextSize(size.toFloat())
    }
    open fun initEvent() {

    }

    open fun initData() {

    }

    @CallSuper
    open fun initView() {

    }


    /**
     * 标题
     */
    abstract fun getTitleText(): String?

    /**
     * 布局ID
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Read once during initToolbar, so later changes do not affect the toolbar.
     */
    open fun isShowBackIng(): Boolean {
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions:
        Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions uses this activity as the callback and dispatches to
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.i("EasyPermissions", "获取成功的权限$perms")
    }

    /**
     * Receives the permissions that were denied for requestCode.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        //如果权限有拒绝的
        val buffer = StringBuffer()
        for (i in perms.indices) {
            buffer.append(perms[i])
            buffer.append("\n")
        }
        buffer.replace(buffer.length - 2, buffer.length, "")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    /**
     * Hides the keyboard for the given field's window, with flags 0.
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        //隐藏键盘
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    /**
     * Returns early when the input method is inactive or no view has focus; HIDE_NOT_ALWAYS lets a
     * keyboard the user opened explicitly stay open.
     */
    fun closeKeyBord() {
        //隐藏键盘
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = currentFocus
        if (!imm.isActive || view == null) {
            return
        }
        val token = currentFocus?.windowToken
        if(token!=null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        }

    /**
     * The IBaseView context is the activity itself.
     */
    override fun getContext(): Context {
        return this
    }




    /**
     * Asks for the keyboard on the given field, then toggles it with SHOW_FORCED.
     */
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }


    /**
     * getPackageInfo throws when the fixed package is not installed; the exception is caught and
     * false is returned.
     */
    open fun isWeixinAvilible(context: Context): Boolean {
        var installed = false
        try {
            context.packageManager.getPackageInfo("com.tencent.mm", 0)
            installed = true
        } catch (e: Exception) {
        }
        return installed
    }


}
