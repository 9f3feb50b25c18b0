/*
 * Describes one question to be printed.
 */
package com.garvivex.learneasy.entity

/**
 * Every field defaults to null, so callers may pass any subset by name.
 */
data class PrintQuestionItem(
    val category: String? = null,
    val problemId: Int? = null,
    val questionId: String? = null,
    val imageUrl: String? = null,
    val questionType: String? = null,
    val questionText: String? = null
)
