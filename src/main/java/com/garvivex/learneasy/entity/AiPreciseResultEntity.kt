/*
 * Carries a paper id and name, both nullable and defaulting to null.
 */
package com.garvivex.learneasy.entity

data class AiPreciseResultEntity(
    val paperId: Int? = null,
    val paperName: String? = null
)
