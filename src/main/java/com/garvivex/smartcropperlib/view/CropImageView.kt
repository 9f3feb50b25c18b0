/*
 * Shows a bitmap under a four-corner quad that the user can edit, and turns that quad into a
 * perspective crop. The quad is kept in cropPoints as bitmap pixel coordinates. Each draw and each
 * touch-down maps it to view coordinates through drawMatrix, and a drag maps the finger back
 * through inverse, so the stored points never depend on view size or padding. setImageBitmap
 * resets the quad to the whole image, setImageToCrop then swaps in SmartCropper.scan's result, and
 * crop hands copies of the points to SmartCropper.crop.
 */
package com.garvivex.smartcropperlib.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.garvivex.smartcropperlib.R
import com.garvivex.smartcropperlib.SmartCropper
import kotlin.math.hypot

/**
 * Shows a bitmap with a four-point crop quad over it; the user drags the corners, [crop] returns
 * the quad's perspective crop. setImageToCrop places the quad on the detected document
 * (civAutoScanEnable), setFullImgCrop on the whole image.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null

    /** Left-top, right-top, right-bottom, left-bottom, in bitmap pixels. */
    private var cropPoints: Array<Point>? = null
    /**
     * Index into cropPoints of the corner being dragged, or -1 between gestures; ACTION_DOWN sets
     * it and ACTION_UP or ACTION_CANCEL clears it.
     */
    private var dragIndex = -1

    private val autoScan: Boolean
    private val pointRadius: Float
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val pointFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val maskPaint = Paint()
    private val drawMatrix = Matrix()
    private val inverse = Matrix()

    init {
        scaleType = ScaleType.FIT_CENTER
        val density = resources.displayMetrics.density
        // Corner circle radius in pixels: at density 2 it is 20 px, and a touch within three radii
        // (60 px) of a corner grabs it.
        pointRadius = 10 * density
        val a = context.obtainStyledAttributes(attrs, R.styleable.CropImageView)
        autoScan = a.getBoolean(R.styleable.CropImageView_civAutoScanEnable, true)
        linePaint.color = a.getColor(R.styleable.CropImageView_civLineColor, Color.CYAN)
        linePaint.strokeWidth = a.getDimension(R.styleable.CropImageView_civLineWidth, density)
        pointPaint.color = a.getColor(R.styleable.CropImageView_civPointColor, Color.CYAN)
        pointPaint.strokeWidth = a.getDimension(R.styleable.CropImageView_civPointWidth, density)
        pointFillPaint.color = a.getColor(R.styleable.CropImageView_civPointFillColor, Color.WHITE)
        pointFillPaint.alpha = a.getInt(R.styleable.CropImageView_civPointFillAlpha, 175)
        maskPaint.color = Color.BLACK
        maskPaint.alpha = a.getInt(R.styleable.CropImageView_civMaskAlpha, 86)
        a.recycle()
    }

    /** Shows [bmp] with the quad on the document found in it. */
    fun setImageToCrop(bmp: Bitmap?) {
        setImageBitmap(bmp)
        // setImageBitmap has already put the quad on the whole image; the scan replaces it only
        // when auto-scan is on.
        if (bmp != null && autoScan) setCropPoints(SmartCropper.scan(bmp))
    }

    /** Shows [bm] with the quad on the whole image. */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        bitmap = bm
        // Each new bitmap starts with the whole-image quad, so points from a previous bitmap are
        // never applied to a new one.
        cropPoints = bm?.let { SmartCropper.fullImagePoints(it) }
    }

    fun setFullImgCrop() {
        bitmap?.let { setCropPoints(SmartCropper.fullImagePoints(it)) }
    }

    private fun setCropPoints(points: Array<Point>) {
        cropPoints = points
        invalidate()
    }

    /** The perspective crop of the current quad. */
    fun crop(): Bitmap {
        val bm = checkNotNull(bitmap) { "no image to crop" }
        // The points are copied because dragging changes the Point objects in place.
        return SmartCropper.crop(bm, checkNotNull(cropPoints).map { Point(it) }.toTypedArray())
    }

    /** Bitmap to view coordinates: the image matrix after the padding. */
    private fun updateMatrix() {
        drawMatrix.set(imageMatrix)
        // The image matrix leaves out the padding, so the padding offset is added after it;
        // inverse is refreshed in the same step, and the ACTION_MOVE events that follow a
        // touch-down use it.
        drawMatrix.postTranslate(paddingLeft.toFloat(), paddingTop.toFloat())
        drawMatrix.invert(inverse)
    }

    private fun viewPoints(): FloatArray? {
        val points = cropPoints ?: return null
        val xy = FloatArray(8)
        points.forEachIndexed { i, p -> xy[2 * i] = p.x.toFloat(); xy[2 * i + 1] = p.y.toFloat() }
        updateMatrix()
        drawMatrix.mapPoints(xy)
        return xy
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bm = bitmap ?: return
        val xy = viewPoints() ?: return
        val quad = Path().apply {
            moveTo(xy[0], xy[1])
            for (i in 1..3) lineTo(xy[2 * i], xy[2 * i + 1])
            close()
        }
        // The image outside the quad is dimmed.
        val image = floatArrayOf(0f, 0f, bm.width.toFloat(), bm.height.toFloat())
        drawMatrix.mapPoints(image)
        val mask = Path().apply {
            addRect(image[0], image[1], image[2], image[3], Path.Direction.CW)
            addPath(quad)
            // With even-odd filling, the area inside both the image rectangle and the quad stays
            // unfilled, so only the image around the quad is dimmed.
            fillType = Path.FillType.EVEN_ODD
        }
        canvas.drawPath(mask, maskPaint)
        canvas.drawPath(quad, linePaint)
        for (i in 0..3) {
            canvas.drawCircle(xy[2 * i], xy[2 * i + 1], pointRadius, pointFillPaint)
            canvas.drawCircle(xy[2 * i], xy[2 * i + 1], pointRadius, pointPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bm = bitmap ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val xy = viewPoints() ?: return false
                // Of the corners within three radii of the touch, the nearest wins; when none is
                // that close, dragIndex is -1.
                dragIndex = (0..3).filter {
                    hypot(xy[2 * it] - event.x, xy[2 * it + 1] - event.y) <= pointRadius * 3
                }.minByOrNull { hypot(xy[2 * it] - event.x, xy[2 * it + 1] - event.y) } ?: -1
                // Returning false when no corner is hit declines the gesture, so this view gets
                // none of its later events.
                return dragIndex >= 0
            }
            MotionEvent.ACTION_MOVE -> if (dragIndex >= 0) {
                val p = floatArrayOf(event.x, event.y)
                // The finger is mapped back into bitmap pixels, then clamped to 0..width and
                // 0..height, the same bounds fullImagePoints uses for the corners.
                inverse.mapPoints(p)
                cropPoints?.get(dragIndex)?.set(
                    p[0].toInt().coerceIn(0, bm.width),
                    p[1].toInt().coerceIn(0, bm.height)
                )
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragIndex >= 0) {
                dragIndex = -1
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
