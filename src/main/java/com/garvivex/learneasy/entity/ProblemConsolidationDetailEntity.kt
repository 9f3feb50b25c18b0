/*
 * Holds one page of problem records for a subject: paging values plus Item rows. Every property is
 * nullable and defaults to null, so any subset may be given.
 */
package com.garvivex.learneasy.entity

data class ProblemConsolidationDetailEntity(
    val days: Int? = null,
    val subjectId: Int? = null,
    val subjectName: String? = null,
    val total: Int? = null,
    val pageNo: Int? = null,
    val pageSize: Int? = null,
    val items: List<Item?>? = null
) {
    /**
     * The items list may be null and may hold null Item entries, so callers check both before
     * reading rows.
     */
    data class Item(
        val problemId: Int? = null,
        val userProblemId: Int? = null,
        val subjectId: Int? = null,
        val subjectName: String? = null,
        val grade: Int? = null,
        val gradeName: String? = null,
        val masteryLevel: Int? = null,
        val masteryLevelName: String? = null,
        val rightCount: Int? = null,
        val wrongCount: Int? = null,
        val printed: Boolean? = null,
        val printStatusName: String? = null,
        val createDate: String? = null,
        val questionText: String? = null,
        val questionImageUrl: String? = null
    )
}
