package com.garvivex.learneasy.entity

/**
 * @ClassName CodeEntity
 */
data class CodeEntity(
    val result: Boolean,
    val resultDesc: String
)
