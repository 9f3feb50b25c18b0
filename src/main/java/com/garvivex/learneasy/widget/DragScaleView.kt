/*
 * A view that the user can drag to move, or resize by its edges and corners; it draws a grey box
 * with a black border and four corner handle images. The view is its own touch listener. On
 * ACTION_DOWN, onTouch records the current bounds and the raw pointer position, and detectDragMode
 * picks a mode. On each ACTION_MOVE, handleDrag turns the raw-pointer delta into new bounds
 * through the resize functions, or into a shift through moveView, and then lays the view out
 * again. Bounds are held inside the screen size read in initResources, with a handleSize overhang
 * allowed. onSizeChanged must run before onDraw, which needs the handle rects.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.garvivex.learneasy.R

class DragScaleView : View, View.OnTouchListener {
    /**
     * Movement limits read from the display metrics in initResources; the right and bottom bounds
     * may pass them by handleSize.
     */
    var screenWidth = 0
    var screenHeight = 0

    /**
     * Raw screen coordinates of the previous touch event; each move applies only the difference
     * since then, so they are refreshed after every ACTION_MOVE.
     */
    var lastX = 0
    var lastY = 0
    /**
     * Pending layout bounds in parent coordinates, taken from the view on ACTION_DOWN and changed
     * by the resize functions before handleDrag passes them to layout.
     */
    private var boundLeft = 0
    private var boundTop = 0
    private var boundRight = 0
    private var boundBottom = 0
    /**
     * Holds one of the DragMode constants, chosen on ACTION_DOWN and set back to NONE on
     * ACTION_UP.
     */
    private var dragMode = 0
    /**
     * Corner handle squares, each 2 * handleSize on a side; they stay null until onSizeChanged
     * builds them.
     */
    private var topLeftRect: Rect? = null
    private var topRightRect: Rect? = null
    private var bottomLeftRect: Rect? = null
    private var bottomRightRect: Rect? = null
    private var topLeftDrawable: Drawable? = null
    private var topRightDrawable: Drawable? = null
    private var bottomLeftDrawable: Drawable? = null
    private var bottomRightDrawable: Drawable? = null
    var borderPaint: Paint = Paint()
    var fillPaint: Paint = Paint()
    var numPaint: Paint = Paint()
    var circlePaint: Paint = Paint()
    /**
     * The view whose position the location getters read; onDraw sets it to this view if it is
     * still null, and onTouch sets it to the touched view.
     */
    private var targetView: View? = null

    /**
     * Half the side of each corner handle; also how far the view may overhang a screen limit and
     * how far the cut area is inset.
     */
    private val handleSize: Int = 15

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initListener()
        initResources()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initListener()
        initResources()
    }

    constructor(context: Context) : super(context) {
        initListener()
        initResources()
    }

    /**
     * Width inside the handles; for example, a 300 px wide view gives 300 - 30 = 270.
     */
    fun getCutWidth(): Int {
        return width - handleSize * 2
    }

    fun getCutHeight(): Int {
        return height - handleSize * 2
    }

    /**
     * Returns the top-left inner corner in parent coordinates, or null while targetView is unset;
     * for example, left 40 and top 60 give (55, 75).
     */
    fun getLeftTopLocation(): IntArray? {
        targetView?.run {
            var x = left + handleSize
            var y = top + handleSize

            Log.e("DragScaleView", "getLeftTopLocation: $x\n$y")
            return intArrayOf(x, y)
        }
        return null
    }

    fun getLeftBottomLocation(): IntArray? {
        targetView?.run {
            var x = left + handleSize
            var y = top + this@DragScaleView.height - handleSize
            return intArrayOf(x, y)
        }
        return null
    }

    fun getRightTopLocation(): IntArray? {
        targetView?.run {
            var x = left + this@DragScaleView.width - handleSize
            var y = top + handleSize

            Log.e("DragScaleView", "getLeftTopLocation: $x\n$y")
            return intArrayOf(x, y)
        }
        return null
    }

    fun getRightBottomLocation(): IntArray? {
        targetView?.run {
            var x = left + this@DragScaleView.width - handleSize
            var y = top + this@DragScaleView.height - handleSize
            return intArrayOf(x, y)
        }
        return null
    }

    /**
     * Registering itself means every touch on this view reaches onTouch.
     */
    private fun initListener() {
        setOnTouchListener(this)
    }

    private fun initResources() {
        val dm: DisplayMetrics = resources.displayMetrics
        screenHeight = dm.heightPixels - 50
        screenWidth = dm.widthPixels

        topLeftDrawable = ContextCompat.getDrawable(context, R.drawable.top_left_handle)
        topRightDrawable = ContextCompat.getDrawable(context, R.drawable.top_right_handle)
        bottomLeftDrawable = ContextCompat.getDrawable(context, R.drawable.bottom_left_handle)
        bottomRightDrawable = ContextCompat.getDrawable(context, R.drawable.bottom_right_handle)
        ContextCompat.getDrawable(context, R.drawable.sc_edge_circle)
    }

    /**
     * Moves the left bound by dx, clamps it at -handleSize, then keeps at least 100 px of inner
     * width. With boundRight 200, the left bound can go no higher than 200 - 30 - 100 = 70. The
     * size check runs last, so it wins over the screen clamp.
     */
    private fun resizeLeft(v: View, dx: Int) {
        boundLeft += dx
        if (boundLeft < -handleSize) {
            boundLeft = -handleSize
        }
        if (boundRight - boundLeft - handleSize * 2 < 100) {
            boundLeft = boundRight - handleSize * 2 - 100
        }
    }

    /**
     * Same rule as resizeLeft on the vertical axis: the top bound is clamped at -handleSize and
     * kept at least 100 px of inner height above boundBottom.
     */
    private fun resizeTop(v: View, dy: Int) {
        boundTop += dy
        if (boundTop < -handleSize) {
            boundTop = -handleSize
        }
        if (boundBottom - boundTop - handleSize * 2 < 100) {
            boundTop = boundBottom - handleSize * 2 - 100
        }
    }

    /**
     * Mirror of resizeLeft: the right bound may reach screenWidth + handleSize and is pushed back
     * out to keep 100 px of inner width.
     */
    private fun resizeRight(v: View, dx: Int) {
        boundRight += dx
        if (boundRight > screenWidth + handleSize) {
            boundRight = screenWidth + handleSize
        }
        if (boundRight - boundLeft - handleSize * 2 < 100) {
            boundRight = boundLeft + handleSize * 2 + 100
        }
    }

    /**
     * Mirror of resizeTop for the bottom bound, with screenHeight + handleSize as the limit.
     */
    private fun resizeBottom(v: View, dy: Int) {
        boundBottom += dy
        if (boundBottom > screenHeight + handleSize) {
            boundBottom = screenHeight + handleSize
        }
        if (boundBottom - boundTop - handleSize * 2 < 100) {
            boundBottom = boundTop + 100 + handleSize * 2
        }
    }

    /**
     * Shifts the view by dx and dy without changing its size. When an edge would pass a limit,
     * that edge is pinned and the opposite edge is worked out from the current width or height.
     * For example, left 0, width 200 and dx -30 give newLeft -30; this is clamped to -15, so
     * newRight becomes 185.
     */
    private fun moveView(v: View, dx: Int, dy: Int) {
        var newLeft = v.left + dx
        var newTop = v.top + dy
        var newRight: Int = v.right + dx
        var newBottom: Int = v.bottom + dy

        if (newLeft < -handleSize) {
            newLeft = -handleSize
            newRight = newLeft + v.width
        }
        if (newRight > screenWidth + handleSize) {
            newRight = screenWidth + handleSize
            newLeft = newRight - v.width
        }
        if (newTop < -handleSize) {
            newTop = -handleSize
            newBottom = newTop + v.height
        }
        if (newBottom > screenHeight + handleSize) {
            newBottom = screenHeight + handleSize
            newTop = newBottom - v.height
        }
        v.layout(newLeft, newTop, newRight, newBottom)
    }

    /**
     * Paint colours and styles are set again on every draw. The corner drawables take their bounds
     * from the rects made in onSizeChanged, and the !! calls fail if a draw comes first.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        fillPaint.color = resources.getColor(R.color.bg_grey)
        fillPaint.strokeWidth = 4f
        fillPaint.style = Paint.Style.FILL
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fillPaint)
        borderPaint.color = context.getColor(R.color.black)
        borderPaint.strokeWidth = 4f
        borderPaint.style = Paint.Style.STROKE
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), borderPaint)
        topLeftDrawable!!.bounds = topLeftRect!!
        topLeftDrawable!!.draw(canvas)
        topRightDrawable!!.bounds = topRightRect!!
        topRightDrawable!!.draw(canvas)
        bottomLeftDrawable!!.bounds = bottomLeftRect!!
        bottomLeftDrawable!!.draw(canvas)
        bottomRightDrawable!!.bounds = bottomRightRect!!
        bottomRightDrawable!!.draw(canvas)

        // Falls back to this view, so the location getters return values before any touch.
        if (null == targetView) {
            targetView = this
        }


    }

    /**
     * Rebuilds the four handle squares for the new size; for example, width 300 puts the top-right
     * handle between x 270 and 300.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        topLeftRect = Rect(0, 0, handleSize * 2, handleSize * 2)
        topRightRect = Rect(width - handleSize * 2, 0, width, handleSize * 2)
        bottomLeftRect = Rect(0, height - handleSize * 2, handleSize * 2, height)
        bottomRightRect = Rect(
            width - handleSize * 2,
            height - handleSize * 2, width, height
        )
        val circleRect = Rect(
            width / 2 - 20, height / 2 - 20,
            width / 2 + 20, height / 2 + 20
        )
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Bounds and the raw position are taken before handleDrag runs, so the first move measures
        // its delta from the press point. Returning true keeps the rest of the gesture coming
        // here.
        targetView = v
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN) {
            boundLeft = v.left
            boundRight = v.right
            boundTop = v.top
            boundBottom = v.bottom
            lastX = event.rawX.toInt()
            lastY = event.rawY.toInt()
            // Hit testing uses view-local x and y, while deltas use raw screen coordinates, which
            // do not shift when the view moves under the finger.
            dragMode = detectDragMode(v, event.x.toInt(), event.y.toInt())
        }
        handleDrag(v, event, action)
        // Redraws so the box and handles follow the new layout.
        invalidate()
        return true
    }

    fun handleDrag(v: View, event: MotionEvent, action: Int) {
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                val currentX = event.rawX.toInt()
                val currentY = event.rawY.toInt()
                val dx = currentX - lastX
                val dy = currentY - lastY
                when (dragMode) {
                    DragMode.LEFT_EDGE -> resizeLeft(v, dx)
                    DragMode.RIGHT_EDGE -> resizeRight(v, dx)
                    DragMode.TOP_EDGE -> resizeTop(v, dy)
                    DragMode.BOTTOM_EDGE -> resizeBottom(v, dy)
                    DragMode.TOP_LEFT_EDGE -> {
                        resizeLeft(v, dx)
                        resizeTop(v, dy)
                    }
                    DragMode.TOP_RIGHT_EDGE -> {
                        resizeRight(v, dx)
                        resizeTop(v, dy)
                    }
                    DragMode.BOTTOM_LEFT_EDGE -> {
                        resizeLeft(v, dx)
                        resizeBottom(v, dy)
                    }
                    DragMode.BOTTOM_RIGHT_EDGE -> {
                        resizeRight(v, dx)
                        resizeBottom(v, dy)
                    }
                    DragMode.MIDDLE -> moveView(v, dx, dy)
                    else -> {
                    }
                }
                // The resize modes change only the bound fields, so their layout is applied here;
                // moveView already calls layout itself.
                if (dragMode != DragMode.MIDDLE) v.layout(boundLeft, boundTop, boundRight, boundBottom)
                // Reads the current event again instead of reusing currentX and currentY; both
                // hold the same values.
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
            }
            MotionEvent.ACTION_UP -> dragMode = DragMode.NONE
            else -> {
            }
        }
    }

    /**
     * Sorts a touch at view-local (x, y) using a 50 px band along each edge. Corners are tested
     * before single edges, so a touch inside two bands picks the corner. On a 300 x 200 view,
     * (280, 10) gives 300 - 280 = 20 and y 10, both under 50, so the result is TOP_RIGHT_EDGE. A
     * touch at (150, 100) falls in no band and gives MIDDLE.
     */
    fun detectDragMode(v: View, x: Int, y: Int): Int {
        val leftEdge = v.left
        val rightEdge = v.right
        val bottomEdge = v.bottom
        val topEdge = v.top
        if (x < 50 && y < 50) return DragMode.TOP_LEFT_EDGE
        if (y < 50 && rightEdge - leftEdge - x < 50) {
            return DragMode.TOP_RIGHT_EDGE
        }
        if (x < 50 && bottomEdge - topEdge - y < 50) {
            return DragMode.BOTTOM_LEFT_EDGE
        }
        if (rightEdge - leftEdge - x < 50 && bottomEdge - topEdge - y < 50) {
            return DragMode.BOTTOM_RIGHT_EDGE
        }
        if (x < 50) return DragMode.LEFT_EDGE
        if (y < 50) return DragMode.TOP_EDGE
        if (rightEdge - leftEdge - x < 50) return DragMode.RIGHT_EDGE
        return if (bottomEdge - topEdge - y < 50) DragMode.BOTTOM_EDGE else DragMode.MIDDLE
    }

    // Which edge or corner a touch grabbed; MIDDLE moves the whole view
    private object DragMode {
        const val NONE = 0
        const val TOP_LEFT_EDGE = 17
        const val TOP_RIGHT_EDGE = 18
        const val BOTTOM_LEFT_EDGE = 19
        const val BOTTOM_RIGHT_EDGE = 20
        const val TOP_EDGE = 21
        const val LEFT_EDGE = 22
        const val BOTTOM_EDGE = 23
        const val RIGHT_EDGE = 24
        const val MIDDLE = 25
    }

}
