package com.garvivex.learneasy.entity

/**
 * 打印题目列表查询结果
 */
data class QueryPrintQuestionsEntity(
    val totalCount: Int? = null,
    val exercises: List<PrintQuestionItem>? = null,
    val errors: List<PrintQuestionItem>? = null,
    val unmatched: List<PrintQuestionItem>? = null
)
