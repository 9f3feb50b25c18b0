package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The page an Action of type web opens. */
@Parcelize
data class Web(
    val url: String,
    val title: String?
) : Parcelable
