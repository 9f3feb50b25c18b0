/*
 * Shows the back camera in a TextureView through the android.hardware.Camera API and saves
 * pictures turned upright. The camera can open before or after the surface becomes ready: open()
 * starts the preview at once when the surface exists, and otherwise onSurfaceTextureAvailable
 * starts it. The started flag records that the caller wants the camera, so onResume and a new
 * surface reopen it after onPause or a destroyed surface has released it.
 */
@file:Suppress("DEPRECATION")

package com.garvivex.learneasy.camera2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.widget.FrameLayout
import java.io.File
import java.io.IOException

/**
 * The back camera's preview (portrait) with still capture and the torch. start()/stop() bracket
 * the view's use, onResume()/onPause() follow the activity; the preview starts once its surface
 * exists.
 */
class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    /** Called on a worker thread with the taken picture, upright. */
    abstract class OnTakePictureCallback {
        abstract fun onPictureTaken(bitmap: Bitmap?)
    }

    /** Flash modes: 0 off, 1 torch. */
    interface CameraControl {
        fun getFlashMode(): Int
        fun setFlashMode(mode: Int)
    }

    private val textureView = TextureView(context)
    private var camera: Camera? = null
    /**
     * Set by start() and cleared by stop(); onPause leaves it set, so onResume can reopen the
     * camera.
     */
    private var started = false
    /**
     * Sensor orientation in degrees, used both for the preview and to turn each picture upright.
     */
    private var rotation = 0

    /** Null while the camera is closed. */
    var cameraControl: CameraControl? = null
        private set

    init {
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun start() {
        started = true
        open()
    }

    fun stop() {
        started = false
        release()
    }

    fun onResume() {
        if (started) open()
    }

    fun onPause() {
        release()
    }

    /** Writes the JPEG to [file] and hands the decoded picture to [callback]. */
    fun takePicture(file: File, callback: OnTakePictureCallback) {
        // Without an open camera nothing is taken, and the callback is never called.
        val c = camera ?: return
        try {
            c.takePicture(null, null) picture@{ data, cam ->
                cam.startPreview()
                if (data == null || data.isEmpty()) return@picture
                // Writing and decoding run off the main thread; a JPEG that fails to decode is
                // still written to the file but gets no callback.
                Thread {
                    file.writeBytes(data)
                    val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return@Thread
                    // With orientation 90, a 4000x3000 picture comes out as 3000x4000.
                    val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
                    callback.onPictureTaken(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true))
                }.start()
            }
        } catch (e: RuntimeException) {
            Log.e("CameraView", "takePicture failed", e)
        }
    }

    private fun open() {
        // A second call does nothing, so onResume and the surface callbacks can both call this.
        if (camera != null) return
        val c = try {
            Camera.open()
        } catch (e: RuntimeException) {
            Log.e("CameraView", "camera not available", e)
            null
        } ?: return
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(0, info)
        rotation = info.orientation
        c.setDisplayOrientation(rotation)
        camera = c
        // If the surface isn't ready yet, onSurfaceTextureAvailable starts the preview later.
        textureView.surfaceTexture?.let { preview(it) }
        cameraControl = object : CameraControl {
            override fun getFlashMode(): Int =
                if (c.parameters.flashMode == Camera.Parameters.FLASH_MODE_TORCH) 1 else 0

            override fun setFlashMode(mode: Int) {
                val params = c.parameters
                val wanted = if (mode == 1) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
                // A mode the device doesn't list, such as torch on a camera without a flash, is
                // ignored.
                if (params.supportedFlashModes?.contains(wanted) != true) return
                params.flashMode = wanted
                c.parameters = params
            }
        }
    }

    private fun preview(surface: SurfaceTexture) {
        try {
            camera?.setPreviewTexture(surface)
            camera?.startPreview()
        } catch (e: IOException) {
            Log.e("CameraView", "preview failed", e)
        }
    }

    private fun release() {
        cameraControl = null
        camera?.run {
            stopPreview()
            release()
        }
        camera = null
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (camera != null) preview(surface) else if (started) open()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        release()
        // Returning true tells TextureView that it may release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
