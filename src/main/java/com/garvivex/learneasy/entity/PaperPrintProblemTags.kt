package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 试题标签实体
 */
@Parcelize
data class PaperPrintProblemTags(
    val problemNo:String? = null,
    val source:String? = null,
    val mastery:String? = null,
    val rightWrongCount:String? = null
):Parcelable
