/*
 * Describes a page by title, type and optional user info map, and is passed between Android
 * components as a Parcelable.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class Page(
    val title: String,
    val type: String,
    val userInfo: @RawValue Map<String, Any>?
) : Parcelable
