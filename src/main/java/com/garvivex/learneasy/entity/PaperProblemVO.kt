package com.garvivex.learneasy.entity

/**
 * Holds one problem's id, body text and sort position, all non-null.
 */
data class PaperProblemVO(
    val problemId: Int,
    val problemBody: String,
    val sort: Int
)
