/*
 * Runs a camera screen that photographs or imports a question, sends the picture for
 * question-region detection, lets the user adjust the chosen region, then uploads the crop and
 * opens a web explanation page. A shutter photo, album image or bundled sample all pass through
 * showReviewImage, which posts a detect request. The presenter answers through the PhotoUploadView
 * callbacks, which are matched by file path and by the upload purpose currently expected. In
 * single mode one confirmed crop goes straight to the web page; in cross-page mode two crops are
 * collected in parallel lists, stacked into one image and uploaded again before launch. Shared
 * mutable state, such as the capturing flag, pending upload fields and captured parts, lives in
 * the activity, and clearCaptureData wipes it on a mode change or once the web page starts.
 */
package com.garvivex.learneasy.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.otaliastudios.cameraview.CameraListener

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.garvivex.common.utils.FileUtils
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.common.view.showToast
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.CorrectPhotoUploadEntity
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.ImageEntity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.PhotoUploadEntity
import com.garvivex.learneasy.presenter.CameraPresenter
import com.garvivex.learneasy.utils.NewTrackReporter
import com.garvivex.learneasy.utils.requestAlbumPermissions
import com.garvivex.learneasy.utils.requestCameraPermissions
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.AiReviewCropView
import com.luck.picture.lib.entity.LocalMedia
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Flash

import com.luck.picture.lib.config.SelectMimeType

import engine.PickerImageEngine

import okhttp3.MediaType

import java.io.File
import java.util.UUID

import kotlin.math.roundToInt

import com.luck.picture.lib.interfaces.OnResultCallbackListener

import okhttp3.MultipartBody
import okhttp3.RequestBody

import pub.devrel.easypermissions.EasyPermissions

import com.luck.picture.lib.basic.PictureSelector

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import app.view.PhotoUploadView

/**
 * Of the view callbacks overridden here, three drive the flow: paper uploads, album images and
 * detection results; the other three do nothing.
 */
class AiPhotoExplanationCameraActivity : LnBaseActivity(), PhotoUploadView {

    /**
     * SINGLE explains one crop; CROSS_PAGE collects two crops that are merged vertically before
     * launch.
     */
    enum class CaptureMode {
        SINGLE,
        CROSS_PAGE
    }

    /**
     * Tells showImageUploaded which step a paper upload belonged to: PART for one confirmed crop,
     * MERGED for the stacked cross-page image.
     */
    enum class PaperUploadPurpose {
        PART,
        MERGED
    }

    /**
     * Tag stored per file path in pendingDetectPurposes, so showImageBoxUploaded accepts only
     * detect responses this screen asked for.
     */
    enum class DayiUploadPurpose {
        DETECT
    }

    /**
     * Created on first use, which happens in init when the view is attached.
     */
    private val mPresenter: CameraPresenter by lazy { CameraPresenter() }
    private var flashOn = false
    /**
     * True while a shot is in flight; it blocks another shutter tap, the album and the sample, and
     * is cleared on camera error, on a null bitmap or once the file is saved.
     */
    private var capturing = false
    /**
     * Image currently under review; a detect response for any other path is ignored.
     */
    private var currentImageFile: File? = null
    /**
     * Detection result for the image under review; it stays null until the response arrives, and
     * confirm refuses to proceed while it is null.
     */
    private var detectedBoxEntity: ImageBoxEntity? = null
    /**
     * Detection entity, box and local path of a crop whose upload is running; onPartUploaded reads
     * and then clears them.
     */
    private var pendingCropEntity: ImageBoxEntity? = null
    private var pendingCropBox: Box? = null
    private var pendingCropPath: String? = null
    /**
     * Snapshot of both cross-page parts taken before the merged upload and consumed once by
     * onMergedUploaded.
     */
    private var pendingMergeEntity: ImageBoxEntity? = null
    private var pendingParts: ArrayList<ImageBoxEntity>? = null
    private var pendingSelectedBoxes: ArrayList<Box>? = null
    private var pendingImageUrls: ArrayList<String>? = null
    /**
     * Which paper-upload response is expected next; it is reset to null once handled, so a
     * response arriving with no purpose set is ignored.
     */
    private var uploadPurpose: PaperUploadPurpose? = null
    /**
     * Marks that the web page was started, so the next onResume clears the whole capture state.
     */
    private var launchedWeb = false
    /**
     * True while a second album image waits in pendingAlbumImagePaths to be reviewed after the
     * first part uploads.
     */
    private var albumBatchPending = false
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * One id per activity instance; it is sent with every detect request and passed to the web
     * page, which ties both cross-page shots together.
     */
    private val transactionId = UUID.randomUUID().toString()
    /**
     * Parallel lists of confirmed cross-page parts: index 0 is page one and index 1 page two, and
     * every add or remove touches all four lists together.
     */
    private val capturedEntities = arrayListOf<ImageBoxEntity>()
    private val capturedPaths = arrayListOf<String>()
    private val capturedImageUrls = arrayListOf<String>()
    private val capturedBoxes = arrayListOf<Box>()
    /**
     * Keyed by absolute file path; an entry is removed when its response arrives, so a duplicate
     * response finds nothing and returns.
     */
    private val pendingDetectPurposes = hashMapOf<String, DayiUploadPurpose>()
    private var captureMode = CaptureMode.SINGLE
    private val pendingAlbumImagePaths = arrayListOf<String>()
    /**
     * Part number sent as subTaskId: 2 only in cross-page mode once the first part is stored,
     * otherwise 1.
     */
    private val currentSubTaskId: Int
        get() = if (captureMode == CaptureMode.CROSS_PAGE && capturedEntities.isNotEmpty()) 2 else 1
    /**
     * Images still needed: 2 in cross-page mode before any part is stored, else 1. It caps the
     * album selection and the length of the album queue.
     */
    private val requiredShotCount: Int
        get() = if (captureMode == CaptureMode.CROSS_PAGE && capturedEntities.isEmpty()) 2 else 1

