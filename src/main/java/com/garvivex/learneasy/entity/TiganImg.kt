/*
 * Parcelable image reference whose width and height are kept as strings, not numbers.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TiganImg(val width:String,val height:String,val imgUrl:String):Parcelable
