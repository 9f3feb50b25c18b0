/*
 * Gates actions on login and on runtime permissions, opens the app's system settings page, and
 * debounces view clicks. The login helpers read the stored token and, when it is empty, start the
 * login screen for a result with request code 1000 and return false, so the caller stops and
 * waits. The permission helpers collect the permissions not yet granted. If any remain, they show
 * an explanatory dialog and return false. Only the dialog's onCancel callback sends the system
 * request, so the outcome arrives later through the activity's permission callback under the
 * listed request code.
 */
package com.garvivex.learneasy.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dialog.DialogCallback
import app.dialog.showFragmentCommonDialog
import app.dialog.showSpannableContentDialog
import com.garvivex.learneasy.R
import com.garvivex.learneasy.ui.activity.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivityForResult

/**
 * Any non-empty token counts as logged in, and its validity is not checked here. The params pairs
 * are passed to the login screen as intent extras.
 */
fun AppCompatActivity.ensureLoggedIn(vararg params: Pair<String, Any?>): Boolean {
    val logined = !TextUtils.isEmpty(com.garvivex.common.utils.Sp.loginToken)
    if (!logined) {
        startActivityForResult<LoginActivity>(1000, *params)
    }
    return logined
}
/**
 * The login screen is started from the host activity, so the result for code 1000 is delivered to
 * the activity, not to this fragment. requireActivity throws if the fragment is detached.
 */
fun androidx.fragment.app.Fragment.ensureLoggedInFragment(vararg params: Pair<String, Any?>): Boolean {
    val logined = !TextUtils.isEmpty(com.garvivex.common.utils.Sp.loginToken)
    if (!logined) {
        requireActivity().startActivityForResult<LoginActivity>(1000, *params)
    }
    return logined
}

/**
 * Returns true only when every listed permission is already granted, and an empty array also
 * returns true without a dialog. A false return means the request is still pending, so the caller
 * must retry after the permission result.
 */
fun AppCompatActivity.requestCameraPermissions(permissions:Array<String>):Boolean {
    val permissionsList = ArrayList<String>()
    permissions.forEach {
            if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(it)
            }
    }
    return if (permissionsList.size > 0){
        // 显示权限申请提示对话框
        val dialogTitle = getString(R.string.dialog_tips)
        val dialogText = getString(R.string.dialog_camera_context)
        val negativeText = getString(R.string.dialog_camera_cancel)
        val positiveText = getString(R.string.dialog_camera_confirm)
        showSpannableContentDialog(
            dialogTitle,
            dialogText,
            negativeText,  // 取消按钮
            positiveText,  // 确定按钮
            null,
            object : DialogCallback {
                override fun onConfirm() {
                    // 不做处理
                }

                // Only the permissions that were missing when the dialog was built are requested,
                // under the fixed request code 1000, and onConfirm sends nothing.
                override fun onCancel() {
                    // 申请缺少的权限
                    ActivityCompat.requestPermissions(this@requestCameraPermissions, permissionsList.toTypedArray(), 1000)
                }
            }
        )
        false
    }else{
        true
    }
}

/**
 * Unlike the activity helpers, the request code can be chosen here. The request is made through
 * the activity, so results arrive in the activity's permission callback.
 */
fun androidx.fragment.app.Fragment.requestPermissionsFromFragment(permissions:Array<String>, requestCode: Int = 1000):Boolean {
    // Without activity this returns false and shows no dialog.
    val activity = activity ?: return false
    val permissionsList = ArrayList<String>()
    permissions.forEach {
        if (ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(it)
        }
    }
    return if (permissionsList.size > 0){
        // 显示权限申请提示对话框
        val dialogTitle = getString(R.string.dialog_tips)
        val dialogText = getString(R.string.dialog_camera_context)
        val negativeText = getString(R.string.dialog_camera_cancel)
        val positiveText = getString(R.string.dialog_camera_confirm)
        showFragmentCommonDialog(
            dialogTitle,
            dialogText,
            negativeText,  // 取消按钮
            positiveText,  // 确定按钮
           object : DialogCallback {
                override fun onConfirm() {
                    // 不做处理
                }

                override fun onCancel() {
                    // 申请缺少的权限
                   ActivityCompat.requestPermissions(activity, permissionsList.toTypedArray(), requestCode)
                }
            }
        )
        false
    }else{
        true
    }
}

