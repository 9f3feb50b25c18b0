/*
 * Data class holding photo-upload results: image URLs, dimensions, transaction and subtask ids,
 * flags, and account or token strings.
 */
package com.garvivex.learneasy.entity

/**
 * Only dewarpImgUrlFilePath is a var, so it can change after construction.
 */
data class CorrectPhotoUploadEntity(
    val dewarpImgUrl: String?,
    val handRemoveUrl: String?,
    val width: Int,
    val height: Int,
    val transactionId: String,
    val subTaskId: Int,
    val needDownload: Boolean,
    var dewarpImgUrlFilePath: String?,
    val correctToken: String?,
    val needClientRequest: Boolean?,
    val account: String?,
    val authentication: String?,
    val token:String?
) {
}
