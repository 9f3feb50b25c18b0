package com.garvivex.learneasy.ui.activity

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.blankj.utilcode.util.ImageUtils
import com.garvivex.common.utils.FileUtils
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.camera.page.PagePoint
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.presenter.CameraPresenter
import com.garvivex.learneasy.widget.CameraLoadingView
import com.luck.picture.lib.entity.LocalMedia
import app.dialog.TakePhotoDialog
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity
import top.zibin.luban.OnCompressListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File
import java.util.Comparator
import java.util.UUID
import kotlin.comparisons.compareValues
import kotlin.text.toIntOrNull

class NewCameraActivity : LnBaseActivity() {


    /**
     * Chooses which branch the sample and capture handlers take. It starts in homework mode.
     */
    private var currentMode = homeworkMode

    private val selectedPaths = ArrayList<String>()
    private var processing = false


    private val mPresenter by lazy { CameraPresenter() }

    class MediaPickCallback(private val activity: NewCameraActivity) : OnResultCallbackListener<LocalMedia> {


        /**
         * A null result throws here. An empty list adds no paths but still calls
         * processAlbumImages.
         */
        override fun onResult(result: ArrayList<LocalMedia>?) {
            activity.processing = true
            for (i in 0..(result!!.size - 1)) {
                activity.selectedPaths.add(result[i].realPath)
            }
            with(activity) {
                // New picks are appended, so the presenter receives every path collected so far.
                mPresenter.processAlbumImages(selectedPaths, application.cacheDir)
            }
        }

        override fun onCancel() {
        }

    }

    // Runs the current mode on a bundled sample image
    class SampleImageCallback(private val activity: NewCameraActivity) : TakePhotoDialog.OnSampleClickListener {
        override fun onSampleClick() {
            with(activity) {
                when (currentMode) {
                    homeworkMode -> {
                        val bitmap = ImageUtils.getBitmap(assets.open("homework_sample.jpg"))
                        // The timestamp prefix gives each sample tap a distinct cache file name.
                        val file = File(application.cacheDir, System.currentTimeMillis().toString() + "homework.jpg")
                        FileUtils.saveBitmapToDisk(bitmap, file.absolutePath)
                        onPendingFileReady(file)
                    }
                    dayiMode -> {
                        val bitmap = ImageUtils.getBitmap(assets.open("dayi_sample.jpg"))
                        val file = File(application.cacheDir, System.currentTimeMillis().toString() + "dayi.jpg")
                        FileUtils.saveBitmapToDisk(bitmap, file.absolutePath)
                        val fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
                        // Same multipart form as the dayi branch of handleCapturedFile, with a
                        // fresh transactionId on every upload.
                        val requestBody = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("file", file.name, fileBody)
                                .addFormDataPart("transactionId", UUID.randomUUID().toString())
                                .addFormDataPart("subTaskId", "1")
                                .addFormDataPart("sortType", "1")
                                .build()
                        mPresenter.uploadImageBox(requestBody, file)
                        findViewById<CameraLoadingView>(R.id.clView).showLoading()
                        findViewById<ImageView>(R.id.ivAlbum).visibility = View.GONE
                    }
                    kousuanMode -> {
                        val bitmap = ImageUtils.getBitmap(assets.open("kou_suan_sample_1.png"))
                        val file = File(application.cacheDir, System.currentTimeMillis().toString() + "kousuan.jpg")
                        FileUtils.saveBitmapToDisk(bitmap, file.absolutePath)
                        mPresenter.uploadPhoto(file, 2)
                    }
                    englishWordMode -> {
                        val bitmap = ImageUtils.getBitmap(assets.open("english_word_sample.png"))
                        val file = File(application.cacheDir, System.currentTimeMillis().toString() + "englishCropSample.jpg")
                        FileUtils.saveBitmapToDisk(bitmap, file.absolutePath)
                        startActivity<CropEnglishWordImageActivity>("filePath" to file.absolutePath)
                    }
                    else -> {
                        // For other modes the sample is only displayed. Nothing is uploaded.
                        val bitmap = ImageUtils.getBitmap(assets.open("camera_sample.jpg"))
                        processBitmap(bitmap)
                    }
                }
            }
        }
    }

    class ImageSaveCallback(
            private val tempFile: File?,
            private val activity: NewCameraActivity,
            private val width: Int?,
            private val height: Int?,
            private val points: FloatArray?
    ) : OnCompressListener {
        override fun onStart() {

        }

        /**
         * The temp file is deleted before handing off the result. A null file throws here.
         */
        override fun onSuccess(file: File?) {
            tempFile?.delete()
            activity.handleCapturedFile(file!!, width, height, points)

        }

        /**
         * On failure the error is only logged, and handleCapturedFile is never called.
         */
        override fun onError(e: Throwable?) {
            Log.e("error", e.toString())
        }

    }

