/*
 * Carries one detection's chosen state together with the evidence behind it, so callers can draw
 * the outline and show why a state was reached.
 */
package com.garvivex.learneasy.camera.page

/**
 * 一次页面检测的输出。
 *
 * - [points]：候选顶点（NO_PAGE 时为空）。
 * - [missingSides]：被画面边缘切掉或不可见的页边。
 * - [maskAreaRatio]：页面蒙版面积占比。
 * - [edgeVisibility]：每边可见度。
 * - [pagePresenceConfidence]：页面存在性置信度（默认 0）。
 * - [contentCompleteConfidence]：「整页已入镜」置信度（默认 0）。
 */
internal data class PageDetectionResult(
    val state: PageDetectionState,
    val points: List<PagePoint>?,
    val missingSides: Set<PageBoundarySide>,
    val maskAreaRatio: Float,
    val edgeVisibility: Map<PageBoundarySide, Float> = emptyMap(),
    val pagePresenceConfidence: Float = 0f,
    val contentCompleteConfidence: Float = 0f
) {
    companion object {
        /**
         * Relies on the defaults, giving an empty visibility map and zero confidences. Only the
         * area ratio can be supplied, and it also defaults to 0.
         */
        fun noPage(areaRatio: Float = 0f) = PageDetectionResult(
            state = PageDetectionState.NO_PAGE,
            points = null,
            missingSides = emptySet(),
            maskAreaRatio = areaRatio
        )
    }
}
