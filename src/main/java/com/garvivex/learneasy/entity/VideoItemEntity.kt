/*
 * Holds one video's fields for passing through Android Parcelable channels, with totalPeople and
 * specialOrFeatureId allowed to be null.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoItemEntity(
    val videoKey: String,
    val videoType: Int,
    val videoTypeName: String,
    val title: String,
    val coverImage: String,
    val totalCount: Int,
    val finishCount: Int,
    val totalPeople: Int?,
    val textbookId: Int,
    val specialOrFeatureId: Int?,
    val sequentialUnlock: Int? = null
) :Parcelable
