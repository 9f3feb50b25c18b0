/*
 * An inference counts as fresh only when its duration is non-negative and at most the limit,
 * inclusive.
 */
package com.garvivex.learneasy.camera.page

object PageInferenceFreshness {
    const val MAXIMUM_AGE_MS = 320L

    fun isFresh(
        startedAtMs: Long,
        finishedAtMs: Long,
        maximumAgeMs: Long = MAXIMUM_AGE_MS
    ): Boolean {
        val elapsedMs = finishedAtMs - startedAtMs
        return elapsedMs in 0L..maximumAgeMs
    }
}
