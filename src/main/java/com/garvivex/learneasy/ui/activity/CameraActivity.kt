/*
 * Runs a camera screen that captures shots, writes each one as a JPEG in the cache directory and
 * uploads it as a multipart form tagged with a shared transaction id and a running sub-task
 * number. A capture arrives in captureCallback, which posts to mainHandler, animates the preview,
 * builds the request and hands it to CameraPresenter. The presenter answers through
 * showImageBoxResult or bizError. Three values shared by these paths (uploadCount, the size of
 * imgList and failedCount) decide when a preview tap may open ImageBoxActivity. After that
 * hand-off the batch state is cleared and a fresh transaction id starts the next batch.
 */
package com.garvivex.learneasy.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import app.view.PhotoUploadView
import com.garvivex.common.utils.FileUtils
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.camera2.CameraView
import com.garvivex.learneasy.entity.CorrectPhotoUploadEntity
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.ImageEntity
import com.garvivex.learneasy.entity.PhotoUploadEntity
import com.garvivex.learneasy.presenter.CameraPresenter
import kotlinx.android.synthetic.main.activity_camera.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.textColor
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class CameraActivity : LnBaseActivity(), PhotoUploadView {
    override fun getTitleText() = ""

    override fun getLayoutId(): Int = R.layout.activity_camera

    private lateinit var outputFile: File

    /**
     * Ties every upload of one batch together, and is sent with the hand-off intent; a new random
     * UUID replaces it after each hand-off.
     */
    private var transactionId = UUID.randomUUID().toString()
    /**
     * Collected in showImageBoxResult in the order the results arrive, and sorted by subTaskId
     * only just before the hand-off.
     */
    private val imgList = ArrayList<ImageBoxEntity>()
    private lateinit var animationSet: AnimationSet
    private lateinit var translateAnimation: TranslateAnimation
    private lateinit var scaleAnimation: ScaleAnimation
    /**
     * Holds the latest captured frame; showImageBoxResult dereferences it with !!, so a capture
     * must have set it before any result is shown.
     */
    private var previewBitmap: Bitmap? = null

    override fun showImageUploaded(imageEntity: ImageEntity) {
    }

    override fun showPhotoUploaded(entity: PhotoUploadEntity, type: Int) {
    }

    override fun showCorrectPhotoUploaded(entity: CorrectPhotoUploadEntity, completeTransaction: Int) {
    }

    override fun showImageBoxUploaded(imgBoxEntity: ImageBoxEntity, filePath: String) {
    }

    /**
     * When the entity reports needDownload, the local copy is deleted; otherwise its path is kept
     * on the entity. Either way the entity counts as one finished upload, and clView shows the
     * latest frame with the number of shots sent so far.
     */
    override fun showImageBoxResult(imgBoxEntity: ImageBoxEntity, filePath: String) {
        if (imgBoxEntity.needDownload) {
            FileUtils.deleteFile(filePath)
        } else {
            imgBoxEntity.filePath=filePath
        }
        imgList.add(imgBoxEntity)
        clView.showResult(previewBitmap!!, uploadCount)
    }

    override fun showImageUrls(list: ArrayList<String>) {
    }


    /**
     * Also numbers the shots: the form sends uploadCount + 1 as subTaskId, so the first shot of
     * each batch is 1.
     */
    private var uploadCount = 0
    private var failedCount = 0
    /**
     * Built lazily on first access, which is the init block below, so the view is attached as soon
     * as the activity is constructed.
     */
    private val mPresenter: CameraPresenter by lazy { CameraPresenter() }
    /**
     * With no Looper argument, this Handler binds to the thread that constructs the activity, and
     * the capture work below runs there.
     */
    private val mainHandler = Handler()

    init {
        mPresenter.attachView(this)
    }

    private val captureCallback: CameraView.OnTakePictureCallback = object : CameraView.OnTakePictureCallback() {
        //拍照成功
        override fun onPictureTaken(bitmap: Bitmap?) {
            // Posting keeps the view changes and the uploadCount update on the handler's thread,
            // whichever thread delivers the picture.
            mainHandler.post {
                previewBitmap = bitmap
                ivPreView.visibility = View.VISIBLE
                ivPreView.setImageBitmap(previewBitmap)
                ivPreView.startAnimation(animationSet)
                val fileName = System.currentTimeMillis().toString() + "box.jpg"
                // If the JPEG cannot be written, the shot is dropped before uploadCount changes,
                // so the three counters stay balanced.
                val file = writeBitmapToCache(bitmap!!, fileName) ?: return@post
                val body = RequestBody.create(MediaType.parse("image/jpeg"), file)
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, body)
                    .addFormDataPart("transactionId", transactionId)
                    .addFormDataPart("subTaskId", (uploadCount + 1).toString())
                    .build()
                // uploadCount is raised only after the request is queued, so this shot's subTaskId
                // is the count before the increment plus one.
                mPresenter.uploadImageBoxFromPath(requestBody, file.absolutePath)
                uploadCount++
                clView.showLoading()
            }

        }
    }

    override fun initView() {
        super.initView()
        cameraPreview.start()
        outputFile = File(filesDir, "pic.jpg")
        animationSet = AnimationSet(true)
        // Together with the translate, this shrinks the preview to 20% on both axes while it moves
        // by 65% of the parent's width and 85% of its height over 1000 ms; onAnimationEnd then
        // hides it.
        scaleAnimation = ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f)
        translateAnimation =
            TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.65f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.85f
            )
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(translateAnimation)
        animationSet.duration = 1000
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                ivPreView.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    override fun initEvent() {
        super.initEvent()
        iv_take.setOnClickListener { onTakePhotoClick(it) }
        ivLight.setOnClickListener { onLightClick(it) }
        rlView.setOnClickListener { onPreviewClick(it) }
        ivFinish.setOnClickListener { onFinishClick(it) }
    }

    override fun initStatusBar() {
        // 沉浸式状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        // 设置状态栏字体颜色
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        // 设置状态栏背景颜色
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.black))
    }

    override fun onResume() {
        super.onResume()
        cameraPreview.onResume()
    }

    override fun onPause() {
        super.onPause()
        cameraPreview.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        mainHandler.removeCallbacksAndMessages(null)
        cameraPreview.stop()
    }

    override fun onStop() {
        super.onStop()
        val cameraControl = cameraPreview.cameraControl
        // Mode 1 is the state that updateLightButton shows as lights on. Switching it to 0 here
        // keeps the flash from staying lit while the screen is stopped.
        if (cameraControl != null && cameraControl.getFlashMode() == 1) {
            cameraPreview.cameraControl!!.setFlashMode(0)
            updateLightButton()
        }

    }

    fun onTakePhotoClick(view: View) {
        cameraPreview.takePicture(outputFile, captureCallback)
    }

    fun onLightClick(view: View) {
        val cameraControl = cameraPreview.cameraControl
        // Only a mode of exactly 0 switches to 1. Any other mode goes to 0, and when no control
        // exists the safe calls do nothing.
        if (cameraControl != null && cameraControl.getFlashMode() == 0) {
            cameraPreview.cameraControl?.setFlashMode(1)
        } else {
            cameraPreview.cameraControl?.setFlashMode(0)
        }
        updateLightButton()
    }

    fun onPreviewClick(view: View) {
        // uploadCount grows when a shot is taken, imgList grows only when its upload succeeds and
        // failedCount when it fails, so a mismatch means uploads are still in flight. Opening the
        // list now would pass an incomplete set.
        if (uploadCount != imgList.size + failedCount) {
            showToast("图片正在上传")
            return
        }
        // Puts the list in subTaskId order rather than the order in which the results arrived.
        if (imgList.size > 1) {
            imgList.sortWith(SubTaskIdComparator())
        }
        val intent = Intent()
        intent.putParcelableArrayListExtra("image_list", imgList)
        intent.putExtra("transactionId", transactionId)
        intent.setClass(this, ImageBoxActivity::class.java)
        startActivity(intent)
        // The batch is reset only after startActivity has taken the intent carrying the list and
        // transaction id.
        clView.resetState()
        imgList.clear()
        transactionId = UUID.randomUUID().toString()
        uploadCount = 0
        failedCount = 0
    }

    fun onFinishClick(view: View) {
        finish()
    }

    private class SubTaskIdComparator : Comparator<ImageBoxEntity> {
        override fun compare(o: ImageBoxEntity, o1: ImageBoxEntity): Int {
            // Orders entities ascending by subTaskId, so shot 1 comes before shot 2.
            return compareValues(o.subTaskId, o1.subTaskId)
        }
    }

    private fun updateLightButton() {
        val cameraControl = cameraPreview.cameraControl ?: return
        if (cameraControl.getFlashMode() == 1) {
            ivLight.setImageResource(R.mipmap.icon_light_open)
            tvLight.textColor = resources.getColor(R.color.app_color_f591a6_t4)
            tvLight.text = resources.getString(R.string.lights_on)
        } else {
            ivLight.setImageResource(R.mipmap.icon_light_close)
            tvLight.textColor = resources.getColor(R.color.white)
            tvLight.text = resources.getString(R.string.lights_off)
        }

    }

    /**
     * The file is written at JPEG quality 100. The use block closes the stream even when compress
     * or flush throws, and an existing file with the same name is overwritten.
     */
    private fun writeBitmapToCache(bitmap: Bitmap, fileName: String): File? {
        val file = File(application.cacheDir, fileName)
        try {
            BufferedOutputStream(FileOutputStream(file)).use { bos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
            }
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Null means the JPEG could not be written. The caller skips the upload in that case.
        return null

    }

    /**
     * Counting the failure lets the balance check in onPreviewClick still pass once every upload
     * has answered, and resetting clView ends the loading state started in the capture callback.
     */
    override fun bizError(message: String, code: Int) {
        super<LnBaseActivity>.bizError(message, code)
        failedCount++
        clView.resetState()
    }
}
