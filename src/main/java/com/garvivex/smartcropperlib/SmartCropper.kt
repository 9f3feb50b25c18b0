package com.garvivex.smartcropperlib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import kotlin.math.hypot
import kotlin.math.max

/** Finds the document quad in a photo and crops a quad out to an upright rectangle. */
object SmartCropper {

    /**
     * The bright region's corners (the paper against a darker background), in the order left-top,
     * right-top, right-bottom, left-bottom; the whole bitmap when nothing stands out.
     */
    @JvmStatic
    fun scan(bitmap: Bitmap): Array<Point> {
        val step = max(1, max(bitmap.width, bitmap.height) / 200)
        val w = bitmap.width / step
        val h = bitmap.height / step
        val small = Bitmap.createScaledBitmap(bitmap, max(1, w), max(1, h), true)
        val pixels = IntArray(small.width * small.height)
        small.getPixels(pixels, 0, small.width, 0, 0, small.width, small.height)
        val luma = IntArray(pixels.size) {
            val c = pixels[it]
            ((c shr 16 and 0xff) * 299 + (c shr 8 and 0xff) * 587 + (c and 0xff) * 114) / 1000
        }
        val mean = luma.average()
        // The extremes of x + y and x - y among the bright pixels are the quad's corners.
        var lt: Point? = null; var rt: Point? = null; var rb: Point? = null; var lb: Point? = null
        for (i in luma.indices) {
            if (luma[i] <= mean) continue
            val x = i % small.width
            val y = i / small.width
            if (lt == null || x + y < lt.x + lt.y) lt = Point(x, y)
            if (rb == null || x + y > rb.x + rb.y) rb = Point(x, y)
            if (rt == null || x - y > rt.x - rt.y) rt = Point(x, y)
            if (lb == null || x - y < lb.x - lb.y) lb = Point(x, y)
        }
        if (lt == null || rt == null || rb == null || lb == null) return fullImagePoints(bitmap)
        return arrayOf(lt, rt, rb, lb).map {
            Point(minOf(it.x * step, bitmap.width), minOf(it.y * step, bitmap.height))
        }.toTypedArray()
    }

    @JvmStatic
    fun fullImagePoints(bitmap: Bitmap): Array<Point> = arrayOf(
        Point(0, 0), Point(bitmap.width, 0), Point(bitmap.width, bitmap.height), Point(0, bitmap.height)
    )

    /**
     * The perspective crop of the quad [cropPoints] (left-top, right-top, right-bottom,
     * left-bottom) of [bitmap]: a new bitmap as wide as the quad's longer horizontal edge and as high
     * as its longer vertical edge.
     */
    @JvmStatic
    fun crop(bitmap: Bitmap, cropPoints: Array<Point?>): Bitmap {
        require(cropPoints.size == 4) { "crop needs 4 points" }
        val (lt, rt, rb, lb) = cropPoints.map { requireNotNull(it) { "crop point is null" } }
        val width = max(distance(lt, rt), distance(lb, rb)).toInt().coerceAtLeast(1)
        val height = max(distance(lt, lb), distance(rt, rb)).toInt().coerceAtLeast(1)
        val src = floatArrayOf(
            lt.x.toFloat(), lt.y.toFloat(), rt.x.toFloat(), rt.y.toFloat(),
            rb.x.toFloat(), rb.y.toFloat(), lb.x.toFloat(), lb.y.toFloat()
        )
        val dst = floatArrayOf(0f, 0f, width.toFloat(), 0f, width.toFloat(), height.toFloat(), 0f, height.toFloat())
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, 4)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(result).drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG))
        return result
    }

    private fun distance(a: Point, b: Point) = hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble())
}