    /**
     * Attaching at construction lets presenter callbacks reach this activity from the start.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_ai_photo_explanation_camera

    override fun getTitleText() = null

    override fun hasToolbar() = false

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.ivAiClose)
            .setDebounceClickListener { finish() }
        findViewById<TextView>(R.id.tvGuide).setDebounceClickListener { loadSampleImage() }
        findViewById<TextView>(R.id.tvSingleMode).setDebounceClickListener {
            // Tapping the mode already active does nothing, so captured parts are not wiped; a
            // real switch clears every captured part and pending upload before the UI is redrawn.
            if (captureMode == CaptureMode.SINGLE) return@setDebounceClickListener
            captureMode = CaptureMode.SINGLE
            clearCaptureData()
            updateModeUi()
        }
        findViewById<TextView>(R.id.tvCrossMode).setDebounceClickListener {
            if (captureMode == CaptureMode.CROSS_PAGE) return@setDebounceClickListener
            captureMode = CaptureMode.CROSS_PAGE
            clearCaptureData()
            updateModeUi()
        }
        findViewById<ImageView>(R.id.ivAlbumButton).setDebounceClickListener { openAlbumPicker() }
        // Tapping the first-shot thumbnail also opens the album.
        findViewById<FrameLayout>(R.id.firstShotContainer)
            .setDebounceClickListener { openAlbumPicker() }
        findViewById<FrameLayout>(R.id.takeButton).setDebounceClickListener {
            // Rejects a tap while the flag is set or the camera view still reports a picture in
            // progress.
            if (capturing || findViewById<CameraView>(R.id.aiCameraPreview).isTakingPicture()) return@setDebounceClickListener
            if (!findViewById<CameraView>(R.id.aiCameraPreview).isOpened()) {
                ToastUtils.showShort("相机初始化中，请稍候")
                return@setDebounceClickListener
            }
            // The flag is set before takePicture so a quick repeat tap is rejected; a synchronous
            // exception clears it again.
            capturing = true
            try {
                findViewById<CameraView>(R.id.aiCameraPreview).takePicture()
            } catch (e: Exception) {
                capturing = false
                ToastUtils.showShort("拍摄失败，请重试")
            }
        }
        findViewById<ImageView>(R.id.ivLightButton).setDebounceClickListener {
            flashOn = !flashOn
            findViewById<CameraView>(R.id.aiCameraPreview).setFlash(
                if (flashOn) Flash.TORCH
                else Flash.OFF
            )
            findViewById<ImageView>(R.id.ivLightButton)
                .setImageResource(R.drawable.ai_camera_light_off_icon)
        }
        // Discards the stored first cross-page part, which brings the mode card back.
        findViewById<TextView>(R.id.tvFirstShotDelete).setDebounceClickListener {
            clearCaptureData()
            updateModeUi()
        }
        findViewById<TextView>(R.id.tvReviewRetake).setDebounceClickListener {
            // Retake drops any queued album image and hides review, while parts already confirmed
            // stay stored.
            clearAlbumQueue()
            resetReviewState()
        }
        findViewById<TextView>(R.id.tvReviewConfirm).setDebounceClickListener {
            // Confirm needs the detection result, the adjusted box and its cropped bitmap; if any
            // is missing a toast is shown and nothing is uploaded.
            val detectedBox = detectedBoxEntity ?: run {
                ToastUtils.showShort("正在识别题目范围，请稍候")
                return@setDebounceClickListener
            }
            val cropBox = findViewById<AiReviewCropView>(R.id.reviewCropImageView).getResultBox() ?: run {
                ToastUtils.showShort("未识别到题目范围，请重拍")
                return@setDebounceClickListener
            }
            val cropBitmap = findViewById<AiReviewCropView>(R.id.reviewCropImageView).getResultBitmap() ?: run {
                ToastUtils.showShort("未识别到题目范围，请重拍")
                return@setDebounceClickListener
            }
            // Both review buttons are disabled before the upload so confirm cannot fire twice; the
            // crop bitmap is recycled once it has been written to the cache.
            setUploadingState(true)
            val cropFile = saveBitmapToCache(cropBitmap, "${System.currentTimeMillis()}aiCameraCrop.jpg")
            cropBitmap.recycle()
            // These fields and the PART purpose must be set before the upload call, because
            // showImageUploaded reads them when the response arrives.
            pendingCropEntity = detectedBox
            pendingCropBox = cropBox
            pendingCropPath = cropFile.absolutePath
            uploadPurpose = PaperUploadPurpose.PART
            mPresenter.uploadPaperImage(cropFile, null, null, null)
        }
    }

    override fun initView() {
        super.initView()
        NewTrackReporter.track(5, mapOf("entrySource" to "ai_camera_capture"))
        // Binding the camera to this activity's lifecycle lets the view follow the activity's
        // start and stop.
        findViewById<CameraView>(R.id.aiCameraPreview).setLifecycleOwner(this)
        findViewById<CameraView>(R.id.aiCameraPreview).setPlaySounds(true)
        findViewById<CameraView>(R.id.aiCameraPreview).addCameraListener(object : CameraListener() {
            override fun onCameraError(exception: CameraException) {
                super.onCameraError(exception)
                capturing = false
                ToastUtils.showShort("拍摄失败，请重试")
            }

            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                // Decodes at most 6000 by 6000 pixels. The capturing flag is changed only inside
                // runOnUiThread.
                result.toBitmap(6000, 6000) { bitmap ->
                    if (bitmap == null) {
                        runOnUiThread { capturing = false }
                        return@toBitmap
                    }
                    // The photo is trimmed to the on-screen capture frame before saving, so
                    // detection sees only what was inside the frame.
                    val file = saveBitmapToCache(cropToPreviewFrame(bitmap), "${System.currentTimeMillis()}aiCamera.jpg")
                    runOnUiThread {
                        capturing = false
                        showReviewImage(file.absolutePath)
                    }
                }
            }
        })
        updateModeUi()
        requestCameraPermissions(cameraPermissions)
    }

    override fun initStatusBar() {
        // Content is laid out fullscreen behind a black status bar.
        hideSystemUi()
        StatusBarUtil.setRootViewFitsSystemWindows(this, false)
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.black))
    }

    override fun showImageUploaded(imageEntity: ImageEntity) {
        // Routes the response by uploadPurpose and clears it first, so the same response cannot be
        // handled twice.
        when (uploadPurpose) {
            PaperUploadPurpose.PART -> {
                uploadPurpose = null
                onPartUploaded(imageEntity)
            }
            PaperUploadPurpose.MERGED -> {
                uploadPurpose = null
                onMergedUploaded(imageEntity)
            }
            null -> Unit
        }
    }

    override fun showImageUrls(list: ArrayList<String>) {
        if (list.isEmpty()) return
        // When the first cross-page part is still missing and several images came back, the first
        // is reviewed now and the rest are queued; requiredShotCount is 2 here, so at most one is
        // queued. With three paths, path 1 is reviewed, path 2 is queued and path 3 is dropped.
        if (captureMode == CaptureMode.CROSS_PAGE && list.size > 1 && capturedEntities.isEmpty()) {
            pendingAlbumImagePaths.clear()
            pendingAlbumImagePaths.addAll(list.drop(1).take(requiredShotCount - 1))
            albumBatchPending = pendingAlbumImagePaths.isNotEmpty()
            showReviewImage(list.first())
        } else {
            // In any other case only the first image is used and any older queue is dropped.
            clearAlbumQueue()
            showReviewImage(list.first())
        }
    }
    override fun showImageBoxUploaded(imgBoxEntity: ImageBoxEntity, filePath: String) {
        // Drops responses not requested here, responses arriving after review was closed, and
        // responses for an image already replaced by a newer one.
        val purpose = pendingDetectPurposes.remove(filePath) ?: return
        if (purpose != DayiUploadPurpose.DETECT) return
        if (findViewById<ConstraintLayout>(R.id.reviewContainer).visibility != View.VISIBLE) return
        if (currentImageFile?.absolutePath != filePath) return
        detectedBoxEntity = imgBoxEntity
        val largestBox = findLargestBox(imgBoxEntity)
        if (largestBox == null) {
            showBoxNotFoundState()
        } else {
            // The largest box becomes the adjustable crop and confirm is enabled; with no box,
            // only retake stays usable.
            findViewById<AiReviewCropView>(R.id.reviewCropImageView).setBox(largestBox)
            showReviewReadyState()
        }
    }

    /**
     * The remaining view callbacks have no effect on this screen.
     */
    override fun showImageBoxResult(imgBoxEntity: ImageBoxEntity, filePath: String) = Unit

