package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 试卷打印试题实体
 */
@Parcelize
data class PaperPrintProblem (
    val problemId:String? = null,
    val question:String? = null,
    val answer:String? = null,
    val tags:PaperPrintProblemTags? = null
): Parcelable
