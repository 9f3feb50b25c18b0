/*
 * Parcelable record of an event's id, label and counter; attributes is an untyped @RawValue, so
 * parcelling fails at runtime if its actual type cannot be written to a Parcel.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class EventTrack(
    val attributes: @RawValue Any,
    val counter: Int,
    val eventId: String,
    val label: String
) : Parcelable
