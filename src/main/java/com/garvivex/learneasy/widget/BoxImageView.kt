/*
 * Draws thin outline rectangles for a list of Box entries and records which one a tap lands in.
 * Corner values are multiplied by the view size in onSizeChanged, so boxList must be set before
 * the view is first sized. Assigning a new list does not rebuild the rectangles until the size
 * changes again.
 */
package com.garvivex.learneasy.widget

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.widget.ImageView
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.Box

@SuppressLint("ViewConstructor")
class BoxImageView protected constructor() : ImageView(null) {
    private var rects: ArrayList<RectF> = ArrayList()
    private lateinit var boxes: List<Box>

    // 当前被选中的矩形
    private var selectedRect: RectF? = null


    var boxList: List<Box>
        get() = boxes
        set(boxes) {
            this.boxes = boxes
        }

    private var paint: Paint? = null
    /**
     * A new 1px stroke paint is built on every draw, and every stored rectangle is outlined.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint = Paint()
        paint!!.setAntiAlias(true)
        paint?.setDither(true)
        paint?.setStyle(Paint.Style.STROKE)
        paint?.setStrokeWidth(1f)
        paint?.setColor(resources.getColor(R.color.btn_blue_text))
        for (size in rects.indices) {
            canvas.drawRect(rects[size], paint!!)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            rects.clear()
            for (size in boxes.indices) {
                val rect = RectF()
                // Uses leftTop for left and top, rightTop.x for right and rightBottom.y for
                // bottom. With w=200, h=100, leftTop (0.1, 0.2), rightTop.x 0.5 and rightBottom.y
                // 0.6, the result is (20, 20, 100, 60).
                rect.set(w * boxes[size].leftTop.x, h * boxes[size].leftTop
                    .y, w * boxes[size].rightTop.x, h * boxes[size]
                    .rightBottom.y)
                rects.add(rect)
            }
        }
    }

    // 处理点击事件，记录被点中的矩形
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only the finger lift selects. The bounds are strict, so a tap on an edge misses,
        // overlapping rectangles resolve to the first in the list, and a tap outside all of them
        // leaves null.
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            val x = event.x
            val y = event.y

            // 遍历所有矩形，检查点击是否在矩形内
            selectedRect = rects.firstOrNull { rect ->
                rect.left < x && rect.right > x && rect.top < y && rect.bottom > y
            }
            invalidate() // 触发重绘
            return true
        }
        // Consuming every event keeps the gesture coming to this view until ACTION_UP arrives.
        return true
    }
}
