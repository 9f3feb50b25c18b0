/*
 * Chooses where a captured page's crop comes from, based on whether it matches the displayed
 * frame, whether such a frame exists, and whether legacy detection is enabled.
 */
package com.garvivex.learneasy.camera.page

internal enum class PageCaptureCropSource {
    DISPLAYED_FRAME,
    ORIGINAL,
    DETECT_PAGE,
    NONE,
    ;

    companion object {
        // The displayed frame is preferred whenever one exists and cropping applies.
        fun resolve(
            matchesDisplayedFrame: Boolean,
            hasDisplayedFrame: Boolean,
            legacyDetectionEnabled: Boolean,
        ): PageCaptureCropSource = if (matchesDisplayedFrame) {
            if (hasDisplayedFrame) PageCaptureCropSource.DISPLAYED_FRAME else PageCaptureCropSource.ORIGINAL
        } else if (legacyDetectionEnabled) {
            if (hasDisplayedFrame) PageCaptureCropSource.DISPLAYED_FRAME else PageCaptureCropSource.DETECT_PAGE
        } else {
            PageCaptureCropSource.NONE
        }
    }
}
