/*
 * Lets the user crop an image of English words, uploads the crop and then opens a web page for the
 * upload. The image path comes from the filePath extra and is loaded into the crop view.
 * Confirming starts an asynchronous crop, and its completion listener saves and uploads the
 * result. When the presenter returns the upload entity, the web view opens with its operationId
 * and this screen closes.
 */
package com.garvivex.learneasy.ui.activity

import android.net.Uri
import app.presenter.PhotoUploadPresenter
import app.view.PhotoEntityView
import com.garvivex.common.utils.FileUtils
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.PhotoUploadEntity
import kotlinx.android.synthetic.main.activity_crop_english_word_image.*
import org.jetbrains.anko.startActivity
import java.io.File

class CropEnglishWordImageActivity : LnBaseActivity(), PhotoEntityView {

    private val presenter by lazy {
        PhotoUploadPresenter()
    }

    init {
        presenter.attachView(this)
    }

    override fun showPhotoEntity(entity: PhotoUploadEntity) {
        // The operationId is appended to the configured detail URL; an operationId of 42 adds
        // &operationId=42 to it.
        startActivity<LnWebViewActivity>(
            "url" to Sp.h5_click_box_select_eng_words_view_detail_url + "&operationId=${entity.operationId}"
        )
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_crop_english_word_image
    }

    override fun getTitleText(): String? {
        return null
    }

    override fun initView() {
        super.initView()
        val filePath = intent.getStringExtra("filePath")
        cropImageView.setImageUriAsync(Uri.fromFile(File(filePath)))
        // Fires after getCroppedImageAsync below. Only a non-null result.bitmap is written to a
        // timestamped cache JPEG and uploaded.
        cropImageView.setOnCropImageCompleteListener { view, result ->

            result?.bitmap?.let {
                val fileName = System.currentTimeMillis().toString() + "cropImage" + ".jpg"
                val destFile = File(
                    application.cacheDir,
                    fileName
                )
                FileUtils.saveBitmapToDisk(result.bitmap, destFile.absolutePath)
                presenter.uploadPhoto(destFile, 1)
            }
        }
        tv_confirm.setOnClickListener {
            // This only starts the crop, and the result is handled by the listener set above.
            cropImageView.getCroppedImageAsync()
        }

        tv_back.setOnClickListener {
            finish()
        }

    }
}