    override fun showCorrectPhotoUploaded(
        entity: CorrectPhotoUploadEntity,
        completeTransaction: Int
    ) = Unit

    override fun showPhotoUploaded(entity: PhotoUploadEntity, type: Int) = Unit

    override fun onDestroy() {
        super.onDestroy()
        // Releases the camera view explicitly when the activity is destroyed.
        findViewById<CameraView>(R.id.aiCameraPreview).destroy()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // The toast appears only when EasyPermissions reports a permanent denial.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.showShort("没有权限，无法使用拍照讲题")
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // Opens the camera only for request code 1000 with CAMERA granted, and only if it is not
        // already open.
        if (requestCode == 1000 && perms.contains(Manifest.permission.CAMERA)) {
            if (!findViewById<CameraView>(R.id.aiCameraPreview).isOpened()) {
                findViewById<CameraView>(R.id.aiCameraPreview).open()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the web page starts a fresh capture. The flag is consumed so later
        // resumes leave the state alone.
        if (launchedWeb) {
            launchedWeb = false
            resetCaptureState()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplies the fullscreen flags each time the window regains focus.
        if (hasFocus) {
            hideSystemUi()
        }
    }

    private fun loadSampleImage() {
        // The sample forces single mode, decodes an asset image and sends it through the same
        // review flow as a photo.
        if (capturing) return
        try {
            if (captureMode != CaptureMode.SINGLE) {
                captureMode = CaptureMode.SINGLE
                clearCaptureData()
                updateModeUi()
            }
            // A null decode becomes an exception through error, so it reaches the same toast as a
            // missing asset.
            val bitmap = assets.open("camera_sample.jpg").use { BitmapFactory.decodeStream(it) }
                ?: error("camera_sample.jpg decode failed")
            val file = saveBitmapToCache(bitmap, "${System.currentTimeMillis()}aiSample.jpg")
            showReviewImage(file.absolutePath)
        } catch (e: Exception) {
            ToastUtils.showShort("示例图片不可用")
        }
    }

    // Maps the on-screen capture frame onto the picture, assuming the preview center-crops it.
    private fun cropToPreviewFrame(bitmap: Bitmap): Bitmap {
        val previewWidth = findViewById<CameraView>(R.id.aiCameraPreview).width.toFloat()
        val previewHeight = findViewById<CameraView>(R.id.aiCameraPreview).height.toFloat()
        val frame = findViewById<View>(R.id.captureFrame)
        // Returns the uncropped bitmap while either view has not been laid out.
        if (previewWidth <= 0f || previewHeight <= 0f || frame.width <= 0 || frame.height <= 0) return bitmap

        val sourceRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
        val previewRatio = previewWidth / previewHeight
        val renderedWidth: Float
        val renderedHeight: Float
        val offsetX: Float
        val offsetY: Float
        // Example: a 3000x4000 photo (ratio 0.75) in a 1080x2160 preview (ratio 0.5) is wider, so
        // it renders 2160 high and 1620 wide with offsetX = -270. A frame left edge of 100 then
        // maps to (100 + 270) / 1620, about 0.228, which is pixel 685.
        if (sourceRatio > previewRatio) {
            renderedHeight = previewHeight
            renderedWidth = renderedHeight * sourceRatio
            offsetX = (previewWidth - renderedWidth) / 2f
            offsetY = 0f
        } else {
            renderedWidth = previewWidth
            renderedHeight = renderedWidth / sourceRatio
            offsetX = 0f
            offsetY = (previewHeight - renderedHeight) / 2f
        }

        // Frame edges in preview pixels become fractions of the rendered picture, clamped to 0..1,
        // then pixel bounds. Right and bottom are kept at least one pixel past left and top, so
        // createBitmap always gets a positive size.
        val leftRatio = ((frame.left - offsetX) / renderedWidth).coerceIn(0f, 1f)
        val topRatio = ((frame.top - offsetY) / renderedHeight).coerceIn(0f, 1f)
        val rightRatio = ((frame.right - offsetX) / renderedWidth).coerceIn(0f, 1f)
        val bottomRatio = ((frame.bottom - offsetY) / renderedHeight).coerceIn(0f, 1f)
        val left = (leftRatio * bitmap.width).toInt().coerceIn(0, bitmap.width - 1)
        val top = (topRatio * bitmap.height).toInt().coerceIn(0, bitmap.height - 1)
        val right = (rightRatio * bitmap.width).toInt().coerceIn(left + 1, bitmap.width)
        val bottom = (bottomRatio * bitmap.height).toInt().coerceIn(top + 1, bitmap.height)
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
    }

    private fun showReviewImage(filePath: String) {
        val file = File(filePath)
        // Clearing the old detection result keeps confirm blocked until the new image is detected.
        currentImageFile = file
        detectedBoxEntity = null
        findViewById<TextView>(R.id.tvAiTitle).text = if (captureMode == CaptureMode.SINGLE) "拍单题" else "跨页拍"
        findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.reviewBottomBar).apply {
            layoutParams = layoutParams.apply {
                // The bottom bar is 210dp high in single mode and 160dp in cross-page mode.
                height = dpToPx(if (captureMode == CaptureMode.SINGLE) 210 else 160)
            }
        }
        findViewById<ConstraintLayout>(R.id.reviewContainer).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.bottomPanel).visibility = View.GONE
        findViewById<View>(R.id.captureFrame).visibility = View.GONE
        findViewById<TextView>(R.id.tvCaptureFrameLabel).visibility = View.GONE
        findViewById<AiReviewCropView>(R.id.reviewCropImageView).setImagePath(filePath)
        // The crop overlay is cleared so no box from the previous image remains while detection
        // runs.
        findViewById<AiReviewCropView>(R.id.reviewCropImageView).clearCrop()
        updateProgressIndicator()
        showDetectingState()
        uploadDetectRequest(file, DayiUploadPurpose.DETECT)
    }

    private fun onPartUploaded(imageEntity: ImageEntity) {
        // Returns without effect when no crop upload is pending, for example after
        // clearCaptureData.
        val part = pendingCropEntity ?: return
        val box = pendingCropBox ?: return
        // Falls back to the uploaded entity's path if no local crop path was saved.
        val cropPath = pendingCropPath ?: imageEntity.filePath
        val cropUrl = imageEntity.imageOss
        pendingCropEntity = null
        pendingCropBox = null
        pendingCropPath = null
        setUploadingState(false)
        // Single mode launches with the one part serving as detection entity and sole list entry,
        // and its URL as the primary image.
        if (captureMode == CaptureMode.SINGLE) {
            launchWebPhotoExplanation(part, arrayListOf(part), cropUrl, arrayListOf(box), arrayListOf(cropUrl))
            return
        }
        capturedEntities.add(part)
        capturedPaths.add(cropPath)
        capturedImageUrls.add(cropUrl)
        capturedBoxes.add(box)
        // After the first part, review closes and either the queued album image is reviewed or a
        // toast asks for page two; the second part triggers the merge.
        if (capturedEntities.size < 2) {
            resetReviewState()
            if (albumBatchPending && pendingAlbumImagePaths.isNotEmpty()) {
                processNextAlbumImage()
            } else {
                showToast(this, "请继续拍第2页")
            }
            return
        }
        mergeCrossPageImages()
    }

    private fun processNextAlbumImage() {
        // Does nothing outside cross-page mode or when no batch is pending; an empty queue just
        // clears the flag.
        if (captureMode != CaptureMode.CROSS_PAGE || !albumBatchPending) return
        if (pendingAlbumImagePaths.isEmpty()) {
            albumBatchPending = false
            return
        }
        // Takes the queue head. Emptying the queue also clears the batch flag, so the upload of
        // that image does not look for a further one.
        val nextPath = pendingAlbumImagePaths.removeAt(0)
        if (pendingAlbumImagePaths.isEmpty()) {
            albumBatchPending = false
        }
        showReviewImage(nextPath)
    }

    private fun mergeCrossPageImages() {
        // The second part's detection result is handed on as the primary entity.
        val detected = capturedEntities.lastOrNull() ?: return
        val firstPath = capturedPaths.getOrNull(0)
        val secondPath = capturedPaths.getOrNull(1)
        // If either local crop path is missing or the merge fails, a toast is shown and the stored
        // parts are kept.
        if (firstPath.isNullOrEmpty() || secondPath.isNullOrEmpty()) {
            ToastUtils.showShort("图片合并失败，请重拍")
            return
        }
        val mergedBitmap = mergeImagesVertically(firstPath, secondPath) ?: run {
            ToastUtils.showShort("图片合并失败，请重拍")
            return
        }
        setUploadingState(true, "正在合并题目...")
        val mergedFile = saveBitmapToCache(mergedBitmap, "${System.currentTimeMillis()}aiCameraCrossPageMerged.jpg")
        mergedBitmap.recycle()
        pendingMergeEntity = detected
        // The lists are copied, so later clears of the captured lists do not empty what
        // onMergedUploaded receives.
        pendingParts = ArrayList(capturedEntities)
        pendingSelectedBoxes = ArrayList(capturedBoxes)
        pendingImageUrls = ArrayList(capturedImageUrls)
        uploadPurpose = PaperUploadPurpose.MERGED
        mPresenter.uploadPaperImage(mergedFile, null, null, null)
    }

    private fun onMergedUploaded(imageEntity: ImageEntity) {
        // Every snapshot must be present. All four are cleared before launch, so a repeated
        // response returns early.
        val detected = pendingMergeEntity ?: return
        val parts = pendingParts ?: return
        val boxes = pendingSelectedBoxes ?: return
        val imageUrls = pendingImageUrls ?: return
        pendingMergeEntity = null
        pendingParts = null
        pendingSelectedBoxes = null
        pendingImageUrls = null
        setUploadingState(false)
        // The merged image URL becomes the primary image, while the individual crop URLs travel in
        // imageUrls.
        launchWebPhotoExplanation(detected, parts, imageEntity.imageOss, boxes, imageUrls)
    }

    private fun launchWebPhotoExplanation(
        imgBoxEntity: ImageBoxEntity,
        parts: ArrayList<ImageBoxEntity>,
        primaryImageUrl: String?,
        selectedBoxes: ArrayList<Box>,
        imageUrls: ArrayList<String>
    ) {
        // Without a login token only the login screen opens. The second cross-page part is
        // dropped and the first kept, so confirming again after login retries.
        if (Sp.loginToken.isEmpty()) {
            // Once at least two cross-page parts are stored, the last one is removed from each
            // parallel list.
            if (captureMode == CaptureMode.CROSS_PAGE && capturedEntities.size > 1) {
                capturedEntities.removeAt(capturedEntities.lastIndex)
                capturedPaths.removeAt(capturedPaths.lastIndex)
                capturedImageUrls.removeAt(capturedImageUrls.lastIndex)
                capturedBoxes.removeAt(capturedBoxes.lastIndex)
            }
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        val intent = Intent(this, LnWebViewActivity::class.java)
        // Extras carry the detection entity, the parts with their boxes and URLs, the mode string
        // and the shared transactionId.
        intent.putExtra("url", Sp.h5PhotoExplanationUrl)
        intent.putExtra("imgBoxEntity", imgBoxEntity)
        intent.putParcelableArrayListExtra("aiCameraParts", parts)
        intent.putParcelableArrayListExtra("aiCameraSelectedBoxes", selectedBoxes)
        intent.putStringArrayListExtra("aiCameraImageUrls", imageUrls)
        intent.putExtra("aiCameraMode", if (captureMode == CaptureMode.CROSS_PAGE) "crossPage" else "single")
        intent.putExtra("aiPrimaryImageUrl", primaryImageUrl)
        // In cross-page mode the primary URL is also sent as the merged image URL.
        if (captureMode == CaptureMode.CROSS_PAGE) {
            intent.putExtra("aiMergedImageUrl", primaryImageUrl)
        }
        intent.putExtra("transactionId", transactionId)
        intent.putExtra("showLoading", true)
        // imageUrl falls back from the uploaded URL to the entity's dewarped file path, then to
        // its dewarped URL.
        intent.putExtra("imageUrl", primaryImageUrl ?: imgBoxEntity.dewarpImgUrlFilePath ?: imgBoxEntity.dewarpImgUrl)
        // Set before leaving so that onResume resets everything on return; local state is also
        // cleared right after startActivity.
        launchedWeb = true
        startActivity(intent)
        clearCaptureData()
        resetReviewState()
    }

    private fun uploadDetectRequest(file: File, purpose: DayiUploadPurpose) {
        // The purpose is recorded under the absolute path before sending, because the response is
        // matched by that same path.
        pendingDetectPurposes[file.absolutePath] = purpose
        val fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // Multipart form containing the JPEG, the transactionId, the current part number and a
        // fixed sortType of 1.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, fileBody)
            .addFormDataPart("transactionId", transactionId)
            .addFormDataPart("subTaskId", currentSubTaskId.toString())
            .addFormDataPart("sortType", "1")
            .build()
        mPresenter.uploadByDayi(requestBody, file)
    }

    private fun findLargestBox(imgBoxEntity: ImageBoxEntity): Box? {
        // A largestBoxIndex that falls inside boxList is used directly; otherwise the box with the
        // largest area wins.
        val largestIndex = imgBoxEntity.largestBoxIndex?.toInt()
        if (largestIndex != null && largestIndex in imgBoxEntity.boxList.indices) {
            return imgBoxEntity.boxList[largestIndex]
        }
        var selected: Box? = null
        // Starting below zero lets even a zero-area box be chosen, the strict comparison keeps the
        // first of equal boxes, and an empty list returns null. Example: boxes of 100x50 and 80x80
        // give areas 5000 and 6400, so the second is chosen.
        var maxArea = -1f
        imgBoxEntity.boxList.forEach { box ->
            val width = (box.rightBottom.x - box.leftTop.x).coerceAtLeast(0f)
            val height = (box.rightBottom.y - box.leftTop.y).coerceAtLeast(0f)
            val area = width * height
            if (area > maxArea) {
                maxArea = area
                selected = box
            }
        }
        return selected
    }

    private fun resetReviewState() {
        // Closes review but keeps the captured parts, so page one survives while page two is
        // taken.
        currentImageFile = null
        detectedBoxEntity = null
        findViewById<TextView>(R.id.tvAiTitle).text = "拍照讲题"
        findViewById<ConstraintLayout>(R.id.reviewContainer).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.bottomPanel).visibility = View.VISIBLE
        findViewById<View>(R.id.captureFrame).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCaptureFrameLabel).visibility = View.VISIBLE
        setUploadingState(false)
        updateModeUi()
    }

