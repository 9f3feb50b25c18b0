/*
 * Decides frame by frame whether detected page corners are steady enough to show in the preview.
 * Each call compares the corners with those from the previous call and counts consecutive calm
 * frames. A frame whose largest coordinate change is at most 0.04 adds one, and display starts at
 * a count of 2, so two calm frames in a row are needed after a fresh start. Larger moves keep
 * display on only when an already-stable outline shifts as a whole; otherwise the count restarts
 * at 1. Input that PageGeometry.isWellFormed rejects clears all history.
 */
package com.garvivex.learneasy.camera.page

import kotlin.math.abs

internal class PagePreviewStabilityTracker {
    private var previousPoints: List<PagePoint>? = null
    private var consistentFrameCount = 0

    private val steadyMovementThreshold = 0.04f
    private val coherentMovementThreshold = 0.18f
    private val coherentSpreadThreshold = 0.04f
    private val requiredConsistentFrames = 2

    fun reset() {
        previousPoints = null
        consistentFrameCount = 0
    }

    fun shouldDisplay(points: List<PagePoint>?): Boolean {
        if (!PageGeometry.isWellFormed(points)) {
            reset()
            return false
        }
        val current = points!!
        val previous = previousPoints
        previousPoints = current
        if (previous == null || previous.size != current.size) {
            consistentFrameCount = 1
            return false
        }
        val deltas = current.indices.map { index ->
            PagePoint(
                x = current[index].x - previous[index].x,
                y = current[index].y - previous[index].y
            )
        }
        val maxDelta = deltas.maxOfOrNull { delta -> maxOf(abs(delta.x), abs(delta.y)) } ?: 0f
        if (maxDelta > steadyMovementThreshold) {
            val deltaXSpread = (deltas.maxOfOrNull { it.x } ?: 0f) - (deltas.minOfOrNull { it.x } ?: 0f)
            val deltaYSpread = (deltas.maxOfOrNull { it.y } ?: 0f) - (deltas.minOfOrNull { it.y } ?: 0f)
            // Example: every corner moving by (0.1, 0.11) gives maxDelta 0.11 and spreads of 0, so
            // a stable outline keeps showing; one corner moving 0.1 alone gives an x spread of 0.1
            // and restarts the count.
            val movesTogether =
                consistentFrameCount >= requiredConsistentFrames &&
                    maxDelta <= coherentMovementThreshold &&
                    deltaXSpread <= coherentSpreadThreshold &&
                    deltaYSpread <= coherentSpreadThreshold
            if (movesTogether) {
                return true
            }
            consistentFrameCount = 1
            return false
        }
        consistentFrameCount += 1
        return consistentFrameCount >= requiredConsistentFrames
    }
}
