/*
 * Draws a dimmed mask over the whole view, with a clear hole over one highlight area and an orange
 * arrow, and consumes every touch so nothing underneath receives it. setGuide stores the hole
 * shape, the arrow end points and the click options, then invalidates the view; onDraw and
 * onTouchEvent read that shared state. When a finger lifts inside the hole, the click action runs
 * in one of two ways. It runs at once, or it runs only after the clickable view under the screen
 * point inside target has performed its own click.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.min

class NewUserGuideOverlayView(context: Context) : FrameLayout(context) {
    /**
     * Root that performTargetClick searches for the view under a tap; while it is null, no target
     * click can succeed.
     */
    private var target: View? = null
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#8C000000")
    }
    /**
     * CLEAR mode erases the mask pixels under the shape, which leaves a transparent hole.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF7B2E")
        strokeWidth = dpToPx(2.5f)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private var highlightRect = RectF()
    private var circle = false
    private var requireTargetClick = false
    private var clickInsideTarget = true
    private var onClickAction: (() -> Unit)? = null

    // 箭头坐标
    private var startX = 0f
    private var startY = 0f
    private var endX = 0f
    private var endY = 0f
    private var arrowUp = true

    init {
        setWillNotDraw(false)
        // A software layer gives this view its own offscreen buffer, so the CLEAR paint erases
        // only the mask drawn in the same pass.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        isClickable = true
    }

    /**
     * Cuts the hole over highlight (view-local), draws the arrow from start to end, pointing up
     * when arrowUp, and sets what a click inside the hole does: with requireTargetClick the click
     * first goes to the view under it in target, and onClick follows only when clickInsideTarget.
     */
    fun setGuide(target: View, highlight: RectF, circle: Boolean,
                 start: PointF, end: PointF, arrowUp: Boolean,
                 requireTargetClick: Boolean, clickInsideTarget: Boolean, onClick: () -> Unit) {
        this.target = target
        // Copied so that later changes to the caller's RectF do not move the hole or its hit area.
        highlightRect = RectF(highlight)
        this.circle = circle
        startX = start.x; startY = start.y; endX = end.x; endY = end.y
        this.arrowUp = arrowUp
        this.requireTargetClick = requireTargetClick
        this.clickInsideTarget = clickInsideTarget
        onClickAction = onClick
        invalidate()
    }

    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    private fun dpToPxInt(dp: Int): Int {
        // Rounds to the nearest pixel: 16 dp at density 1.33 is 21.28, plus 0.5 is 21.78, which
        // truncates to 21.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制遮罩
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)

        // An empty highlight (the default) draws only the mask, with no hole and no arrow.
        if (!highlightRect.isEmpty) {
            // 挖孔
            if (circle) {
                canvas.drawOval(highlightRect, clearPaint)
            } else {
                canvas.drawRoundRect(highlightRect, dpToPxInt(16).toFloat(), dpToPxInt(16).toFloat(), clearPaint)
            }

            // 绘制箭头
            drawArrow(canvas)
        }
    }

    private fun drawArrow(canvas: Canvas) {
        // 绘制箭头线条
        canvas.drawLine(startX, startY, endX, endY, arrowPaint)

        // 计算并绘制箭头头部
        val arrowLength = dpToPx(8f)

        // The arrow head is two 8 dp strokes from the end point. With arrowUp they rise toward
        // smaller y, so the tip points up. For example, a tip at (100,200) at density 2 gives
        // strokes to (84,184) and (116,184).
        if (arrowUp) {
            canvas.drawLine(endX, endY, endX - arrowLength, endY - arrowLength, arrowPaint)
            canvas.drawLine(endX, endY, endX + arrowLength, endY - arrowLength, arrowPaint)
        } else {
            canvas.drawLine(endX, endY, endX - arrowLength, endY + arrowLength, arrowPaint)
            canvas.drawLine(endX, endY, endX + arrowLength, endY + arrowLength, arrowPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Only ACTION_UP counts. The hole test uses view-local x and y, while the target
            // search uses raw screen coordinates to match getLocationOnScreen.
            if (isInsideHighlight(event.x, event.y)) {
                if (requireTargetClick) {
                    val targetClicked = performTargetClick(event.rawX, event.rawY)
                    if (targetClicked && clickInsideTarget) {
                        onClickAction?.invoke()
                    }
                } else {
                    onClickAction?.invoke()
                }
            }
        }
        // 始终拦截触摸事件，防止穿透
        return true
    }

    /**
     * Searches depth first, checking the topmost child first. It returns the deepest visible
     * clickable view whose screen bounds contain the point, or this view if it is clickable and no
     * child qualifies. A view that is not visible hides its whole subtree.
     */
    private fun findTouchedView(view: View, x: Int, y: Int): View? {
        if (view.visibility != VISIBLE || !isPointInView(view, x, y)) {
            return null
        }

        if (view is ViewGroup) {
            // 从后往前遍历子View（后添加的View在上层）
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                val touchedChild = findTouchedView(child, x, y)
                if (touchedChild != null) {
                    return touchedChild
                }
            }
        }

        // 检查当前View是否可点击
        return if (view.isClickable || view.hasOnClickListeners()) view else null
    }

    private fun isPointInView(view: View, x: Int, y: Int): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val viewX = location[0]
        val viewY = location[1]

        // Both edges are inclusive, so a point exactly on the right or bottom border is inside the
        // view.
        return x >= viewX && x <= viewX + view.width &&
                y >= viewY && y <= viewY + view.height
    }

    private fun performTargetClick(x: Float, y: Float): Boolean {
        val view = target ?: return false
        val touchedView = findTouchedView(view, x.toInt(), y.toInt())

        // Returns false when no clickable view is found or when performClick reports no handled
        // click.
        return touchedView?.performClick() == true
    }

    private fun isInsideHighlight(x: Float, y: Float): Boolean {
        return if (circle) {
            val centerX = highlightRect.centerX()
            val centerY = highlightRect.centerY()
            // The radius comes from the shorter side, so an oval's hit area is its inscribed
            // circle: a 200×100 rect gives radius 50 around its center.
            val radius = min(highlightRect.width(), highlightRect.height()) / 2f
            val dx = x - centerX
            val dy = y - centerY
            (dx * dx + dy * dy) <= radius * radius
        } else {
            highlightRect.contains(x, y)
        }
    }
}
