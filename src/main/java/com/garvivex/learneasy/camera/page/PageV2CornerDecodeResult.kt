/*
 * Carries four fused page corners, with flags marking those taken from edge-line intersections.
 */
package com.garvivex.learneasy.camera.page

internal data class PageV2CornerDecodeResult(
    val points: List<PagePoint>,
    val edgeDerived: List<Boolean>
)
