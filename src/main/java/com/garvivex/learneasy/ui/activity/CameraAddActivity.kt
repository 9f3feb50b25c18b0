/*
 * Takes one photo, either from a live camera preview or from a single album pick, and hands its
 * path to CropImageActivity under request code 1. A shutter tap calls takePicture. CameraListener
 * then plays the shutter sound and the flash animation, decodes the result to a bitmap, writes it
 * as a JPEG in the app cache, compresses it with Luban and opens the crop screen with the
 * compressed path. An album pick goes through CameraPresenter instead, which answers through
 * showImageUrls. When the crop screen returns RESULT_OK, its Intent is passed on unchanged as this
 * activity's result and the screen closes.
 */
package com.garvivex.learneasy.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaActionSound
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garvivex.common.utils.StatusBarUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.CorrectPhotoUploadEntity
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.ImageEntity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.PhotoUploadEntity
import com.garvivex.learneasy.presenter.CameraPresenter
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker
import engine.PickerImageEngine
import org.jetbrains.anko.startActivityForResult
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import com.garvivex.common.utils.DensityUtils
import app.view.PhotoUploadView
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CameraAddActivity : LnBaseActivity(),PhotoUploadView {

    /**
     * Gallery picker style. It is created in initView and then filled by setupPictureStyles, so it
     * is non-null before any album tap can reach setSelectorUIStyle.
     */
    private var selector: PictureSelectorStyle? = null
    /**
     * Marked volatile, so a write made on one thread is seen by reads on any other thread.
     */
    @Volatile
    private var isCapturing = false
    /**
     * Real paths of the latest album pick. Each picker result clears the list and refills it
     * before the list is passed to the presenter, so at most one entry is expected under
     * setMaxSelectNum(1).
     */
    private val selectedPaths = ArrayList<String>()
    /**
     * Main-thread handler for the delayed autofocus posted in onResume. onDestroy removes every
     * pending callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Flash overlay animation, loaded on the first shutter event. The listener makes the overlay
     * view visible only while the animation runs and sets it back to GONE at the end, so the
     * overlay is hidden between captures.
     */
    private val takePictureAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.camera_take_picture).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    findViewById<View>(R.id.view_take_picture_animate).visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<View>(R.id.view_take_picture_animate).visibility = View.GONE

                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
        }
    }

    /**
     * Created on first access, which is the init block below, so the presenter exists from
     * construction on.
     */
    private val presenter: CameraPresenter by lazy { CameraPresenter() }

    /**
     * This callback and the other empty PhotoUploadView callbacks below are not acted on by this
     * screen.
     */
    override fun showPhotoUploaded(entity: PhotoUploadEntity, type: Int) {

    }

    /**
     * Forwards to the default body declared in PhotoUploadView, which is named explicitly through
     * the super<PhotoUploadView> qualifier.
     */
    override fun showMemberConversion(entity: MemberConversionSceneResponseEntity?) {
        super<PhotoUploadView>.showMemberConversion(entity)
    }

    override fun showCorrectPhotoUploaded(entity: CorrectPhotoUploadEntity, completeTransaction: Int) {

    }

    override fun showImageUploaded(imageEntity: ImageEntity) {

    }

    /**
     * Runs during construction, before onCreate. The presenter is attached to this view so that
     * callbacks such as showImageUrls reach this screen.
     */
    init {
        presenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_camera

    /**
     * Black status bar with the dark status-bar theme turned off, and the root view fitted to the
     * system windows.
     */
    override fun initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.black))
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initView() {
        super.initView()
        // activity_camera is shared with CameraActivity, whose preview under this id is a camera2
        // CameraView, so this screen puts its own CameraView in its place under the same id, with
        // its audio off as the screen records no sound.
        val shared = findViewById<View>(R.id.cameraPreview)
        val parent = shared.parent as ViewGroup
        // Inserting the new view at the old view's index with the old view's layoutParams keeps
        // the new preview in the same position and size, before the old view is removed.
        parent.addView(CameraView(this).apply { id = R.id.cameraPreview; audio = Audio.OFF }, parent.indexOfChild(shared), shared.layoutParams)
        parent.removeView(shared)
        // Binding the view to this activity's lifecycle lets CameraView open and close the camera
        // as the activity resumes and pauses. onDestroy still calls destroy() on the view
        // directly.
        findViewById<CameraView>(R.id.cameraPreview).setLifecycleOwner(this)
        findViewById<CameraView>(R.id.cameraPreview).setAutoFocusMarker(DefaultAutoFocusMarker())
        // The library's own sounds are off, because CameraListener plays its own shutter sound
        // through MediaActionSound.
        findViewById<CameraView>(R.id.cameraPreview).setPlaySounds(false)
        // Must run before setupPictureStyles, which dereferences selector with !!.
        selector = PictureSelectorStyle()
        setupPictureStyles()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<CameraView>(R.id.cameraPreview).addCameraListener(CameraListener())
        findViewById<ImageView>(R.id.iv_take)
            .setDebounceClickListener({
                // Shoots only when the camera is open and no capture is in progress, so quick
                // repeated taps can't start overlapping captures.
                if (findViewById<CameraView>(R.id.cameraPreview).isOpened() && !findViewById<CameraView>(R.id.cameraPreview).isTakingPicture()) {
                    findViewById<CameraView>(R.id.cameraPreview).takePicture()
                }
            })
        findViewById<ImageView>(R.id.ivFinish).setDebounceClickListener({ finish() })
        findViewById<ImageView>(R.id.ivLight).setDebounceClickListener({
            // Toggle the torch on and off
            if (findViewById<CameraView>(R.id.cameraPreview).flash == Flash.OFF) {
                findViewById<CameraView>(R.id.cameraPreview).flash = Flash.TORCH
            } else {
                findViewById<CameraView>(R.id.cameraPreview).flash = Flash.OFF
            }
            // Refreshes the icon and label after every toggle so that they match the new flash
            // mode.
            updateLightIndicator()
        })
        findViewById<ImageView>(R.id.ivAlbum).setDebounceClickListener({
            // Opens an image-only gallery with the in-picker camera hidden and a limit of one
            // image. The listener below receives the pick.
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PickerImageEngine.create())
                .isDisplayCamera(false)
                .setMaxSelectNum(1)
                .setSelectorUIStyle(selector)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // Each result replaces the previous selection, and the picks are sent on to
                    // the presenter with the app cache directory.
                    override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                        isCapturing = true
                        selectedPaths.clear()
                        for (i in result!!.indices) {
                            selectedPaths.add(result[i].realPath)
                        }
                        // The processed paths come back through showImageUrls, which
                        // opens the crop screen.
                        presenter.processAlbumImage(selectedPaths, application.cacheDir)
                    }

                    override fun onCancel() {}
                })
        })
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app cache under fileName, replacing any
     * file with that name. The inner finally closes the stream even if compress or flush throws.
     * Any IOException is printed and turned into a null return, so the caller can stop there.
     */
    private fun writeBitmapToCache(bitmap: Bitmap, fileName: String): File? {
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
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return file
    }

    /**
     * Presenter callback for album images. Only the first path is sent to CropImageActivity, under
     * request code 1, the code that onActivityResult checks. list[0] throws
     * IndexOutOfBoundsException on an empty list.
     */
    override fun showImageUrls(list: java.util.ArrayList<String>) {
        startActivityForResult<CropImageActivity>(1, "filePath" to list[0])
    }

    /**
     * Handles capture events from the CameraView and is registered once in initEvent. It owns a
     * MediaActionSound that is tied to the activity's lifetime.
     */
    inner class CameraListener : com.otaliastudios.cameraview.CameraListener() {

        private val mediaActionSound = MediaActionSound()

        init {
            // Releases the sound player when the activity reaches ON_DESTROY, so the player does
            // not outlive the screen.
            this@CameraAddActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) mediaActionSound.release()
            })
        }

        override fun onPictureShutter() {
            super.onPictureShutter()
            // 0 is MediaActionSound.SHUTTER_CLICK.
            mediaActionSound.play(0)
            findViewById<View>(R.id.view_take_picture_animate).startAnimation(takePictureAnimation)
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            // Decodes the capture into a bitmap that fits within 6000 by 6000 pixels and delivers
            // it through the callback.
            result.toBitmap(6000, 6000, { bitmap ->
                // Skip empty frames
                if (bitmap != null && bitmap.height > 0 && bitmap.width > 0) {
                    // The file name is the current time in milliseconds followed by add.jpg. If
                    // the write fails, this returns null and the callback ends without opening the
                    // crop screen.
                    val file = writeBitmapToCache(bitmap, "${System.currentTimeMillis()}add.jpg") ?: return@toBitmap
                    // Luban compresses only files larger than 100 KB, since ignoreBy is in
                    // kilobytes, and reports the resulting file through onSuccess.
                    Luban.with(this@CameraAddActivity).load(file)
                        .ignoreBy(100).setCompressListener(object :OnCompressListener{
                            override fun onSuccess(compressedFile: File?) {
                                // The uncompressed capture is no longer needed
                                file?.delete()
                                // The crop screen receives the compressed path under the same
                                // request code 1 that album picks use.
                                startActivityForResult<CropImageActivity>(1, "filePath" to compressedFile?.absolutePath)
                            }

                            override fun onStart() {
                            }

                            override fun onError(e: Throwable?) {
                                // A compression failure is only logged: no crop screen opens and
                                // the cached JPEG is left in place.
                                Log.e("error",e.toString())
                            }
                        }).launch()
                }
            })
        }
    }

    /**
     * Builds the picker's main, title-bar and bottom-bar styles and attaches all three to
     * selector. Sizes in dp go through DensityUtils.dpToPx, for example the 52 dp preview gallery
     * item and the 6 dp select margin.
     */
    private fun setupPictureStyles() {
        val selectorStyle = SelectMainStyle().apply {
            setSelectNumberStyle(true)
            setPreviewSelectNumberStyle(false)
            setPreviewDisplaySelectGallery(true)
            setSelectBackground(R.drawable.ps_default_num_selector)
            setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector)
            setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg)
            setSelectNormalTextColor(ContextCompat.getColor(this@CameraAddActivity, R.color.ps_color_53575e))
            setSelectNormalText(getString(R.string.ps_send))
            setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg)
            setAdapterPreviewGalleryFrameResource(R.drawable.ps_blue_preview_gallery_frame)
            setAdapterPreviewGalleryItemSize(DensityUtils.dpToPx(this@CameraAddActivity, 52f))
            setPreviewSelectText(getString(R.string.ps_select))
            setPreviewSelectTextSize(14)
            setPreviewSelectTextColor(ContextCompat.getColor(this@CameraAddActivity, R.color.ps_color_white))
            setPreviewSelectMarginRight(DensityUtils.dpToPx(this@CameraAddActivity, 6f))
            setSelectBackgroundResources(R.drawable.ps_select_complete_bg)
            setSelectText(getString(R.string.ps_send_num))
            setSelectTextColor(ContextCompat.getColor(this@CameraAddActivity, R.color.ps_color_white))
            setMainListBackgroundColor(ContextCompat.getColor(this@CameraAddActivity, R.color.ps_color_black))
            setCompleteSelectRelativeTop(true)
            setPreviewSelectRelativeBottom(true)
            setAdapterItemIncludeEdge(false)
        }

        val titleBarStyle = TitleBarStyle().apply {
            setHideCancelButton(true)
            setAlbumTitleRelativeLeft(true)
            setTitleAlbumBackgroundResource(R.drawable.ps_demo_only_album_bg)
            setTitleDrawableRightResource(R.mipmap.ps_ic_grey_arrow)
        }

        val bottomNavBarStyle = BottomNavBarStyle().apply {
            setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this@CameraAddActivity, R.color.ps_color_half_grey))
            setBottomPreviewNormalText(getString(R.string.ps_preview))
            setBottomPreviewNormalTextColor(ContextCompat.getColor(this@CameraAddActivity, R.color.ps_color_9b))
            setBottomPreviewNormalTextSize(16)
            setCompleteCountTips(false)
            setBottomPreviewSelectText(getString(R.string.ps_preview_num))
            setBottomPreviewSelectTextColor(ContextCompat.getColor(this@CameraAddActivity, R.color.ps_color_white))
        }

        selector!!.setTitleBarStyle(titleBarStyle)
        selector!!.setBottomBarStyle(bottomNavBarStyle)
        selector!!.setSelectMainStyle(selectorStyle)
    }
    /**
     * Sets the icon, label colour and label text from the current flash mode. TORCH shows the "on"
     * state, and any other mode shows the "off" state.
     */
    private fun updateLightIndicator() {
        if (findViewById<CameraView>(R.id.cameraPreview).flash == Flash.TORCH) {
            findViewById<ImageView>(R.id.ivLight).setImageResource(R.mipmap.iv_src_camera_light_on)
            findViewById<TextView>(R.id.tvLight).setTextColor(resources.getColor(R.color.camera_light_on))
            findViewById<TextView>(R.id.tvLight).text = resources.getString(R.string.camera_light_on)
        } else {
            findViewById<ImageView>(R.id.ivLight).setImageResource(R.mipmap.iv_src_camera_light_off)
            findViewById<TextView>(R.id.tvLight).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tvLight).text = resources.getString(R.string.camera_light_off)
        }
    }

    /**
     * Only a RESULT_OK for request code 1, which comes from the crop screen, closes this screen,
     * and the crop screen's Intent is forwarded unchanged. Any other result leaves the camera open
     * for another attempt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Releases the camera view and drops any pending autofocus post, so the delayed focus cannot
     * run after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<CameraView>(R.id.cameraPreview).destroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Focus on the center of the preview shortly after resuming
        handler.postDelayed({
            findViewById<CameraView>(R.id.cameraPreview).startAutoFocus(
                findViewById<CameraView>(R.id.cameraPreview).width / 2f,
                findViewById<CameraView>(R.id.cameraPreview).height / 2f
            )
        }, 500)
    }

    /**
     * This callback and the next one, from PhotoUploadView, are not acted on by this screen.
     */
    override fun showImageBoxResult(imgBoxEntity: ImageBoxEntity, filePath: String) {

    }

    override fun showImageBoxUploaded(imgBoxEntity: ImageBoxEntity, filePath: String) {

    }
}
