/*
 * Identifies a paper; every field defaults to null, so any may be omitted.
 */
package com.garvivex.learneasy.entity

data class PaperInfoEntity(
    val paperId: String? = null,
    val userPaperId: Int? = null,
    val paperName: String? = null,
)
