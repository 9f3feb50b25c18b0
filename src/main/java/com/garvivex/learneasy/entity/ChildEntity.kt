package com.garvivex.learneasy.entity

/**
 * @ClassName ChildEntity
 */
data class ChildEntity(
    val id: Int,
    val username: String,
    val grade: Int,
    val gradeName: String
)