    /**
     * Uses three decimals and the default locale's separator, so a point at (0.12345, 1.0) gives
     * "(0.123,1.000)".
     */
    object PagePointFormatter : (PagePoint) -> CharSequence {
        override fun invoke(it: PagePoint): CharSequence {
            val x = String.format("%.3f", it.x)
            val y = String.format("%.3f", it.y)
            return "($x,$y)"
        }

    }

    /**
     * Used for files with no known size or page points.
     */
    private fun onPendingFileReady(file: File) {
        handleCapturedFile(file, null, null, null)
    }

    private fun processBitmap(bitmap: Bitmap, width: Int? = null, height: Int? = null, points: FloatArray? = null) {
        findViewById<ImageView>(R.id.ivShowPhoto).setImageBitmap(bitmap)
    }

    /**
     * Modes not listed here do nothing with the file.
     */
    private fun handleCapturedFile(file: File, width: Int?, height: Int?, points: FloatArray?) {
        when (currentMode) {
            englishWordMode -> {
                startActivity<CropEnglishWordImageActivity>("filePath" to file.absolutePath)
            }
            dayiMode -> {
                val requestBodyType = MediaType.parse("image/jpeg")
                val requestBody = RequestBody.create(requestBodyType, file)
                val multiPartBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.name, requestBody)
                        .addFormDataPart("transactionId", UUID.randomUUID().toString())
                        .addFormDataPart("subTaskId", "1")
                        .addFormDataPart("sortType", "1")
                        .build()

                mPresenter.uploadImageBox(multiPartBody, file)

                findViewById<CameraLoadingView>(R.id.clView).showLoading()
                findViewById<ImageView>(R.id.ivAlbum).visibility = View.GONE
            }
            // Kousuan and dayi hide the album button while loading. Homework leaves it visible.
            kousuanMode -> {
                with(mPresenter) {
                    uploadPhoto(file, 2)
                }
                findViewById<CameraLoadingView>(R.id.clView).showLoading()
                findViewById<ImageView>(R.id.ivAlbum).visibility = View.GONE
            }

            homeworkMode -> {
                with(mPresenter) {
                    uploadPhoto(file, 3)
                }

                findViewById<CameraLoadingView>(R.id.clView).showLoading()
            }
        }
    }

    /**
     * Keeps the overlay visible only while the take-picture animation runs.
     */
    class TakePictureAnimationListener(private val activity: NewCameraActivity) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation?) {
            activity.findViewById<View>(R.id.view_take_picture_animate).visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }

        override fun onAnimationStart(animation: Animation?) {
            activity.findViewById<View>(R.id.view_take_picture_animate).visibility = View.VISIBLE
        }

    }

    class ShowSampleImageAction(private val activity: NewCameraActivity) : () -> Unit {
        override fun invoke() {
            activity.showSampleImageFromClick()
        }

    }

    class ShowReadyGuideAction(private val activity: NewCameraActivity) : () -> Unit {
        override fun invoke() {
            activity.findViewById<CameraLoadingView>(R.id.clView).performRootClick()
        }

    }

    /**
     * Sorts by numeric subTaskId, so "2" comes before "10", unlike string order. Non-numeric ids
     * map to Int.MAX_VALUE and sort last, tied with each other and with "2147483647".
     */
    class SubTaskIdComparator : Comparator<ImageBoxEntity> {
        override fun compare(o: ImageBoxEntity, o1: ImageBoxEntity): Int {
            val intO0: Int = o.subTaskId.toIntOrNull() ?: Integer.MAX_VALUE
            val intO1: Int = o1.subTaskId.toIntOrNull() ?: Integer.MAX_VALUE
            return compareValues(intO0, intO1)
        }
    }


    /**
     * Gives the same ordering as SubTaskIdComparator.
     */
    class SubTaskIdSortComparator : Comparator<ImageBoxEntity> {
        override fun compare(o: ImageBoxEntity, o1: ImageBoxEntity): Int {
            val intO0: Int = o.subTaskId.toIntOrNull()
                    ?: Integer.MAX_VALUE
            val intO1: Int = o1.subTaskId.toIntOrNull()
                    ?: Integer.MAX_VALUE
            return compareValues(intO0, intO1)
        }
    }

    private fun showSampleImageFromClick() {
        SampleImageCallback(this).onSampleClick()
    }


}
