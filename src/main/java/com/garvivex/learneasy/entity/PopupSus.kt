package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 弹窗挂件
 */
@Parcelize
data class PopupSus(
    val title : String,
    val status : Boolean,
    val image : String,
    val action: Action,
    val showMaxCount :Int,
    val id : Int
) : Parcelable
