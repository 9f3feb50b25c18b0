/*
 * Holds one video's listing data, including totalCount and finishCount counters and a textbookId.
 */
package com.garvivex.learneasy.entity

data class Video(
    val videoKey: String,
    val videoType: Int,
    val videoTypeName: String,
    val title: String,
    val coverImage: String,
    val totalCount: Int,
    val finishCount: Int,
    val totalPeople: Int,
    val textbookId: Int,
)
