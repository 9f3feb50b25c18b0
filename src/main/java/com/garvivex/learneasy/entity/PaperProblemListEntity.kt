/*
 * Pairs a course id with its problem total; both may be null.
 */
package com.garvivex.learneasy.entity

data class PaperProblemListEntity(
    val totalCount: Int? = null,
    val courseId: Int? = null
)
