/*
 * Shows an image file decoded to a bitmap, fitted and centred in the view, and draws an adjustable
 * crop frame over it whose corners come from a Box's normalized coordinates. setImagePath fills
 * image and imageRect, and setBox stores the box. updateCropRect maps the box into cropRect in
 * view pixels, and onSizeChanged repeats both steps, so a box set before layout appears once the
 * view has a size. Touch events move or resize cropRect from a snapshot taken at the press, and
 * getResultBitmap and getResultBox turn cropRect back into fractions of imageRect.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.LeftBottom
import com.garvivex.learneasy.entity.LeftTop
import com.garvivex.learneasy.entity.RightBottom
import com.garvivex.learneasy.entity.RightTop
import kotlin.math.max
import kotlin.math.min

/**
 * AI复查裁剪视图：在题目原图上展示并调整"裁剪框"（对应 Box 坐标）。
 * 支持拖拽移动、四角点拖拽调整大小。
 */
class AiReviewCropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private val density: Float = resources.displayMetrics.density
    /**
     * Gap kept on each side of the view when the image is fitted.
     */
    private val padding: Float = 10f * density
    /**
     * Smallest width and height a corner drag may leave, the size of each corner hit zone, and the
     * size below which clampCropRect does nothing.
     */
    private val minCropSize: Float = 30f * density
    /** 触控区域扩展范围 */
    private val touchMargin: Float = 30f * density
    /** L形角标显示长度 */
    private val cornerLength: Float = 20f * density
    /** 裁剪框圆角 */
    private val cornerRadius: Float = 5f * density
    /** 描边宽度 */
    private val strokeWidth: Float = 3f * density

    /**
     * Owned by the view: it is recycled when a new path is set or the view is detached.
     */
    private var image: Bitmap? = null

    /**
     * Screen area the bitmap is drawn into. It is empty when there is no image or no size, and
     * every normalized value is measured against it.
     */
    private val imageRect = RectF()
    private val cropRect = RectF()
    /**
     * Press position. Move deltas are taken from here, not from the previous event, and are
     * applied to dragStartRect, so small per-event errors never add up.
     */
    private var downX = 0f
    private var downY = 0f
    private val dragStartRect = RectF()
    /**
     * Reused by onDraw and drawCornerHandles to avoid building a path each frame.
     * drawCornerHandles resets it, so the shade must be drawn first.
     */
    private val maskPath = Path()

    private enum class DragMode { NONE, LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM, MOVE }
    private var dragMode = DragMode.NONE

    private var box: Box? = null

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val shadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x59, 0, 0, 0) }
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(0x2E, 0xFF, 0xFF, 0xFF)
        style = Paint.Style.FILL
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = this@AiReviewCropView.strokeWidth
    }

    /** 设置裁剪框（归一化坐标）并刷新视图 */
    fun setBox(box: Box) {
        this.box = box
        updateCropRect()
        invalidate()
    }

    /** 根据裁剪框归一化坐标计算裁剪框在屏幕上的位置 */
    private fun updateCropRect() {
        val b = box
        // With no box, or before layout has produced imageRect, the frame is hidden. onSizeChanged
        // calls this again later.
        if (b == null || imageRect.isEmpty) {
            cropRect.setEmpty()
            return
        }
        // Example: with imageRect (10,100)-(410,400) and leftTop (0.25, 0.5), left = 10 + 0.25·400
        // = 110 and top = 100 + 0.5·300 = 250.
        cropRect.set(
            imageRect.left + b.leftTop.x * imageRect.width(),
            imageRect.top + b.leftTop.y * imageRect.height(),
            imageRect.left + b.rightBottom.x * imageRect.width(),
            imageRect.top + b.rightBottom.y * imageRect.height(),
        )
        clampCropRect()
    }

    /** 裁剪框不小于最小尺寸时，将其平移回图片范围内 */
    private fun clampCropRect() {
        // A frame smaller than minCropSize in either direction is left where it is, even if it
        // lies partly outside the image.
        if (cropRect.width() < minCropSize || cropRect.height() < minCropSize) return
        var ox = 0f
        var oy = 0f
        // Only one side per axis is corrected. For example, a left edge at 0 with imageRect.left
        // at 10 shifts the frame right by 10. If the frame is wider than the image, only the left
        // edge is aligned.
        when {
            cropRect.left < imageRect.left -> ox = imageRect.left - cropRect.left
            cropRect.right > imageRect.right -> ox = imageRect.right - cropRect.right
        }
        when {
            cropRect.top < imageRect.top -> oy = imageRect.top - cropRect.top
            cropRect.bottom > imageRect.bottom -> oy = imageRect.bottom - cropRect.bottom
        }
        cropRect.offset(ox, oy)
    }

    /** 清屏：清空裁剪框并刷新视图 */
    fun clearCrop() {
        box = null
        cropRect.setEmpty()
        invalidate()
    }

    /** 设置图片路径，解码为 Bitmap 并更新显示 */
    fun setImagePath(path: String) {
        image?.recycle()
        image = decodeSampledBitmap(path)
        // imageRect must be computed first, because updateCropRect maps the box through it.
        computeImageRect()
        updateCropRect()
        invalidate()
    }

    /** 按采样率解码图片文件，防止大图 OOM */
    private fun decodeSampledBitmap(path: String): Bitmap? {
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, opts)
        var sample = 1
        val longSide = max(opts.outWidth, opts.outHeight)
        val target = 4096
        // Doubles the sample size until the long side fits in 4096. For 10000 px, 10000/2 = 5000
        // is still too large, and 10000/4 = 2500 fits, so sample = 4.
        while (longSide / sample > target) sample *= 2
        val real = BitmapFactory.Options().apply {
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return BitmapFactory.decodeFile(path, real)
    }

    /** 计算图片在视图内居中适配的显示区域 */
    private fun computeImageRect() {
        val bmp = image
        if (bmp == null) {
            imageRect.setEmpty()
            return
        }
        val w = width
        val h = height
        if (w <= 0 || h <= 0 || bmp.width <= 0 || bmp.height <= 0) {
            imageRect.setEmpty()
            return
        }
        // The image is first fitted to the width. If that makes it too tall, it is fitted to the
        // height. Example: a 420×500 view with padding 10 and a 1000×750 bitmap gives 400×300,
        // centred at (10,100)-(410,400).
        val maxWidth = w - padding * 2
        val maxHeight = h - padding * 2
        var displayWidth = maxWidth
        var displayHeight = displayWidth * bmp.height / bmp.width
        if (displayHeight > maxHeight) {
            displayHeight = maxHeight
            displayWidth = displayHeight * bmp.width / bmp.height
        }
        imageRect.set(
            (w - displayWidth) / 2f,
            (h - displayHeight) / 2f,
            (w + displayWidth) / 2f,
            (h + displayHeight) / 2f,
        )
    }

    /**
     * Layout changes move the image, so the crop frame is mapped again from the stored box, not
     * kept in old pixels.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        computeImageRect()
        updateCropRect()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detaching, onDraw draws nothing until setImagePath is called again.
        image?.recycle()
        image = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = image ?: return
        if (imageRect.isEmpty) return
        canvas.drawBitmap(bmp, null, imageRect, bitmapPaint)
        if (cropRect.isEmpty) return

        // Outer rectangle plus the crop rectangle with EVEN_ODD fill shades only the image area
        // outside the frame.
        maskPath.reset()
        maskPath.addRect(imageRect, Path.Direction.CW)
        maskPath.addRoundRect(cropRect, density * 2f, density * 2f, Path.Direction.CCW)
        maskPath.fillType = Path.FillType.EVEN_ODD
        canvas.drawPath(maskPath, shadePaint)
        canvas.drawRoundRect(cropRect, cornerRadius, cornerRadius, highlightPaint)
        drawCornerHandles(canvas)
    }

    /** 绘制四角L形角标 */
    private fun drawCornerHandles(canvas: Canvas) {
        // Moving in by half the stroke keeps the marks inside the frame edge instead of centred on
        // it.
        val inset = strokeWidth / 2f
        val left = cropRect.left + inset
        val top = cropRect.top + inset
        val right = cropRect.right - inset
        val bottom = cropRect.bottom - inset
        val centerX = cropRect.centerX()
        // Mark length is capped at a third of the shorter side so marks do not meet on a small
        // frame. A 45 px side gives 15 px if cornerLength is longer.
        val notchLength = min(cornerLength, min(cropRect.width(), cropRect.height()) / 3f)

        maskPath.reset()
        // 左上角
        maskPath.moveTo(left, top + notchLength)
        maskPath.lineTo(left, top)
        maskPath.lineTo(left + notchLength, top)
        // 右上角
        maskPath.moveTo(right - notchLength, top)
        maskPath.lineTo(right, top)
        maskPath.lineTo(right, top + notchLength)
        // 左下角
        maskPath.moveTo(left + notchLength, bottom)
        maskPath.lineTo(left, bottom)
        maskPath.lineTo(left, bottom - notchLength)
        // 右下角
        maskPath.moveTo(right, bottom - notchLength)
        maskPath.lineTo(right, bottom)
        maskPath.lineTo(right - notchLength, bottom)
        // 顶部中间短横线
        maskPath.moveTo(centerX - notchLength / 2f, top)
        maskPath.lineTo(centerX + notchLength / 2f, top)
        // 底部中间短横线
        maskPath.moveTo(centerX - notchLength / 2f, bottom)
        maskPath.lineTo(centerX + notchLength / 2f, bottom)

        canvas.drawPath(maskPath, handlePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (cropRect.isEmpty || imageRect.isEmpty) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking over the drag once it starts.
                parent?.requestDisallowInterceptTouchEvent(true)
                downX = event.x
                downY = event.y
                dragStartRect.set(cropRect)
                dragMode = getDragModeAt(event.x, event.y)
                // Returning false for a press outside the frame leaves the gesture to other views,
                // so later events of that gesture do not reach this one.
                return dragMode != DragMode.NONE
            }
            MotionEvent.ACTION_MOVE -> {
                // Delta is measured from the press and applied to dragStartRect in moveCropRect.
                moveCropRect(event.x - downX, event.y - downY)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                dragMode = DragMode.NONE
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /** 根据按下位置判断拖拽模式：四角为缩放，框内为移动 */
    private fun getDragModeAt(x: Float, y: Float): DragMode {
        // Hit area grows by touchMargin around the frame but never beyond the image.
        val expandRect = RectF(
            max(imageRect.left, cropRect.left - touchMargin),
            max(imageRect.top, cropRect.top - touchMargin),
            min(imageRect.right, cropRect.right + touchMargin),
            min(imageRect.bottom, cropRect.bottom + touchMargin),
        )
        if (!expandRect.contains(x, y)) return DragMode.NONE
        // Clamping maps a press in the margin onto the nearest frame point. Corner squares of side
        // minCropSize are tested before MOVE. Example: with a frame of (110,250)-(310,400), a
        // press at (100,240) becomes (110,250), which is LEFT_TOP. A press at (100,320) becomes
        // (110,320), which is MOVE.
        val clampedX = x.coerceIn(cropRect.left, cropRect.right)
        val clampedY = y.coerceIn(cropRect.top, cropRect.bottom)
        return when {
            clampedX < cropRect.left + minCropSize && clampedY < cropRect.top + minCropSize -> DragMode.LEFT_TOP
            clampedX > cropRect.right - minCropSize && clampedY < cropRect.top + minCropSize -> DragMode.RIGHT_TOP
            clampedX > cropRect.right - minCropSize && clampedY > cropRect.bottom - minCropSize -> DragMode.RIGHT_BOTTOM
            clampedX < cropRect.left + minCropSize && clampedY > cropRect.bottom - minCropSize -> DragMode.LEFT_BOTTOM
            clampedX in cropRect.left..cropRect.right && clampedY in cropRect.top..cropRect.bottom -> DragMode.MOVE
            else -> DragMode.NONE
        }
    }

    /** 根据拖拽增量调整裁剪框位置或大小 */
    private fun moveCropRect(dx: Float, dy: Float) {
        when (dragMode) {
            // A corner drag moves only its two edges and keeps the opposite edges from the
            // snapshot. Each moving edge stays minCropSize from its fixed edge, then inside the
            // image. Example: left 110, right 310 and dx = +250 gives 360, which is capped at 280.
            DragMode.LEFT_TOP -> cropRect.set(
                (dragStartRect.left + dx).coerceAtMost(dragStartRect.right - minCropSize).coerceAtLeast(imageRect.left),
                (dragStartRect.top + dy).coerceAtMost(dragStartRect.bottom - minCropSize).coerceAtLeast(imageRect.top),
                dragStartRect.right, dragStartRect.bottom,
            )
            DragMode.RIGHT_TOP -> cropRect.set(
                dragStartRect.left,
                (dragStartRect.top + dy).coerceAtMost(dragStartRect.bottom - minCropSize).coerceAtLeast(imageRect.top),
                (dragStartRect.right + dx).coerceAtLeast(dragStartRect.left + minCropSize).coerceAtMost(imageRect.right),
                dragStartRect.bottom,
            )
            DragMode.RIGHT_BOTTOM -> cropRect.set(
                dragStartRect.left, dragStartRect.top,
                (dragStartRect.right + dx).coerceAtLeast(dragStartRect.left + minCropSize).coerceAtMost(imageRect.right),
                (dragStartRect.bottom + dy).coerceAtLeast(dragStartRect.top + minCropSize).coerceAtMost(imageRect.bottom),
            )
            DragMode.LEFT_BOTTOM -> cropRect.set(
                (dragStartRect.left + dx).coerceAtMost(dragStartRect.right - minCropSize).coerceAtLeast(imageRect.left),
                dragStartRect.top, dragStartRect.right,
                (dragStartRect.bottom + dy).coerceAtLeast(dragStartRect.top + minCropSize).coerceAtMost(imageRect.bottom),
            )
            DragMode.MOVE -> {
                // Allowed offsets keep the whole snapshot inside the image. For example, a start
                // left of 110 over imageRect.left of 10 allows dx down to -100.
                val dxMin = imageRect.left - dragStartRect.left
                val dxMax = imageRect.right - dragStartRect.right
                val dyMin = imageRect.top - dragStartRect.top
                val dyMax = imageRect.bottom - dragStartRect.bottom
                cropRect.set(dragStartRect)
                cropRect.offset(dx.coerceIn(dxMin, dxMax), dy.coerceIn(dyMin, dyMax))
            }
            DragMode.NONE -> return
        }
        // After any drag the frame is pushed back inside the image if it is at least minCropSize
        // in both directions.
        clampCropRect()
    }

    /** 按当前裁剪框在图片中的相对位置裁剪出结果Bitmap */
    fun getResultBitmap(): Bitmap? {
        val bmp = image ?: return null
        if (imageRect.isEmpty || cropRect.isEmpty) return null
        // Fractions of the displayed image are used, so the result matches the decoded bitmap even
        // when it was sampled down.
        val fractionX1 = ((cropRect.left - imageRect.left) / imageRect.width()).coerceIn(0f, 1f)
        val fractionY1 = ((cropRect.top - imageRect.top) / imageRect.height()).coerceIn(0f, 1f)
        val fractionX2 = ((cropRect.right - imageRect.left) / imageRect.width()).coerceIn(0f, 1f)
        val fractionY2 = ((cropRect.bottom - imageRect.top) / imageRect.height()).coerceIn(0f, 1f)
        // End pixels are kept at least one past the start pixels, so width and height are never
        // zero. Example: 0.25 to 0.75 on a 1000-wide bitmap gives x = 250 and a width of 500.
        val pixelX1 = (fractionX1 * bmp.width).toInt().coerceIn(0, bmp.width - 1)
        val pixelY1 = (fractionY1 * bmp.height).toInt().coerceIn(0, bmp.height - 1)
        val pixelX2 = (fractionX2 * bmp.width).toInt().coerceIn(pixelX1 + 1, bmp.width)
        val pixelY2 = (fractionY2 * bmp.height).toInt().coerceIn(pixelY1 + 1, bmp.height)
        return Bitmap.createBitmap(bmp, pixelX1, pixelY1, pixelX2 - pixelX1, pixelY2 - pixelY1)
    }

    /** 返回当前裁剪框的归一化Box坐标 */
    fun getResultBox(): Box? {
        // Needs a box from setBox. Ids and flags are copied from it, and all four corners are
        // rebuilt from cropRect, so they always form an axis-aligned rectangle.
        val b = box ?: return null
        if (imageRect.isEmpty || cropRect.isEmpty) return null
        val x1 = ((cropRect.left - imageRect.left) / imageRect.width()).coerceIn(0f, 1f)
        val y1 = ((cropRect.top - imageRect.top) / imageRect.height()).coerceIn(0f, 1f)
        val x2 = ((cropRect.right - imageRect.left) / imageRect.width()).coerceIn(0f, 1f)
        val y2 = ((cropRect.bottom - imageRect.top) / imageRect.height()).coerceIn(0f, 1f)
        return Box(
            b.subTaskId, b.cuotiNo,
            LeftBottom(x1, y2), LeftTop(x1, y1),
            RightBottom(x2, y2), RightTop(x2, y1),
            b.combineSuggest, b.boxId, b.isSelect,
        )
    }
}
