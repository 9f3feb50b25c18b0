/*
 * Fits a source image into a square canvas at the largest uniform scale and centers it; the
 * inverse methods map canvas coordinates back to source pixels. Example: 400x200 into 224 gives
 * scale 0.56, offsetX 0, offsetY 56.
 */
package com.garvivex.learneasy.camera.page

class PageLetterboxTransform(
    val sourceWidth: Int,
    val sourceHeight: Int,
    val canvasSize: Int
) {
    val scale: Float =
        if (sourceWidth > 0 && sourceHeight > 0) {
            minOf(
                canvasSize.toFloat() / sourceWidth,
                canvasSize.toFloat() / sourceHeight
            )
        } else {
            1f
        }
    val offsetX: Float = (canvasSize - sourceWidth * scale) / 2f
    val offsetY: Float = (canvasSize - sourceHeight * scale) / 2f

    val contentRight: Float
        get() = offsetX + sourceWidth * scale

    val contentBottom: Float
        get() = offsetY + sourceHeight * scale

    fun inverseX(value: Float): Float = (value - offsetX) / scale

    fun inverseY(value: Float): Float = (value - offsetY) / scale
}
