/*
 * Camera preview contract exposing its View and display orientation, with a nested picture
 * callback that takes nullable bytes.
 */
package executor

import android.view.View

interface CameraPreview {
    fun getView(): View?

    interface PictureCallback {
        fun onPictureTaken(data: ByteArray?)
    }

    fun setDisplayOrientation(displayOrientation: Int)
}
