/*
 * Draws a red stroked rectangle whose four edges can be dragged with one finger. On ACTION_DOWN,
 * any edge lying within the grab band sets a drag flag. On ACTION_MOVE, one flagged edge follows
 * the finger and is clamped. ACTION_UP or CANCEL clears every flag. The edge fields are the source
 * of truth, and updateRect copies them into rect and redraws.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class RectTextView(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {
    private lateinit var paint: Paint
    private lateinit var rect: Rect
    private var leftDragging = false
    private var rightDragging = false
    private var topDragging = false
    private var bottomDragging = false
    private var touchX = 0f
    private var touchY = 0f
    private var left = 200
    private var top = 200
    private var right = 700
    private var bottom = 500
    /**
     * Also sets the grab tolerance: an edge is caught within strokeWidth * 5 = 50 px on either
     * side of it.
     */
    private val strokeWidth = 10

    init {
        initPaint()
    }

    private fun initPaint() {
        paint = Paint()
        paint.strokeWidth = strokeWidth.toFloat()
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        rect = Rect(left, top, right, bottom)
    }

    /*调整边界*/
    private fun adjustEdge() {
        // The else-if order means only one edge moves per event. If a corner press set both a side
        // flag and a top or bottom flag, left or right wins.
        if (leftDragging) {
            left = touchX.toInt()
            if (left < 0) {
                left = 0
            }
            // Keeps the width at least 25 px: with right at 700, dragging left to 690 clamps it to
            // 675.
            if (left > right - 25) {
                left = right - 25
            }
            updateRect()
        } else if (rightDragging) {
            right = touchX.toInt()
            // The right edge stops at a fixed 900 px and the bottom edge at 1500 px, whatever the
            // view's size.
            if (right > 900) {
                right = 900
            }
            if (right < left + 25) {
                right = left + 25
            }
            updateRect()
        } else if (topDragging) {
            top = touchY.toInt()
            if (top < 0) {
                top = 0
            }
            if (top > bottom - 25) {
                top = bottom - 25
            }
            updateRect()
        } else if (bottomDragging) {
            bottom = touchY.toInt()
            if (bottom > 1500) {
                bottom = 1500
            }
            if (bottom < top + 25) {
                bottom = top + 25
            }
            updateRect()
        }
    }

    private fun checkVerticalHandles(x: Float, y: Float) {
        // Top is tested before bottom, so when the rectangle is under 100 px tall and both bands
        // contain y, the top edge is grabbed.
        if (x in left.toFloat()..right.toFloat()) {
            if (y <= top + strokeWidth * 5 && y >= top - strokeWidth * 5) {
                topDragging = true
            } else if (y <= bottom + strokeWidth * 5 && y >= bottom - strokeWidth * 5) {
                bottomDragging = true
            }
        }
    }

    private fun checkHorizontalHandles(x: Float, y: Float) {
        // Left is tested before right for the same reason, when both vertical edges lie within 50
        // px of x.
        if (y in top.toFloat()..bottom.toFloat()) {
            if (x <= left + strokeWidth * 5 && x >= left - strokeWidth * 5) {
                leftDragging = true
            } else if (x <= right + strokeWidth * 5 && x >= right - strokeWidth * 5) {
                rightDragging = true
            }
        }
    }

    private fun updateRect() {
        rect.set(left, top, right, bottom)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(rect, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = x
                touchY = y
                // Both checks run, so a press near a corner can set one vertical and one
                // horizontal flag.
                checkVerticalHandles(x, y)
                checkHorizontalHandles(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                touchX = x
                touchY = y
                adjustEdge()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                topDragging = false
                bottomDragging = false
                leftDragging = false
                rightDragging = false
            }
        }
        // Consuming every event, including DOWN, keeps MOVE and UP events coming to this view.
        return true
    }
}
