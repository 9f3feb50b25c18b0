/*
 * Lists the camera and storage permissions with their on/off state and requests a permission when
 * its row is tapped. onResume reads the current grant state, sets each row's label and lets only
 * ungranted rows be clicked. Grant and denial results arrive through the base class callbacks. A
 * grant refreshes both labels. A permanent denial opens a dialog that names the denied permissions
 * and can send the user to the app settings.
 */
package com.garvivex.learneasy.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.utils.openAppSettings
import com.garvivex.learneasy.utils.requestCameraPermissions
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.TextTextArrowLayout
import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import pub.devrel.easypermissions.EasyPermissions

class PermissionManagerActivity : LnBaseActivity(), View.OnClickListener {

    /**
     * Gives the display label for each permission, used to name denied permissions in the dialog
     * title and text.
     */
    private val permissionNames = mapOf(
        Manifest.permission.CAMERA to "相机",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "相册"

    )

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_manager
    }

    override fun getTitleText(): String? {
        return getString(R.string.setting_permission_manager)
    }

    override fun initEvent() {
        super.initEvent()
        val ttaCamera = findViewById<TextTextArrowLayout>(R.id.ttaCamera)
        ttaCamera.setDebounceClickListener(this)

        val ttaStorage = findViewById<TextTextArrowLayout>(R.id.ttaStorage)
        ttaStorage.setDebounceClickListener(this)
    }

    /**
     * These permissions are checked in onResume and onPermissionsGranted and requested through the
     * arrays below.
     */
    private val cameraPermission = Manifest.permission.CAMERA
    private val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private val cameraPermissions = arrayOf(
        cameraPermission
    )
    private val storagePermissions = arrayOf(
        storagePermission
    )

    override fun initView() {
        super.initView()
    }

    /**
     * Both rows go through the same request helper, and only the permission array differs.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ttaCamera -> {
                requestCameraPermissions(cameraPermissions)
            }
            R.id.ttaStorage -> {
                requestCameraPermissions(storagePermissions)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // The dialog appears only when the system will no longer prompt. A plain denial shows
        // nothing beyond what super does.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val sb = StringBuffer()
            // The labels are joined with "、" and no trailing separator, so two denied permissions
            // give "label1、label2".
            for (index in 0 until perms.size) {
                sb.append(
                    permissionNames[perms[index].trim()]
                )
                if (index < perms.size - 1) {
                    sb.append("、")
                }
            }

            val title =
                getString(R.string.dialog_permission_title, sb.toString())
            val content =
                getString(R.string.dialog_permission_content, sb.toString())
            // The settings text is the negative button, so onCancel opens the app settings and
            // onConfirm only dismisses.
            val positiveText = getString(R.string.dialog_camera_cancel)
            val negativeText = getString(R.string.dialog_permission_setting)

            showSpannableContentDialog(
                title,
                content,
                positiveText,
                negativeText,
                null,
                object : DialogCallback {
                    override fun onConfirm() {
                    }

                    override fun onCancel() {
                        openAppSettings()
                    }

                })
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Both permissions are checked again instead of reading perms, so each label matches the
        // real state even when only one was requested.
        if (perms.isNotEmpty()) {
            // True means not granted, which picks the "off" label.
            val cameraState =
                ContextCompat.checkSelfPermission(this, cameraPermission) != PackageManager.PERMISSION_GRANTED
            val storageState =
                ContextCompat.checkSelfPermission(
                    this, storagePermission
                ) != PackageManager.PERMISSION_GRANTED

            val cameraOpenStatus =
                getString(if (cameraState) R.string.setting_permission_off else R.string.setting_permission_on)
            val storageOpenStatus =
                getString(if (storageState) R.string.setting_permission_off else R.string.setting_permission_on)

            findViewById<TextTextArrowLayout>(R.id.ttaCamera).setRightName(cameraOpenStatus)
            findViewById<TextTextArrowLayout>(R.id.ttaStorage).setRightName(storageOpenStatus)
        }
    }

    /**
     * Runs on every return, including after the user changes permissions in system settings. This
     * keeps the labels and the clickable state current.
     */
    override fun onResume() {
        super.onResume()
        val isCameraOpen = ContextCompat.checkSelfPermission(this, cameraPermission)
        val isStorageOpen = ContextCompat.checkSelfPermission(this, storagePermission)
        val cameraOpenStatus =
            getString(if (isCameraOpen != PackageManager.PERMISSION_GRANTED) R.string.setting_permission_off else R.string.setting_permission_on)
        val storageOpenStatus =
            getString(if (isStorageOpen != PackageManager.PERMISSION_GRANTED) R.string.setting_permission_off else R.string.setting_permission_on)

        findViewById<TextTextArrowLayout>(R.id.ttaCamera).setRightName(cameraOpenStatus)
        findViewById<TextTextArrowLayout>(R.id.ttaStorage).setRightName(storageOpenStatus)

        // A row can only be clicked while its permission is not granted
        findViewById<TextTextArrowLayout>(R.id.ttaCamera).isClickable = isCameraOpen != PackageManager.PERMISSION_GRANTED
        findViewById<TextTextArrowLayout>(R.id.ttaStorage).isClickable = isStorageOpen != PackageManager.PERMISSION_GRANTED
    }
}
