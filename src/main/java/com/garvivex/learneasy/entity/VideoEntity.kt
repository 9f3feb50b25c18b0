/*
 * Holds one video's summary counts and identifiers as an immutable value with generated equality
 * and copy.
 */
package com.garvivex.learneasy.entity

data class VideoEntity (
    val videoKey: String,
    val videoType: Int,
    val videoTypeName: String,
    val title: String,
    val coverImage: String,
    val totalCount: Int,
    val finishCount: Int,
    val totalPeople: Int,
    val textbookId: Int
)
