/*
 * Immutable Parcelable holder of an app ID, corp ID and URL.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WebchatCustomer(
    val appID: String,
    val corpId: String,
    val url: String
) : Parcelable
