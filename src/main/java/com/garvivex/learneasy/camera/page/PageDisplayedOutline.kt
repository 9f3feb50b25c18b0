/*
 * Smooths the on-screen outline between detections. update either snaps to the new corners or
 * starts a 60 ms linear blend from what is shown now. advance, called per frame with a clock time,
 * writes interpolated points into displayedPoints until progress reaches 1. freeze stops a blend
 * in place, and reset or a malformed update clears everything. Corner lists must keep one length,
 * since blending indexes start and target by position.
 */
package com.garvivex.learneasy.camera.page

import kotlin.math.abs
import kotlin.math.max

/** 界面显示的页面轮廓，在相邻检测结果之间做短时插值过渡。 */
internal class PageDisplayedOutline {
    /** 小于该坐标距离的更新以插值动画过渡，否则直接跳到新位置。 */
    private val jumpThreshold: Float = 0.015f
    /**
     * Blend length in ms: an update started at 1000 shows halfway points when advanced at 1030.
     */
    private val durationMs: Float = 60f
    var displayedPoints: List<PagePoint>? = null
        private set
    private var startPoints: List<PagePoint>? = null
    private var targetPoints: List<PagePoint>? = null
    private var startedAtMs: Long = 0L

    /** 返回 true 表示区间尚未完成，仍需要下一帧动画时钟。 */
    fun advance(atMs: Long): Boolean {
        val start = startPoints ?: return false
        val target = targetPoints ?: return false
        // Times before the start clamp to progress 0, and times past the end clamp to 1.
        val progress = ((atMs - startedAtMs) / durationMs).coerceIn(0f, 1f)
        displayedPoints = start.indices.map { index ->
            val from = start[index]
            val to = target[index]
            PagePoint(
                x = from.x + (to.x - from.x) * progress,
                y = from.y + (to.y - from.y) * progress
            )
        }
        // Once the final points are written, the endpoints are cleared so isAnimating turns false
        // and later calls do nothing.
        if (progress >= 1f) {
            startPoints = null
            targetPoints = null
            return false
        }
        return true
    }

    /** 停止当前动画并返回当前显示的轮廓。 */
    fun freeze(): List<PagePoint>? {
        startPoints = null
        targetPoints = null
        return displayedPoints
    }

    val isAnimating: Boolean
        get() = targetPoints != null

    fun reset() {
        displayedPoints = null
        startPoints = null
        targetPoints = null
    }

    fun update(points: List<PagePoint>?, atMs: Long) {
        if (!PageGeometry.isWellFormed(points)) {
            reset()
            return
        }
        val target = points!!
        val current = displayedPoints
        // The first outline after a reset appears at once with no blend.
        if (current == null) {
            displayedPoints = target
            startPoints = null
            targetPoints = null
            return
        }
        var maxDelta = 0f
        // target is indexed by current's positions, using the largest single-axis change of any
        // corner.
        for (index in current.indices) {
            maxDelta = max(
                maxDelta,
                max(
                    abs(target[index].x - current[index].x),
                    abs(target[index].y - current[index].y)
                )
            )
        }
        // Large moves jump and small ones blend. For example, a delta of 0.02 snaps, while 0.01
        // blends from the currently shown, possibly mid-blend, points.
        if (maxDelta >= jumpThreshold) {
            displayedPoints = target
            startPoints = null
            targetPoints = null
        } else {
            startPoints = current
            targetPoints = target
            startedAtMs = atMs
        }
    }
}
