/*
 * Holds optional ids, a key and flags as one value; every field is nullable, so any may be absent.
 */
package com.garvivex.learneasy.entity

data class Param(
    val id : Int?,
    val videoType: Int?,
    val textbookId: Int?,
    val videoKey: String?,
    val specialOrFeatureId: Int?, //  specialOrFeatureId 专辑ID
    val sequentialUnlock: Int?,
    val index: Int?, // index 视频序号
    val hasUnprintedProblem: Boolean?,// hasUnprintedProblem 是否包含未解题目
)
