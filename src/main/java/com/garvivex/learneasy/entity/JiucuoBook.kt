/*
 * Holds one course's type, cover, id, name, counts and Action as immutable data.
 */
package com.garvivex.learneasy.entity

data class JiucuoBook(
    val courseType: String,
    val coverUrl: String,
    val courseId: Int,
    val name: String,
    val notSeeTotal: Int,
    val total: Int,
    val action: Action
)
