/*
 * Every field is nullable and defaults to null, so any may be omitted.
 */
package com.garvivex.learneasy.entity

data class AiPreciseCreateEntity (
    val paperKey: String? = null,
    val problemNum: Int? = null,// 生成试题数目
    val knowledgeList: List<String>? = null
)
