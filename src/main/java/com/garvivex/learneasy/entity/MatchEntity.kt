package com.garvivex.learneasy.entity

/**
 * 匹配题实体类
 */
data class MatchEntity(
    val matchQuestions: List<MatchQuestions>,
    val subTaskId: Int,
    val transactionId: String
)
