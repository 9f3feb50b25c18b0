/*
 * Drives a capture screen that takes a camera shot or picks album images, prepares the file, and
 * hands it to a CameraPresenter upload chosen by the mode copied from Sp.cameraModel in initView.
 * The presenter answers through the PhotoUploadView callbacks, which either open a result screen
 * at once or, in the wrong-question and paper modes, add the result to imgList or paperList.
 * uploadCount, failedCount, imgList, paperList and transactionId together describe the current
 * batch: openCollected goes on only once every started upload has a result, then resets them all.
 * The nested classes are listeners and comparators that each hold a reference back to this
 * activity.
 */
package com.garvivex.learneasy.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import app.view.PhotoUploadView
import com.blankj.utilcode.util.ImageUtils
import com.garvivex.common.utils.FileUtils
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.camera.page.PagePoint
import com.garvivex.learneasy.camera2.CameraView
import com.garvivex.learneasy.entity.CorrectPhotoUploadEntity
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.ImageEntity
import com.garvivex.learneasy.entity.PhotoUploadEntity
import com.garvivex.learneasy.presenter.CameraPresenter
import com.garvivex.learneasy.utils.NewUserGuideManager
import com.garvivex.common.view.clickNoRepeat
import com.garvivex.learneasy.widget.CameraLoadingView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import app.dialog.TakePhotoDialog
import engine.PickerImageEngine
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File
import java.util.Comparator
import java.util.UUID
import kotlin.comparisons.compareValues
import kotlin.text.toIntOrNull

class NewCameraActivity : LnBaseActivity(), PhotoUploadView {

    /** The values of Sp.cameraModel, which the screens that open this one set before starting it. */
    companion object {
        const val paperMode = 1
        const val wrongMode = 2
        const val homeworkMode = 3
        const val dayiMode = 4
        const val englishWordMode = 5
        const val kousuanMode = 6
    }

    /**
     * Default until initView reads Sp.cameraModel; a value outside the companion constants goes
     * down the same else branches as wrongMode.
     */
    private var currentMode = homeworkMode

    /**
     * Album paths wait here until showImageUrls clears them; processing stays true from the pick
     * until showImageUrls or bizError and makes the album button ignore taps meanwhile.
     */
    private val selectedPaths = ArrayList<String>()
    private var processing = false


    private val mPresenter by lazy { CameraPresenter() }
    /**
     * Groups the wrong-question shots of one batch: every else-branch upload sends it, and
     * openCollected replaces it.
     */
    private var transactionId = UUID.randomUUID().toString()
    /**
     * uploadCount counts uploads started by the paper and else branches of handleCapturedFile;
     * failedCount counts those that ended in bizError.
     */
    private var uploadCount = 0
    private var failedCount = 0
    /**
     * Latest camera shot, used as the thumbnail in clView.showResult; album and sample files leave
     * it unchanged.
     */
    private var lastBitmap: Bitmap? = null
    private val imgList = ArrayList<ImageBoxEntity>()
    private val paperList = ArrayList<ImageEntity>()
    /**
     * Read on first use, after the intent is available, not at construction.
     */
    private val guideWrongTopic by lazy { intent.getBooleanExtra("newUserGuideWrongTopic", false) }

    /**
     * Attaches this view during construction, which also creates the lazy presenter.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_new_camera

    override fun getTitleText(): String = ""

    override fun hasToolbar(): Boolean = false

    /**
     * Both getters look the view up on every access instead of caching it.
     */
    private val cameraView get() = findViewById<CameraView>(R.id.cameraPreview)
    private val clView get() = findViewById<CameraLoadingView>(R.id.clView)