/**
 * Follows the same flow as the camera helper with a different dialog body. The request code is
 * fixed at 1000, so the caller cannot tell this result from the camera one by code alone.
 */
fun AppCompatActivity.requestAlbumPermissions(permissions:Array<String>):Boolean {
    val permissionsList = ArrayList<String>()
    permissions.forEach {
        if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(it)
        }
    }
    return if (permissionsList.size > 0){
        // 显示权限申请提示对话框
        val dialogTitle = getString(R.string.dialog_tips)
        val dialogText = getString(R.string.dialog_album_context)
        val negativeText = getString(R.string.dialog_camera_cancel)
        val positiveText = getString(R.string.dialog_camera_confirm)
        showSpannableContentDialog(
            dialogTitle,
            dialogText,
            negativeText,  // 取消按钮
            positiveText,  // 确定按钮
            null,
            object : DialogCallback {
                override fun onConfirm() {
                    // 不做处理
                }

                override fun onCancel() {
                    // 申请缺少的权限
                    ActivityCompat.requestPermissions(this@requestAlbumPermissions, permissionsList.toTypedArray(), 1000)
                }
            }
        )
        false
    }else{
        true
    }
}
/**
 * Follows the same flow with a fixed body text and a caller-chosen request code, which lets the
 * scan result be told apart.
 */
fun AppCompatActivity.requestScanPermissions(permissions:Array<String>,requestCode:Int):Boolean {
    val permissionsList = ArrayList<String>()
    permissions.forEach {
        if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(it)
        }
    }
    return if (permissionsList.size > 0){
        // 显示权限申请提示对话框
        val dialogTitle = getString(R.string.dialog_tips)
        val dialogText = "使用扫码服务，需开启相机和相册权限，用于扫码二维码、选择图片等操作"
        val negativeText = getString(R.string.dialog_camera_cancel)
        val positiveText = getString(R.string.dialog_camera_confirm)
        showSpannableContentDialog(
            dialogTitle,
            dialogText,
            negativeText,  // 取消按钮
            positiveText,  // 确定按钮
            null,
            object : DialogCallback {
                override fun onConfirm() {
                    // 不做处理
                }

                override fun onCancel() {
                    // 申请缺少的权限
                    ActivityCompat.requestPermissions(this@requestScanPermissions, permissionsList.toTypedArray(), requestCode)
                }
            }
        )
        false
    }else{
        true
    }
}



/**
 * Opens this app's details page in system settings, where the user can grant permissions that were
 * refused. The package URI selects the current app.
 */
fun AppCompatActivity.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // 使用当前应用包名
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}


/**
 * Each call keeps its own job and lastTime, so the time window applies per registration, and the
 * first click always passes because lastTime starts at 0. A click cancels any launch still pending
 * from an earlier click. It then runs on the main dispatcher and forwards only if more than time
 * ms have passed since the last forwarded click. With time 500, clicks at 1000, 1300 and 1600 ms
 * forward the first, drop the second (300 ms later) and forward the third (600 ms later).
 */
fun View.setDebounceClickListener(listener: View.OnClickListener,time: Long = 500L) {
    var job: Job? = null
    var lastTime = 0L
    setOnClickListener { view ->
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > time) {
                lastTime = System.currentTimeMillis()
                listener.onClick(view)
            }
        }
    }
}

/** The same, for a trailing lambda. */
fun View.setDebounceClickListener(time: Long = 500L, action: (View) -> Unit) =
    setDebounceClickListener(View.OnClickListener(action), time)
