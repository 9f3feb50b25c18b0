/*
 * Debounces per-frame page outlines into a stable distance hint. Each update derives a candidate
 * from the outline's area and frame bounds. The reported guidance changes only after the same
 * candidate repeats for enough consecutive frames, and any frame that matches the current guidance
 * clears the pending count. reset returns to NORMAL with nothing pending.
 */
package com.garvivex.learneasy.camera.page

class PagePreviewDistanceGuidanceTracker(
    tooFarEnterRatio: Float = 0.35f,
    tooFarExitRatio: Float = 0.42f,
    private val moveFartherFrameCount: Int = 2,
    private val moveCloserFrameCount: Int = 3,
    private val recoveryFrameCount: Int = 2
) {
    private val tooFarEnterRatio = tooFarEnterRatio.coerceIn(0f, 1f)
    /**
     * The exit threshold is kept at or above the entry threshold, leaving a band in which
     * MOVE_CLOSER persists.
     */
    private val tooFarExitRatio = tooFarExitRatio.coerceIn(this.tooFarEnterRatio, 1f)

    var guidance = PagePreviewDistanceGuidance.NORMAL
        private set

    private var candidateGuidance: PagePreviewDistanceGuidance? = null
    private var candidateFrameCount = 0

    fun reset() {
        candidateGuidance = null
        candidateFrameCount = 0
        guidance = PagePreviewDistanceGuidance.NORMAL
    }

    fun update(points: List<PagePoint>?): PagePreviewDistanceGuidance {
        val observed = guidanceCandidate(points)
        if (observed == guidance) {
            candidateGuidance = null
            candidateFrameCount = 0
            return guidance
        }

        if (candidateGuidance == observed) {
            candidateFrameCount += 1
        } else {
            candidateGuidance = observed
            candidateFrameCount = 1
        }

        // With the defaults, three straight frames below 0.35 switch NORMAL to MOVE_CLOSER; a
        // different candidate in between restarts the count at 1.
        if (candidateFrameCount >= requiredFrameCount(observed)) {
            guidance = observed
            candidateGuidance = null
            candidateFrameCount = 0
        }
        return guidance
    }

    private fun guidanceCandidate(rawPoints: List<PagePoint>?): PagePreviewDistanceGuidance {
        val sourceAreaRatio = PageGeometry.areaRatio(rawPoints) ?: return PagePreviewDistanceGuidance.NORMAL

        return when {
            // Leaving the frame outranks size, and null or malformed outlines give NORMAL. Once in
            // MOVE_CLOSER, an area of 0.40 keeps it because it is below the 0.42 exit.
            PageGeometry.extendsOutside(rawPoints) -> PagePreviewDistanceGuidance.MOVE_FARTHER
            sourceAreaRatio < tooFarEnterRatio -> PagePreviewDistanceGuidance.MOVE_CLOSER
            guidance == PagePreviewDistanceGuidance.MOVE_CLOSER &&
                sourceAreaRatio <= tooFarExitRatio -> PagePreviewDistanceGuidance.MOVE_CLOSER
            else -> PagePreviewDistanceGuidance.NORMAL
        }
    }

    private fun requiredFrameCount(candidate: PagePreviewDistanceGuidance): Int =
        when (candidate) {
            // Counts below 1 are raised to 1, so a zero or negative setting still needs one frame.
            PagePreviewDistanceGuidance.MOVE_FARTHER ->
                moveFartherFrameCount.coerceAtLeast(1)
            PagePreviewDistanceGuidance.MOVE_CLOSER ->
                moveCloserFrameCount.coerceAtLeast(1)
            PagePreviewDistanceGuidance.NORMAL ->
                recoveryFrameCount.coerceAtLeast(1)
        }
}
