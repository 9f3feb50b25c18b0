/*
 * A point whose isFinite property rejects NaN and infinite coordinates.
 */
package com.garvivex.learneasy.camera.page

data class PagePoint(val x: Float, val y: Float) {
    val isFinite: Boolean
        get() = !x.isNaN() && !x.isInfinite() && !y.isNaN() && !y.isInfinite()
}
