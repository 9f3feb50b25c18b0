/*
 * Holds a problem count over a number of days, split per subject; every field is nullable and
 * defaults to null.
 */
package com.garvivex.learneasy.entity

data class ProblemConsolidationEntity(
    val days: Int? = null,
    val totalCount: Int? = null,
    val subjects: MutableList<SubjectCount>? = null
) {
    data class SubjectCount(
        val subjectId: Int? = null,
        val subjectName: String? = null,
        val count: Int? = null
    )
}