    override fun initView() {
        super.initView()
        currentMode = Sp.cameraModel
        cameraView.start()
        // Several shots can be collected only in the wrong-question and paper modes; the others
        // hand each shot to its result screen.
        clView.setOnItemClickListener(object : CameraLoadingView.ClickInterceptor {
            override fun intercept(): Boolean {
                openCollected()
                return true
            }
        })
        if (guideWrongTopic) {
            NewUserGuideManager.showShutterGuide(this, findViewById(R.id.ivTakePhoto), ShowSampleImageAction(this))
        }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.ivBack).clickNoRepeat { finish() }
        findViewById<View>(R.id.tv_sample).clickNoRepeat { showSampleImageFromClick() }
        findViewById<ImageView>(R.id.ivTakePhoto).clickNoRepeat { takePicture() }
        findViewById<ImageView>(R.id.ivAlbum).clickNoRepeat {
            if (processing) return@clickNoRepeat
            // Lets up to 9 images be picked in the wrong-question and paper modes and 1 otherwise;
            // the choice goes to MediaPickCallback.
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PickerImageEngine.create())
                .isDisplayCamera(false)
                .setMaxSelectNum(if (currentMode == wrongMode || currentMode == paperMode) 9 else 1)
                .forResult(MediaPickCallback(this))
        }
    }

    private fun takePicture() {
        // Named from the current milliseconds; ImageSaveCallback deletes it after Luban writes the
        // compressed copy.
        val tempFile = File(application.cacheDir, System.currentTimeMillis().toString() + "camera.jpg")
        cameraView.takePicture(tempFile, object : CameraView.OnTakePictureCallback() {
            override fun onPictureTaken(bitmap: Bitmap?) {
                // The work moves to the UI thread because it touches views; a null bitmap ends the
                // callback with nothing shown or uploaded.
                runOnUiThread {
                    bitmap ?: return@runOnUiThread
                    lastBitmap = bitmap
                    val anim = AnimationUtils.loadAnimation(this@NewCameraActivity, R.anim.camera_take_picture)
                    anim.setAnimationListener(TakePictureAnimationListener(this@NewCameraActivity))
                    findViewById<View>(R.id.view_take_picture_animate).startAnimation(anim)
                    // The bitmap is written to tempFile first because Luban compresses from a
                    // file; ignoreBy(100) leaves files under 100 KB uncompressed, and the callback
                    // carries the shot's width and height.
                    FileUtils.saveBitmapToDisk(bitmap, tempFile.absolutePath)
                    Luban.with(this@NewCameraActivity).load(tempFile).ignoreBy(100)
                        .setCompressListener(ImageSaveCallback(tempFile, this@NewCameraActivity, bitmap.width, bitmap.height, null))
                        .launch()
                }
            }
        })
    }

    /** Opens the shots collected so far and starts a new batch. */
    private fun openCollected() {
        // Waits until every started upload has a result, e.g. uploadCount 3 with two boxed and
        // none failed gives 3 != 2 and returns; after one more result 3 == 3 and it goes on.
        if (uploadCount != imgList.size + paperList.size + failedCount) return
        if (currentMode == wrongMode && imgList.isNotEmpty()) {
            // Results can arrive out of order, so they are sorted by the numeric subTaskId given
            // at upload time, putting "2" before "10".
            imgList.sortWith(SubTaskIdComparator())
            // Copies are passed because both lists are cleared right after.
            startActivity(Intent(this, ImageBoxActivity::class.java)
                .putParcelableArrayListExtra("image_list", ArrayList(imgList))
                .putExtra("transactionId", transactionId))
        } else if (currentMode == paperMode && paperList.isNotEmpty()) {
            startActivity(Intent(this, NewPaperImageActivity::class.java).putParcelableArrayListExtra("paper_list", ArrayList(paperList)))
        }
        // The reset also runs when nothing was opened, so a tap on an empty batch just starts a
        // new transactionId.
        imgList.clear()
        paperList.clear()
        uploadCount = 0
        failedCount = 0
        transactionId = UUID.randomUUID().toString()
    }

    override fun showPhotoUploaded(entity: PhotoUploadEntity, type: Int) {
        clView.resetState()
        findViewById<ImageView>(R.id.ivAlbum).visibility = View.VISIBLE
        // Type 2 (verbal arithmetic) gets its own page, any other type the work-correction page;
        // the operationId is appended to the chosen base as a query parameter.
        val base = if (type == 2) Sp.h5_click_box_select_verbal_arithmetic_view_detail_url else Sp.h5_ai_work_correct_url
        startActivity<LnWebViewActivity>("url" to base + "&operationId=${entity.operationId}")
    }

    override fun showImageUrls(list: ArrayList<String>) {
        // This is the answer to processAlbumImage, so the pick state is cleared before routing by
        // mode.
        processing = false
        selectedPaths.clear()
        if (currentMode == paperMode) {
            startActivity<NewPaperImageActivity>("image_url_list" to list)
        } else if (currentMode == englishWordMode) {
            startActivity<CropEnglishWordImageActivity>("filePath" to list.firstOrNull())
        } else if (currentMode == homeworkMode || currentMode == kousuanMode || currentMode == dayiMode) {
            // Only the first entry is used, wrapped in a File and handled like a camera shot with
            // no size or points.
            list.firstOrNull()?.let { handleCapturedFile(File(it), null, null, null) }
        } else {
            // Wrong-question album picks open their own screen with a fresh transaction id rather
            // than joining the camera batch.
            startActivity<NewAlbumBoxActivity>("image_url_list" to list, "transactionId" to UUID.randomUUID().toString())
        }
    }

    override fun showCorrectPhotoUploaded(entity: CorrectPhotoUploadEntity, completeTransaction: Int) {
    }

    /** A paper page is uploaded. */
    override fun showImageUploaded(imageEntity: ImageEntity) {
        paperList.add(imageEntity)
        clView.showResult(lastBitmap, paperList.size)
    }

    /** The dayi answer: its boxes open at once. */
    override fun showImageBoxUploaded(imgBoxEntity: ImageBoxEntity, filePath: String) {
        // When needDownload is set the local copy is deleted; otherwise the entity keeps the local
        // path.
        if (imgBoxEntity.needDownload) FileUtils.deleteFile(filePath) else imgBoxEntity.filePath = filePath
        clView.resetState()
        findViewById<ImageView>(R.id.ivAlbum).visibility = View.VISIBLE
        startActivity(Intent(this, ImageBoxActivity::class.java)
            .putParcelableArrayListExtra("image_list", arrayListOf(imgBoxEntity))
            .putExtra("transactionId", imgBoxEntity.transactionId))
    }

    /** A wrong-question shot is boxed; it waits with the others of the batch. */
    override fun showImageBoxResult(imgBoxEntity: ImageBoxEntity, filePath: String) {
        if (imgBoxEntity.needDownload) FileUtils.deleteFile(filePath) else imgBoxEntity.filePath = filePath
        imgList.add(imgBoxEntity)
        clView.showResult(lastBitmap, imgList.size)
        if (guideWrongTopic) {
            NewUserGuideManager.showSelectedImageGuide(this, clView.getGuideTargetView(), ShowReadyGuideAction(this))
        }
    }

    override fun bizError(message: String, code: Int) {
        super<LnBaseActivity>.bizError(message, code)
        processing = false
        // Only counts when some batch upload is still outstanding, so errors from single-shot
        // uploads such as homework cannot push the sum past uploadCount and keep openCollected
        // from ever matching; with uploadCount 2 and imgList 2, an error is not counted.
        if (uploadCount > imgList.size + paperList.size + failedCount) failedCount++
        clView.resetState()
        findViewById<ImageView>(R.id.ivAlbum).visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // The camera preview follows the activity's resume and pause.
        cameraView.onResume()
    }

    override fun onPause() {
        super.onPause()
        cameraView.onPause()
    }

    override fun onDestroy() {
        // The view is detached first so presenter results arriving during teardown are not sent to
        // this activity.
        mPresenter.detachView()
        cameraView.stop()
        super.onDestroy()
    }

    /**
     * Copies each picked item's realPath into selectedPaths and sends them, with the cache
     * directory, to processAlbumImage; the answer comes back in showImageUrls or bizError.
     * processing is set first so the album button stays inert meanwhile.
     */
    class MediaPickCallback(private val activity: NewCameraActivity) : OnResultCallbackListener<LocalMedia> {


        override fun onResult(result: ArrayList<LocalMedia>?) {
            activity.processing = true
            for (i in 0..(result!!.size - 1)) {
                activity.selectedPaths.add(result[i].realPath)
            }
            with(activity) {
                mPresenter.processAlbumImage(selectedPaths, application.cacheDir)
            }
        }

        /**
         * Cancelling does not touch processing, so the album stays usable.
         */
        override fun onCancel() {
        }

    }

    // Runs the current mode on a bundled sample image
    class SampleImageCallback(private val activity: NewCameraActivity) : TakePhotoDialog.OnSampleClickListener {
        override fun onSampleClick() {
            with(activity) {
                when (currentMode) {
                    // The homework sample goes through handleCapturedFile exactly like a camera
                    // shot.
                    homeworkMode -> {
                        val bitmap = assets.open("homework_sample.jpg").use { ImageUtils.getBitmap(it) }
                        val file = File(application.cacheDir, System.currentTimeMillis().toString() + "homework.jpg")
                        FileUtils.saveBitmapToDisk(bitmap, file.absolutePath)
                        onPendingFileReady(file)
                    }
                    dayiMode -> {
                        val bitmap = assets.open("dayi_sample.jpg").use { ImageUtils.getBitmap(it) }
                        val file = File(application.cacheDir, System.currentTimeMillis().toString() + "dayi.jpg")
                        FileUtils.saveBitmapToDisk(bitmap, file.absolutePath)
                        // Builds the same single-shot form as the dayi branch of
                        // handleCapturedFile: a fresh transaction id with subTaskId and sortType
                        // both "1".
                        val fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
                        val requestBody = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("file", file.name, fileBody)
                                .addFormDataPart("transactionId", UUID.randomUUID().toString())
                                .addFormDataPart("subTaskId", "1")
                                .addFormDataPart("sortType", "1")
                                .build()
                        mPresenter.uploadByDayi(requestBody, file)
                        findViewById<CameraLoadingView>(R.id.clView).showLoading()
                        findViewById<ImageView>(R.id.ivAlbum).visibility = View.GONE
                    }
                    kousuanMode -> {
                        val bitmap = assets.open("kou_suan_sample_1.png").use { ImageUtils.getBitmap(it) }
                        val file = File(application.cacheDir, System.currentTimeMillis().toString() + "kousuan.jpg")
                        FileUtils.saveBitmapToDisk(bitmap, file.absolutePath)
                        // Type 2 sends the result to the verbal-arithmetic page in
                        // showPhotoUploaded.
                        mPresenter.uploadPhoto(file, 2)
                    }
                    englishWordMode -> {
                        val bitmap = assets.open("english_word_sample.png").use { ImageUtils.getBitmap(it) }
                        val file = File(application.cacheDir, System.currentTimeMillis().toString() + "englishCropSample.jpg")
                        FileUtils.saveBitmapToDisk(bitmap, file.absolutePath)
                        startActivity<CropEnglishWordImageActivity>("filePath" to file.absolutePath)
                    }
                    else -> {
                        // Other modes only display the sample in ivShowPhoto; nothing is uploaded.
                        val bitmap = assets.open("camera_sample.jpg").use { ImageUtils.getBitmap(it) }
                        processBitmap(bitmap)
                    }
                }
            }
        }
    }

    /**
     * Luban listener for a camera shot: on success the uncompressed temp file is deleted and the
     * compressed file goes to handleCapturedFile with the given size and points.
     */
    class ImageSaveCallback(
            private val tempFile: File?,
            private val activity: NewCameraActivity,
            private val width: Int?,
            private val height: Int?,
            private val points: FloatArray?
    ) : OnCompressListener {
        override fun onStart() {

        }

        override fun onSuccess(file: File?) {
            tempFile?.delete()
            activity.handleCapturedFile(file!!, width, height, points)

        }

        /**
         * A compression failure is only logged; no upload starts.
         */
        override fun onError(e: Throwable?) {
            Log.e("error", e.toString())
        }

    }

    /**
     * Formats a PagePoint as "(x,y)" with three decimals, e.g. x 0.5, y 1.23456 gives
     * "(0.500,1.235)".
     */
    object PagePointFormatter : (PagePoint) -> CharSequence {
        override fun invoke(it: PagePoint): CharSequence {
            val x = String.format("%.3f", it.x)
            val y = String.format("%.3f", it.y)
            return "($x,$y)"
        }

    }

    private fun onPendingFileReady(file: File) {
        handleCapturedFile(file, null, null, null)
    }

    /**
     * Shows the bitmap in ivShowPhoto.
     */
    private fun processBitmap(bitmap: Bitmap, width: Int? = null, height: Int? = null, points: FloatArray? = null) {
        findViewById<ImageView>(R.id.ivShowPhoto).setImageBitmap(bitmap)
    }

    /**
     * Each mode sends the file to its own upload; the wrong-question and paper shots are counted
     * into the current batch.
     */
    private fun handleCapturedFile(file: File, width: Int?, height: Int?, points: FloatArray?) {
        when (currentMode) {
            englishWordMode -> {
                startActivity<CropEnglishWordImageActivity>("filePath" to file.absolutePath)
            }
            dayiMode -> {
                // Every dayi shot is its own transaction with a random id and subTaskId "1", and
                // its result opens at once in showImageBoxUploaded; the album button is hidden
                // until a callback shows it again.
                val requestBodyType = MediaType.parse("image/jpeg")
                val requestBody = RequestBody.create(requestBodyType, file)
                val multiPartBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.name, requestBody)
                        .addFormDataPart("transactionId", UUID.randomUUID().toString())
                        .addFormDataPart("subTaskId", "1")
                        .addFormDataPart("sortType", "1")
                        .build()

                mPresenter.uploadByDayi(multiPartBody, file)

                findViewById<CameraLoadingView>(R.id.clView).showLoading()
                findViewById<ImageView>(R.id.ivAlbum).visibility = View.GONE
            }
            kousuanMode -> {
                with(mPresenter) {
                    // Type 2 marks verbal arithmetic for showPhotoUploaded; the album button is
                    // hidden until a result or error brings it back.
                    uploadPhoto(file, 2)
                }
                findViewById<CameraLoadingView>(R.id.clView).showLoading()
                findViewById<ImageView>(R.id.ivAlbum).visibility = View.GONE
            }

            homeworkMode -> {
                with(mPresenter) {
                    // Type 3 selects the work-correction page in showPhotoUploaded; here the album
                    // button stays visible.
                    uploadPhoto(file, 3)
                }

                findViewById<CameraLoadingView>(R.id.clView).showLoading()
            }
            paperMode -> {
                // Counted before the upload starts, so openCollected waits for this page; width,
                // height and points come from ImageSaveCallback.
                uploadCount++
                mPresenter.uploadPaperImage(file, width, height, points)
                findViewById<CameraLoadingView>(R.id.clView).showLoading()
            }
            else -> {
                // Incremented before being sent as subTaskId, so the first shot of a batch gets
                // "1", the second "2", which SubTaskIdComparator later sorts on.
                uploadCount++
                val body = RequestBody.create(MediaType.parse("image/jpeg"), file)
                val requestBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.name, body)
                        .addFormDataPart("transactionId", transactionId)
                        .addFormDataPart("subTaskId", uploadCount.toString())
                        .build()
                mPresenter.uploadImageBoxFromPath(requestBody, file.absolutePath)
                findViewById<CameraLoadingView>(R.id.clView).showLoading()
            }
        }
    }

    /**
     * Keeps the shutter flash overlay visible only while the animation runs.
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

    /**
     * Given to the shutter guide so that finishing it runs the sample flow.
     */
    class ShowSampleImageAction(private val activity: NewCameraActivity) : () -> Unit {
        override fun invoke() {
            activity.showSampleImageFromClick()
        }

    }

    /**
     * Clicks clView's root view on the user's behalf once the selected-image guide is done.
     */
    class ShowReadyGuideAction(private val activity: NewCameraActivity) : () -> Unit {
        override fun invoke() {
            activity.findViewById<CameraLoadingView>(R.id.clView).performRootClick()
        }

    }

    /**
     * Non-numeric subTaskIds become Integer.MAX_VALUE and sort last, so "2", "10", "x" order as 2,
     * 10, x; compareValues avoids subtraction overflow.
     */
    class SubTaskIdComparator : Comparator<ImageBoxEntity> {
        override fun compare(o: ImageBoxEntity, o1: ImageBoxEntity): Int {
            val intO0: Int = o.subTaskId.toIntOrNull() ?: Integer.MAX_VALUE
            val intO1: Int = o1.subTaskId.toIntOrNull() ?: Integer.MAX_VALUE
            return compareValues(intO0, intO1)
        }
    }


    /**
     * Orders the same way as SubTaskIdComparator.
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

    /**
     * Both the sample link and the shutter guide come here; the sample flow runs directly, with no
     * dialog.
     */
    private fun showSampleImageFromClick() {
        SampleImageCallback(this).onSampleClick()
    }


}