    private fun resetCaptureState() {
        // Full reset: besides the review views, it clears every captured part, the capturing flag
        // and the crop overlay.
        clearCaptureData()
        currentImageFile = null
        detectedBoxEntity = null
        capturing = false
        findViewById<TextView>(R.id.tvAiTitle).text = "拍照讲题"
        findViewById<AiReviewCropView>(R.id.reviewCropImageView).clearCrop()
        findViewById<ConstraintLayout>(R.id.reviewContainer).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.bottomPanel).visibility = View.VISIBLE
        findViewById<View>(R.id.captureFrame).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCaptureFrameLabel).visibility = View.VISIBLE
        setUploadingState(false)
        updateModeUi()
    }

    private fun showDetectingState() {
        // While detection runs, confirm is dimmed and disabled but retake stays usable.
        findViewById<TextView>(R.id.tvReviewLoading).text = "正在识别题目范围..."
        findViewById<TextView>(R.id.tvReviewLoading).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvReviewConfirm).isEnabled = false
        findViewById<TextView>(R.id.tvReviewConfirm).alpha = 0.5f
        findViewById<TextView>(R.id.tvReviewRetake).isEnabled = true
        findViewById<TextView>(R.id.tvReviewRetake).alpha = 1f
    }

    private fun showReviewReadyState() {
        findViewById<TextView>(R.id.tvReviewLoading).visibility = View.GONE
        findViewById<TextView>(R.id.tvReviewConfirm).isEnabled = true
        findViewById<TextView>(R.id.tvReviewConfirm).alpha = 1f
        findViewById<TextView>(R.id.tvReviewRetake).isEnabled = true
        findViewById<TextView>(R.id.tvReviewRetake).alpha = 1f
    }

    private fun showBoxNotFoundState() {
        // With no box found, only retake is usable.
        findViewById<TextView>(R.id.tvReviewLoading).text = "未识别到题目范围，请重拍"
        findViewById<TextView>(R.id.tvReviewLoading).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvReviewConfirm).isEnabled = false
        findViewById<TextView>(R.id.tvReviewConfirm).alpha = 0.5f
        findViewById<TextView>(R.id.tvReviewRetake).isEnabled = true
        findViewById<TextView>(R.id.tvReviewRetake).alpha = 1f
    }

    /**
     * Disables and dims both review buttons during an upload or merge; the loading text is
     * replaced only when turning this on.
     */
    private fun setUploadingState(uploading: Boolean, text: String = "正在处理...") {
        if (uploading) {
            findViewById<TextView>(R.id.tvReviewLoading).text = text
        }
        findViewById<TextView>(R.id.tvReviewLoading).visibility = if (uploading) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvReviewConfirm).isEnabled = !uploading
        findViewById<TextView>(R.id.tvReviewRetake).isEnabled = !uploading
        findViewById<TextView>(R.id.tvReviewConfirm).alpha = if (uploading) 0.5f else 1f
        findViewById<TextView>(R.id.tvReviewRetake).alpha = if (uploading) 0.5f else 1f
    }

    private fun saveBitmapToCache(bitmap: Bitmap, fileName: String): File {
        // Files go to the app cache under the timestamped name each caller passes.
        val file = File(application.cacheDir, fileName)
        FileUtils.saveBitmapToDisk(bitmap, file.absolutePath)
        return file
    }

    private fun mergeImagesVertically(firstPath: String, secondPath: String): Bitmap? {
        // Each decoded bitmap is recycled on every failure path and in finally, so only the merged
        // bitmap survives.
        val first = BitmapFactory.decodeFile(firstPath) ?: return null
        val second = BitmapFactory.decodeFile(secondPath) ?: run {
            first.recycle()
            return null
        }
        if (first.width <= 0 || first.height <= 0 || second.width <= 0 || second.height <= 0) {
            first.recycle()
            second.recycle()
            return null
        }
        // Both pages are scaled to the wider width while keeping their aspect. Example: 800x400
        // and 1000x300 give width 1000, heights 500 and 300, and a 1000x800 result.
        val targetWidth = maxOf(first.width, second.width)
        val firstHeight = ((first.height * targetWidth).toFloat() / first.width).roundToInt().coerceAtLeast(1)
        val secondHeight = ((second.height * targetWidth).toFloat() / second.width).roundToInt().coerceAtLeast(1)
        val targetHeight = firstHeight + secondHeight
        // Any Throwable, including an OutOfMemoryError from createBitmap, makes the result null.
        return try {
            val merged = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(merged)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            // White background first, then page one on top and page two below, each stretched to
            // the full width.
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(first, null, Rect(0, 0, targetWidth, firstHeight), paint)
            canvas.drawBitmap(second, null, Rect(0, firstHeight, targetWidth, targetHeight), paint)
            merged
        } catch (e: Throwable) {
            null
        } finally {
            first.recycle()
            second.recycle()
        }
    }

    private fun updateModeUi() {
        val isSingle = captureMode == CaptureMode.SINGLE
        findViewById<TextView>(R.id.tvSingleMode)
            .setBackgroundResource(if (isSingle) R.drawable.bg_ai_segment_selected else R.drawable.bg_ai_segment_unselected)
        findViewById<TextView>(R.id.tvCrossMode)
            .setBackgroundResource(if (isSingle) R.drawable.bg_ai_segment_unselected else R.drawable.bg_ai_segment_selected)
        findViewById<TextView>(R.id.tvSingleMode).setTextColor(
            resources.getColor(if (isSingle) R.color.white else R.color.common_light_grey)
        )
        findViewById<TextView>(R.id.tvCrossMode).setTextColor(
            resources.getColor(if (isSingle) R.color.common_light_grey else R.color.white)
        )
        // First-shot mode applies only in cross-page mode with exactly one stored part. The mode
        // card and hint give way to the thumbnail, a delete button and a half-filled progress bar.
        val showFirstShotMode = captureMode == CaptureMode.CROSS_PAGE && capturedEntities.size == 1
        findViewById<LinearLayout>(R.id.modeCard).visibility = if (showFirstShotMode) View.INVISIBLE else View.VISIBLE
        findViewById<FrameLayout>(R.id.firstShotContainer).visibility = if (showFirstShotMode) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvFirstShotDelete).visibility = if (showFirstShotMode) View.VISIBLE else View.GONE
        findViewById<View>(R.id.crossProgressTrack).visibility = if (showFirstShotMode) View.VISIBLE else View.GONE
        findViewById<View>(R.id.crossProgressFill).visibility = if (showFirstShotMode) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvCrossProgressLabel).visibility = if (showFirstShotMode) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvBottomHint).visibility = if (showFirstShotMode) View.INVISIBLE else View.VISIBLE
        if (showFirstShotMode) {
            findViewById<TextView>(R.id.tvCrossProgressLabel).text = "1/2张"
            val firstPath = capturedPaths.firstOrNull()
            if (firstPath != null) {
                val firstFile = File(firstPath)
                // Glide loads the file when it exists, otherwise the raw path string.
                Glide.with(this).load(if (firstFile.exists()) firstFile else firstPath)
                    .transform(CenterCrop(), RoundedCorners(dpToPx(12)))
                    .into(findViewById<ImageView>(R.id.ivFirstShot))
            }
        } else {
            // Clearing cancels any pending load and empties the thumbnail.
            Glide.with(this).clear(findViewById<ImageView>(R.id.ivFirstShot))
        }
        findViewById<TextView>(R.id.tvCaptureFrameLabel).text =
            if (captureMode == CaptureMode.SINGLE) "平行纸面拍照\n题目放入框内识别更准" else "拍题目第${currentSubTaskId}部分"
        updateGuideVisibility()
    }

    private fun updateProgressIndicator() {
        // Review progress shows only in cross-page mode and replaces the tip text; step 1 fills
        // 70dp and step 2 fills 140dp.
        val showProgress = captureMode == CaptureMode.CROSS_PAGE
        findViewById<View>(R.id.reviewProgressTrack).visibility = if (showProgress) View.VISIBLE else View.GONE
        findViewById<View>(R.id.reviewProgressFill).visibility = if (showProgress) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvReviewProgressLabel).visibility = if (showProgress) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvReviewTip).visibility = if (showProgress) View.GONE else View.VISIBLE
        if (showProgress) {
            val step = currentSubTaskId
            findViewById<TextView>(R.id.tvReviewProgressLabel).text = "${step}/2张"
            findViewById<View>(R.id.reviewProgressFill).layoutParams = findViewById<View>(R.id.reviewProgressFill).layoutParams.apply {
                width = (resources.displayMetrics.density * (if (step == 1) 70 else 140)).toInt()
            }
        }
    }

    private fun updateGuideVisibility() {
        // The sample link is visible only in single mode while review is hidden.
        findViewById<TextView>(R.id.tvGuide).visibility =
            if (captureMode == CaptureMode.SINGLE && findViewById<ConstraintLayout>(R.id.reviewContainer).visibility != View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun openAlbumPicker() {
        if (capturing) return
        // Stops here whenever requestAlbumPermissions returns false.
        if (!requestAlbumPermissions(storagePermissions)) return
        val requiredCount = requiredShotCount
        // Selection is capped at requiredShotCount, so two images are allowed only while the first
        // cross-page part is still missing.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PickerImageEngine.create())
            .isDisplayCamera(false)
            .setMaxSelectNum(requiredCount)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Entries without a realPath are dropped, and the remaining paths go to the
                    // presenter together with the cache directory.
                    val paths = result.orEmpty()
                        .mapNotNull { it.realPath }
                    if (paths.isEmpty()) return
                    mPresenter.processAlbumImage(paths, application.cacheDir)
                }

                override fun onCancel() = Unit
            })
    }

    private fun clearAlbumQueue() {
        pendingAlbumImagePaths.clear()
        albumBatchPending = false
    }

    private fun clearCaptureData() {
        // Drops the album queue, all captured parts and every pending upload snapshot, including
        // the expected purpose, so a late paper-upload response is ignored.
        clearAlbumQueue()
        capturedEntities.clear()
        capturedPaths.clear()
        capturedImageUrls.clear()
        capturedBoxes.clear()
        pendingCropEntity = null
        pendingCropBox = null
        pendingCropPath = null
        pendingMergeEntity = null
        pendingParts = null
        pendingSelectedBoxes = null
        pendingImageUrls = null
        uploadPurpose = null
    }

    private fun dpToPx(value: Int): Int {
        // Adding 0.5 rounds to the nearest pixel; at density 2.625, 210dp gives 551.25 + 0.5,
        // truncated to 551.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun hideSystemUi() {
        // Sets the fullscreen window flag plus system UI flags that lay content out behind the
        // bars and hide the status bar.
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
    }
}
