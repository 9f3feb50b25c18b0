/*
 * Validates and converts four-corner page outlines in unit coordinates, where 0 to 1 spans the
 * image on each axis. Every check and conversion first passes through isWellFormed, so a list that
 * is null, not exactly four points long, or holds NaN or infinite values yields false or null
 * instead of throwing. That guard is why the later !! cannot throw.
 */
package com.garvivex.learneasy.camera.page

import kotlin.math.abs
import kotlin.math.sign

object PageGeometry {
    fun isWellFormed(points: List<PagePoint>?): Boolean {
        return points?.size == 4 && points.all { it.isFinite }
    }

    /**
     * True when any corner lies beyond the unit square by more than tolerance; malformed input
     * counts as not outside.
     */
    fun extendsOutside(points: List<PagePoint>?, tolerance: Float = 0.002f): Boolean {
        if (!isWellFormed(points)) return false
        val safeTolerance = tolerance
        return points!!.any { point ->
            point.x < -safeTolerance ||
                point.y < -safeTolerance ||
                point.x > 1f + safeTolerance ||
                point.y > 1f + safeTolerance
        }
    }

    fun areaRatio(points: List<PagePoint>?): Float? {
        if (!isWellFormed(points)) return null
        val requiredPoints = points!!
        var sum = 0f
        for (index in requiredPoints.indices) {
            val current = requiredPoints[index]
            val next = requiredPoints[(index + 1) % requiredPoints.size]
            // Shoelace sum: corners (0,0),(1,0),(1,1),(0,1) give 2, so the area is 1, the whole
            // frame; the result is a fraction of the frame whatever the winding direction.
            sum += current.x * next.y - next.x * current.y
        }
        val area = abs(sum) / 2f
        return area.takeIf { it.isFinite() }
    }

    fun isValidPolygon(points: List<PagePoint>?, minimumAreaRatio: Float = 0.02f): Boolean {
        if (!isWellFormed(points)) return false
        val requiredPoints = points!!
        var areaSum = 0f
        var expectedSign = 0f
        for (index in requiredPoints.indices) {
            val first = requiredPoints[index]
            val second = requiredPoints[(index + 1) % requiredPoints.size]
            val third = requiredPoints[(index + 2) % requiredPoints.size]
            areaSum += first.x * second.y - second.x * first.y
            // Every corner must turn in the same direction for the quad to be convex.
            val cross = (second.x - first.x) * (third.y - second.y) -
                (second.y - first.y) * (third.x - second.x)
            // Collinear consecutive corners reject the quad; the first nonzero cross product fixes
            // the turn direction that the rest must match.
            if (cross == 0f) return false
            if (expectedSign != 0f && cross.sign != expectedSign.sign) return false
            if (expectedSign == 0f) expectedSign = cross
        }
        return abs(areaSum) / 2f >= minimumAreaRatio
    }

    fun toBitmapPixels(
        points: List<PagePoint>?,
        bitmapWidth: Int,
        bitmapHeight: Int,
        tolerance: Float = 0.002f
    ): List<PagePoint>? {
        if (!isWellFormed(points)) return null
        // Points past the frame by more than tolerance are refused rather than clamped; coerceIn
        // only trims the small allowed overshoot.
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || extendsOutside(points, tolerance)) return null
        return points!!.map { point ->
            PagePoint(
                x = (point.x * bitmapWidth).coerceIn(0f, bitmapWidth.toFloat()),
                y = (point.y * bitmapHeight).coerceIn(0f, bitmapHeight.toFloat())
            )
        }
    }

    fun toViewPixels(
        points: List<PagePoint>,
        viewWidth: Float,
        viewHeight: Float,
        displayedAspectRatio: Float
    ): List<PagePoint>? {
        if (!isWellFormed(points)) return null
        if (viewWidth <= 0f || viewHeight <= 0f || displayedAspectRatio <= 0f) return null

        val viewAspectRatio = viewWidth / viewHeight
        val displayedWidth: Float
        val displayedHeight: Float
        // Fits the displayed image inside the view keeping its aspect ratio: a 1000x500 view with
        // ratio 0.5 gives 250x500, centered with left 375 and top 0.
        if (viewAspectRatio > displayedAspectRatio) {
            displayedHeight = viewHeight
            displayedWidth = displayedHeight * displayedAspectRatio
        } else {
            displayedWidth = viewWidth
            displayedHeight = displayedWidth / displayedAspectRatio
        }
        val left = (viewWidth - displayedWidth) / 2f
        val top = (viewHeight - displayedHeight) / 2f
        return points.map { point ->
            PagePoint(
                x = left + point.x * displayedWidth,
                y = top + point.y * displayedHeight
            )
        }
    }
}
