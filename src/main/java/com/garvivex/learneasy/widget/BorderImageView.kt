/*
 * Draws a filled, outlined quadrilateral over the image from one of two point sets. Normalized
 * display points set through setDisplayedNormalizedPoints take priority in onDraw and go through
 * drawBorder. Otherwise points from setPoints, divided by 224, are drawn with x and y swapped and
 * x mirrored. The ratio from setTargetAspectRatio picks the centered area the shape is scaled
 * into, and 0 means the whole view. The setters do not invalidate, so callers trigger the redraw,
 * while clear drops both sets and redraws.
 */
package com.garvivex.learneasy.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import com.garvivex.learneasy.R

class BorderImageView : ImageView {
    /**
     * Holds 8 values in 0..1 after setPoints; each even index is drawn as the y and the next odd
     * index as a mirrored x.
     */
    var mPoints: FloatArray? = null

    private val fillPaint: Paint = Paint()
    val strokePaint: Paint = Paint()

    /**
     * Exposes the fill paint so callers can restyle the fill without reaching the private field.
     */
    val paint: Paint
        get() = fillPaint

    /**
     * Shared by both drawing routes and by clear; it is reset before each rebuild.
     */
    val path: Path = Path()

    // 显示坐标（归一化坐标，0..1）
    private var displayedPoints: FloatArray? = null

    // 原始图尺寸与期望的目标长宽比（w/h）
    var mFrameWidth = 0
    var mFrameHeight = 0
    /**
     * A value of 0 or below makes both drawing routes use the full view.
     */
    private var aspectRatio // target width / target height
            = 0f

    constructor(context: Context) : super(context) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints()
    }

    /**
     * Needs at least 8 values in normalized; it returns early before the view has a size.
     */
    fun drawBorder(canvas: Canvas, normalized: FloatArray) {
        val vw = width
        val vh = height
        if (vw <= 0 || vh <= 0) return
        // 先按 CENTER_INSIDE 的等比缩放，计算图像实际显示的区域
        var targetWidth = vw.toFloat()
        var targetHeight = vh.toFloat()
        val ratio = aspectRatio
        if (ratio > 0) {
            val viewRatio = vw.toFloat() / vh.toFloat()
            // For a 1000x500 view with ratio 1, viewRatio 2 is larger, so the area is 500x500 at
            // offset (250, 0), and point (0.5, 0.5) lands at (500, 250).
            if (viewRatio > ratio) {
                // 受控于高度
                targetWidth = targetHeight * ratio
            } else {
                // 受控于宽度
                targetHeight = targetWidth / ratio
            }
        }
        val offsetX = (vw - targetWidth) / 2f
        val offsetY = (vh - targetHeight) / 2f

        path.reset()
        path.moveTo(offsetX + normalized[0] * targetWidth, offsetY + normalized[1] * targetHeight)
        path.lineTo(offsetX + normalized[2] * targetWidth, offsetY + normalized[3] * targetHeight)
        path.lineTo(offsetX + normalized[4] * targetWidth, offsetY + normalized[5] * targetHeight)
        path.lineTo(offsetX + normalized[6] * targetWidth, offsetY + normalized[7] * targetHeight)
        path.close()

        // The fill is drawn first so the 5px outline sits on top of it.
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
    }

    fun initPaints() {
        fillPaint.setAntiAlias(true)
        fillPaint.setDither(true)
        fillPaint.setStyle(Paint.Style.FILL)
        fillPaint.setColor(resources.getColor(R.color.border_blue))

        strokePaint.setAntiAlias(true)
        strokePaint.setDither(true)
        strokePaint.setStyle(Paint.Style.STROKE)
        strokePaint.setStrokeWidth(5f)
        strokePaint.setColor(resources.getColor(R.color.btn_blue_text))
    }

    fun clear() {
        path.reset()
        mPoints = null
        displayedPoints = null
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Each return path restores the canvas, so save and restore stay paired.
        canvas.save()
        // 优先使用显示归一化坐标
        if (displayedPoints != null) {
            drawBorder(canvas, displayedPoints!!)
            canvas.restore()
            return
        }

        // 未设置显示坐标时，按原始点和目标长宽比绘制（点的 x/y 互换，x 方向翻转）
        if (mPoints != null) {
            val canvasRatio = width * 1.0f / height
            path.reset()

            // 根据是否等比缩放（CENTER_INSIDE）来计算偏移与缩放
            if (aspectRatio <= 0f || Math.abs(canvasRatio - aspectRatio) < 0.01f) {
                path.moveTo((1 - mPoints!![1]) * width, mPoints!![0] * height)
                path.lineTo((1 - mPoints!![3]) * width, mPoints!![2] * height)
                path.lineTo((1 - mPoints!![5]) * width, mPoints!![4] * height)
                path.lineTo((1 - mPoints!![7]) * width, mPoints!![6] * height)
            } else if (canvasRatio > aspectRatio) {
                val newW = height * aspectRatio
                val newPadding = (width - newW) / 2
                path.moveTo(newPadding + (1 - mPoints!![1]) * newW, mPoints!![0] * height)
                path.lineTo(newPadding + (1 - mPoints!![3]) * newW, mPoints!![2] * height)
                path.lineTo(newPadding + (1 - mPoints!![5]) * newW, mPoints!![4] * height)
                path.lineTo(newPadding + (1 - mPoints!![7]) * newW, mPoints!![6] * height)
            } else {
                val newH = width / aspectRatio
                val newPadding = (height - newH) / 2
                path.moveTo((1 - mPoints!![1]) * width, newPadding + mPoints!![0] * newH)
                path.lineTo((1 - mPoints!![3]) * width, newPadding + mPoints!![2] * newH)
                path.lineTo((1 - mPoints!![5]) * width, newPadding + mPoints!![4] * newH)
                path.lineTo((1 - mPoints!![7]) * width, newPadding + mPoints!![6] * newH)
            }
            path.close()

            canvas.drawPath(path, fillPaint)
            canvas.drawPath(path, strokePaint)
        }

        canvas.restore()
    }

    // 设置显示坐标（8 个归一化值，按长宽比 CENTER_INSIDE 绘制），其他长度视为清除
    fun setDisplayedNormalizedPoints(points: FloatArray?) {
        // The array is copied, so later changes by the caller do not affect drawing.
        displayedPoints =
            if (points != null && points.size == 8) points.copyOf() else null
    }

    // 原始点坐标按 224 归一化
    fun setPoints(origin_points: FloatArray, frameWidth: Int, frameHeight: Int) {
        // Copying keeps the caller's array unchanged; it needs at least 8 entries, and 112 becomes
        // 0.5.
        mPoints = origin_points.copyOf()
        mPoints!![0] = mPoints!![0] / 224
        mPoints!![2] = mPoints!![2] / 224
        mPoints!![4] = mPoints!![4] / 224
        mPoints!![6] = mPoints!![6] / 224
        mPoints!![1] = mPoints!![1] / 224
        mPoints!![3] = mPoints!![3] / 224
        mPoints!![5] = mPoints!![5] / 224
        mPoints!![7] = mPoints!![7] / 224


        this.mFrameWidth = frameWidth
        this.mFrameHeight = frameHeight
    }

    fun setTargetAspectRatio(ratio: Float) {
        this.aspectRatio = ratio
    }
}
