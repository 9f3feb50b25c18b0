/*
 * Holds a video's playback URL, its key and a preview flag.
 */
package com.garvivex.learneasy.entity

data class VideoDetailEntity(
    val videoUrl: String,
    val videoKey: String,
    val preview: Boolean
)
