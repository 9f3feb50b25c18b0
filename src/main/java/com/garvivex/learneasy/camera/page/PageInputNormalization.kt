/*
 * Turns a colour byte into a float from 0 to 1, optionally shifting and scaling it by fixed
 * per-channel means and standard deviations; channels outside 0..2 stay unscaled.
 */
package com.garvivex.learneasy.camera.page

object PageInputNormalization {
    private val MEANS = floatArrayOf(0.485f, 0.456f, 0.406f)
    private val STANDARD_DEVIATIONS = floatArrayOf(0.229f, 0.224f, 0.225f)

    fun value(channelByte: Int, channel: Int, imageNetNormalized: Boolean): Float {
        val unitInterval = (channelByte and 0xFF) / 255f
        if (!imageNetNormalized) return unitInterval
        if (channel !in MEANS.indices) return unitInterval
        return (unitInterval - MEANS[channel]) / STANDARD_DEVIATIONS[channel]
    }
}
