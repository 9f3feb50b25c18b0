package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @ClassName CleanEntity
 */
@Parcelize
data class CleanEntity(
    var imageOss: String,
    val paperName: String?
) : Parcelable
