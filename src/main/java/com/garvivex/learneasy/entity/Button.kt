package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** One button of a server-sent Dialog: its text and the Action it runs. */
@Parcelize
data class Button(
    val text: String,
    val action: Action?
) : Parcelable
