package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @ClassName Box
 */
@Parcelize
data class Box(
    val subTaskId: Int,
    var cuotiNo: Int,
    val leftBottom: LeftBottom,
    val leftTop: LeftTop,
    val rightBottom: RightBottom,
    val rightTop: RightTop,
    val combineSuggest: Boolean,
    var boxId: String? ,
    val isSelect: Int = 0
) : Parcelable
