/*
 * Shows the image from the "filePath" extra in a crop view and, when the confirm button is
 * pressed, crops it asynchronously. The completion listener saves the cropped bitmap as a JPEG in
 * the app cache and returns its path to the caller. If "needErase" was passed, it first sends the
 * path to EraseBitmapActivity under request code 1, then passes that screen's OK result straight
 * back.
 */
package com.garvivex.learneasy.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.garvivex.common.utils.FileUtils
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.theartofdev.edmodo.cropper.CropImageView
import org.jetbrains.anko.startActivityForResult
import java.io.File

class CropImageActivity : LnBaseActivity() {

    private fun onCropComplete(needErase: Boolean, view: CropImageView, result: CropImageView.CropResult?) {
        // If there is no result or its bitmap is null, nothing is saved and this screen stays open.
        if (result?.bitmap == null) {
            return
        }
        val cropImage = "cropImage.jpg"
        // The current-millis prefix gives each crop its own cache file, so repeated crops in one
        // session don't overwrite each other.
        val file = File(application.cacheDir, "${System.currentTimeMillis()}$cropImage")
        FileUtils.saveBitmapToDisk(result.bitmap, file.absolutePath)
        // needErase is read once from the launching intent in initView and captured by the
        // listener lambda.
        if (needErase) {
            //裁剪后是否需要擦除界面
            startActivityForResult<EraseBitmapActivity>(
                1,
                "filePath" to file.absolutePath
            )
        } else {
            val intent = Intent()
            intent.putExtra("filePath", file.absolutePath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun onConfirmClick(view: View) {
        // The crop result is not returned here; it arrives later through the listener set in
        // initView, which calls onCropComplete.
        findViewById<CropImageView>(R.id.cropImageView)
            .getCroppedImageAsync()
    }


    private fun onBackClick(view: View) {
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_crop_image

    override fun getTitleText(): String? = null

    override fun initView() {
        super.initView()
        val needErase = intent.getBooleanExtra("needErase", false)
        // The caller must supply "filePath"; a missing extra leaves a null path for File and fails
        // before the image loads.
        val filePath = intent.getStringExtra("filePath")
        findViewById<CropImageView>(R.id.cropImageView)
            .setImageUriAsync(Uri.fromFile(File(filePath)))
        findViewById<CropImageView>(R.id.cropImageView)
            .setOnCropImageCompleteListener { view, result -> onCropComplete(needErase, view, result) }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { onConfirmClick(it) }
        findViewById<TextView>(R.id.tv_back).setOnClickListener { onBackClick(it) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the erase screen is forwarded; a cancel there leaves this screen
        // open so the user can crop again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
