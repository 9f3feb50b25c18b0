/*
 * Holds a video key, its URL and a preview flag, with @Parcelize generating the Parcelable code.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoUrlEntity(
    val videoKey: String,
    val videoUrl: String,
    val preview: Boolean
) : Parcelable
