/*
 * Crops a picture, uploads the crop and then asks for two cleaned versions of the uploaded image
 * before returning. The source path arrives as the path extra, and the Done button crops, writes a
 * cache JPEG and uploads it. showUploadResult keeps the returned entity and requests clean types 2
 * and 3. showCleanResult fills in colorUrl or blackWhiteUrl until both have arrived, then hands
 * the entity back with result code 1.
 */
package com.garvivex.learneasy.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.presenter.PaperPresenter2
import app.view.UploadView
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.CleanEntity
import com.garvivex.learneasy.entity.UploadEntity
import com.garvivex.learneasy.utils.setDebounceClickListener
import kotlinx.android.synthetic.main.activity_crop.*
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

class CropActivity : LnBaseActivity(), UploadView {
    private val presenter by lazy {
        PaperPresenter2()
    }

    init {
        presenter.attachView(this)
    }

    private var uploadEntity: UploadEntity? = null
    private var filePath = ""

    override fun getTitleText(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_crop
    }

    override fun initView() {
        super.initView()
    }

    override fun initData() {
        super.initData()
        // The path extra is required, and the !! throws if it is missing.
        filePath = intent.getStringExtra("path")!!
        val bitmap = BitmapFactory.decodeFile(filePath)
        iv_crop.setImageToCrop(bitmap)
    }

    override fun initEvent() {
        super.initEvent()
        tvDone.setDebounceClickListener {
            val bitmap = iv_crop.crop()
            // The timestamp name keeps crops apart; for example, 123 ms gives 123crop.jpg.
            val fileName = System.currentTimeMillis().toString() + "crop" + ".jpg"
            // A null means the write failed, so nothing is uploaded.
            val saveBitmapToCache = saveBitmapToCache(bitmap, fileName) ?: return@setDebounceClickListener
            presenter.uploadPaper(saveBitmapToCache)
        }
        ivBack.setDebounceClickListener {
            finish()
        }
    }

    override fun showUploadResult(uploadEntity: UploadEntity) {
        this.uploadEntity = uploadEntity
        presenter.cleanPaperImage(uploadEntity.imageOss, 2)
        presenter.cleanPaperImage(uploadEntity.imageOss, 3)
    }

    private fun saveBitmapToCache(bitmap: Bitmap, fileName: String): File? {
        val cacheDir = application.cacheDir
        val file = File(cacheDir, fileName)
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
            } finally {
                bos.close()
            }
            // The bitmap is recycled only after the write succeeds, and from then on the caller
            // uses only the returned file.
            bitmap.recycle()
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    // Counts the color and black-and-white results; both are needed before returning
    private val completedCount = AtomicInteger(0)

    override fun showCleanResult(cleanEntity: CleanEntity, type: Int) {
        // A null or blank imageOss is ignored and not counted, so the screen stays open until two
        // usable results have arrived.
        cleanEntity.imageOss?.takeIf { it.isNotBlank() }?.let {
            when (type) {
                2 -> {
                    uploadEntity?.colorUrl = it
                    completedCount.incrementAndGet()
                }

                else -> {
                    uploadEntity?.blackWhiteUrl = it
                    completedCount.incrementAndGet()
                }
            }

            // The count is never reset, so this fires only once, and the original path rather than
            // the cropped file is returned with the entity.
            if (completedCount.get() == 2) {
                uploadEntity?.filePath = filePath
                val intent = Intent()
                intent.putExtra("crop", uploadEntity)
                setResult(1, intent)
                finish()
            }
        }
    }
}
