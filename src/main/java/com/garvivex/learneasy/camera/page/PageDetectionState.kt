/*
 * Three live-preview outcomes, declared from no page through cut-off page to fully framed page.
 */
package com.garvivex.learneasy.camera.page

/**
 * 实时取景检测状态。
 */
internal enum class PageDetectionState {
    NO_PAGE,
    PARTIAL_PAGE,
    COMPLETE_PAGE
}
