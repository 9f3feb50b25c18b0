/*
 * Carries one page of paper problems along with the paging figures for the whole result.
 */
package com.garvivex.learneasy.entity

data class ProblemListEntity(
    val pageCount: Int,
    val pageNo: Int,
    val pageSize: Int,
    val totalCount: Int,
    val paperProblemList: List<PaperProblemVO>,

)
