/*
 * The three distance hints the preview guidance tracker can settle on.
 */
package com.garvivex.learneasy.camera.page

enum class PagePreviewDistanceGuidance {
    NORMAL,
    MOVE_FARTHER,
    MOVE_CLOSER
}
