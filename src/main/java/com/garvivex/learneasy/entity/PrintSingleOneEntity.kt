/*
 * Holds one problem's print data (type, template content, optional answer text or image, ids,
 * print flags, course and AI-optimization fields) as an immutable value passed between Android
 * components as a Parcelable.
 */
package com.garvivex.learneasy.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize serializes only primary-constructor properties, so new fields belong there; only type
 * and content are required, templateId defaults to 3 and the rest to null.
 */
@Parcelize
data class PrintSingleOneEntity(
    val type: String,                 //题目类型
    val content: String,              //模板content
    val answerTxt: String? = null,           //答题卡答案
    val answerImage: String? = null,         //答案图片url模式
    val templateId: Int = 3,           //模板id
    val problemId: String? = null,    //题目id
    val printed: Boolean? = null,    //是否打印过
    val hasUnprintedProblem: Boolean? = null,    //是否有未打印的题目
    val courseId: Int? = null,
    val courseName: String? = null,
    val aiOptimizeAvailable: Boolean? = null, //当前题目是否支持ai优化内容
    val aiOptimizeImageUrl: String? = null
) : Parcelable
