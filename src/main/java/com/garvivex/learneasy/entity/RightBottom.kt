/*
 * Float x and y point; @Parcelize generates the Parcelable code, so Bundles and Intents can carry
 * it.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RightBottom(
    val x: Float,
    val y: Float
) : Parcelable
