/*
 * Groups two normal components and a constant, visible only within this file.
 */
package com.garvivex.learneasy.camera.page

private data class PageLine(
    val normalX: Double,
    val normalY: Double,
    val constant: Double
)
