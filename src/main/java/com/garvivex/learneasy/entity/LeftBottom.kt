/*
 * Holds an x,y float point that @Parcelize lets travel inside a Bundle or Intent.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LeftBottom(
    val x: Float,
    val y: Float
) : Parcelable {

}
