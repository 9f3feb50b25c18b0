/*
 * An abstract fragment base that inflates a subclass layout, hooks an optional toolbar into the
 * host activity's action bar, and then runs the subclass hooks in a fixed order. onCreate caches
 * the host activity in mActivity. initToolbar, toolbarColor and getContext read that cached
 * activity, so none of them may run before onCreate. onViewCreated sets up the toolbar before
 * initView, initData and initEvent, so the subclass hooks can already call the toolbar setters.
 * Permission results are forwarded to EasyPermissions, and a permanent denial leads to the app
 * settings dialog.
 */
package com.garvivex.common.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.garvivex.common.R
import com.garvivex.common.view.clickNoRepeat
import com.garvivex.common.view.showLoadingDialog
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseFragment : RxFragment2(), IBaseView, EasyPermissions.PermissionCallbacks {

    /**
     * Stays null when the layout has no R.id.toolbar, and every setter checks it before touching
     * the right-side views.
     */
    private var mToolbar: Toolbar? = null

    private var mToolbarTitle: TextView? = null

    private var mToobarRight: TextView? = null

    private var mImageRight: ImageView? = null

    var mActivity: FragmentActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached here; the fragment machinery adds the returned root to the
        // container.
        val rootView = inflater.inflate(getLayoutId(), null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initView()
        initData()
        initEvent()
    }

    private fun initToolbar() {
        // Each lookup yields null when the layout lacks that id, and the safe calls below then
        // skip that view.
        mToolbar = view?.findViewById(R.id.toolbar)
        mImageRight = view?.findViewById(R.id.iv_right)
        mToobarRight = view?.findViewById(R.id.nav_right_text_button)
        // hasToolbar only sets visibility, so a hidden toolbar is still made the action bar below.
        if (hasToolbar()) {
            mToolbar?.visibility = View.VISIBLE
        } else {
            mToolbar?.visibility = View.GONE
        }

        // The right text and the right image both call the same hook, and only one of them is
        // shown at a time.
        mToobarRight?.clickNoRepeat {
            onToolbarRightClick()
        }

        mImageRight?.clickNoRepeat {
            onToolbarRightClick()
        }

        mToolbarTitle = view?.findViewById(R.id.center_title)
        mToolbarTitle?.text = ""
        mToolbarTitle?.setText(getTitleText())
        mToolbar?.title = getTitleText()
        if (mToolbar != null) {
            mToolbar?.setNavigationIcon(R.mipmap.iv_src_common_close)
            mToolbar?.backgroundColor = toolbarColor
            // The framework Toolbar becomes the activity's action bar, and the !! calls below
            // assume actionBar is set after this call.
            mActivity?.setActionBar(mToolbar)
            mActivity?.actionBar!!.setDisplayShowTitleEnabled(false)
            mActivity?.actionBar!!.setDisplayHomeAsUpEnabled(isShowBackIng)
            mActivity?.actionBar!!.setHomeButtonEnabled(true)
            // Navigation icon closes the hosting activity
            mToolbar!!.setNavigationOnClickListener {
                // Shows a short toast, then finishes the host activity.
                val context = requireActivity()
                Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show()
                mActivity?.finish()
            }
        }
    }

    open fun setActivityTitleSize(textSize: Int) {
        mToolbarTitle?.textSize = textSize.toFloat()
    }

    open fun setActivityTitleColor(color: Int) {
        mToolbarTitle?.textColor = color
    }

    abstract fun hasToolbar(): Boolean

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    open fun initEvent() {}

    abstract fun getTitleText(): String?

    open val isShowBackIng: Boolean
        get() = true

    open val toolbarColor: Int
        get() = mActivity!!.resources.getColor(R.color.common_transparent)

    /**
     * Both accessors return the same field and throw when the layout has no toolbar.
     */
    open val toolbar: Toolbar
        get() = mToolbar!!

    open val ToolBar: Toolbar
        get() = mToolbar!!

    override fun getContext(): Context {
        // Returns the cached activity instead of the fragment's host lookup, so it throws before
        // onCreate.
        return mActivity!!
    }

    override fun dismissLoading() {
        // showLoading is empty here, so a subclass that wants an indicator must override it.
        showLoadingDialog.hideLoading()
    }

    override fun showLoading() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun onToolbarRightClick() {}
    open fun setNavigationIcon(res: Int) {
        mToolbar?.setNavigationIcon(res)
    }

    open fun setToolbarRight(text: String, color: Int) {
        // Does nothing without a toolbar; otherwise it shows the text and hides the image.
        if (mToolbar != null) {
            mImageRight?.visibility = View.GONE
            mToobarRight?.visibility = View.VISIBLE
            mToobarRight?.textColor = color
            mToobarRight?.text = text
        }
    }

    open fun setImageRight(res: Int) {
        if (mToolbar != null) {
            mImageRight?.visibility = View.VISIBLE
            mToobarRight?.visibility = View.GONE
            // Glide is scoped to the activity, so the image is not loaded when mActivity is null.
            mActivity?.run {
                mImageRight?.let {

                    Glide.with(this).load(res).into(it)
                }
            }

        }
    }

    open fun setTooBarBackground(res: Int) {
        mToolbar?.backgroundResource = res
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.i("EasyPermissions", "获取成功的权限" + perms)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // For example, perms [CAMERA, RECORD_AUDIO] build "CAMERA\nRECORD_AUDIO\n" before the
        // final character is cut.
        val permissionsDenied = StringBuffer()
        for (per in perms) {
            permissionsDenied.append(per)
            permissionsDenied.append("\n")
        }
        // drop the trailing newline
        permissionsDenied.replace(permissionsDenied.length - 1, permissionsDenied.length, "")
        // If no permission is permanently denied, the denial is handled silently.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(activity, "已拒绝权限" + permissionsDenied + "并不再询问", Toast.LENGTH_SHORT).show()
            AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + permissionsDenied + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, @NonNull permissions: Array<String>, @NonNull grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions then calls back onPermissionsGranted or onPermissionsDenied on this
        // fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
